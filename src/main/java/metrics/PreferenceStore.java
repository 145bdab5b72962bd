// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package metrics;

import android.content.SharedPreferences;

public abstract class PreferenceStore {
    public Object host;

    public abstract void checkThread();

    public abstract SharedPreferences getPreferences();
}
