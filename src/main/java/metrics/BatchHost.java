// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package metrics;

public interface BatchHost {
    void loadConfig();
}
