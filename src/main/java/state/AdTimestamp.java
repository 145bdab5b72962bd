package state;

/**
 * Process-wide static values: when the last interstitial closed, a log tag, and the download status
 * shown in the progress notification.
 */
public final class AdTimestamp {
    public static long lastShown;
    public static String tag = "ADsUtil";
    public static String downloadStatus;

    private AdTimestamp() {
    }
}
