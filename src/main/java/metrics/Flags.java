// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package metrics;

public abstract class Flags {
    public static Flags MAX_BATCH_SIZE;
    public static Flags MAX_BATCH_COUNT;

    public abstract Object get(Object key);
}
