package appcore;

/**
 * Holds the app-wide preferences, set once by MyApp.onCreate.
 */
public final class AppCompanion {
    private AppPrefs prefs;

    public final AppPrefs getPrefs() {
        return prefs;
    }

    public final void setPrefs(AppPrefs appPrefs) {
        this.prefs = appPrefs;
    }
}
