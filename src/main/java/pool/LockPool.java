// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package pool;

public final class LockPool {
    public Object queue;
}
