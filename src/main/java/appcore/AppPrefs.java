package appcore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences; "firstTimeAskingPermission" tells a first permission request from a
 * permanent denial.
 */
public final class AppPrefs {
    public final SharedPreferences preferences;

    public AppPrefs(Context context) {
        this.preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public final void setPermissionFlag(boolean value) {
        preferences.edit().putBoolean("firstTimeAskingPermission", value).apply();
    }
}
