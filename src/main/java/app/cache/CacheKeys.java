// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package app.cache;

/**
 * Per-key help for the disk cache: the safe file name of a key, and the write locks in use (locks)
 * with their pool (lockPool).
 */
public class CacheKeys {
    public Object locks;
    public Object lockPool;

    public CacheKeys(int kind) {
    }

    public String safeKey(Object key) {
        throw new UnsupportedOperationException();
    }

    public void release(String key) {
        throw new UnsupportedOperationException();
    }
}
