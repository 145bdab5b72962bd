package util;

/**
 * Status saver state shared between its screens and tasks.
 */
public final class AppState {
    // Chosen app: 1 is com.whatsapp, any other value com.whatsapp.w4b (mirrors DATA_PATH "waStatus").
    public static int waStatus = 1;
    // URL-encoded statuses folder of the chosen app, the picker's starting place.
    public static String statusPath;
    // 2 while the viewer was opened from the Saved tab (its button deletes).
    public static int mode;
    // Anything but -1 asks the Saved tab to rescan on resume.
    public static int reloadRequest = -1;
    // Index of a Saved item deleted in the viewer, -1 when none.
    public static int deletedPosition = -1;
}
