// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package metrics;

/**
 * An event waiting to be sent in a batch: when it happened (milliseconds) and its size.
 */
public interface BatchEvent {
    long timestamp();

    long size();
}
