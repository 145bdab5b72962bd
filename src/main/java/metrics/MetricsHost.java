// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package metrics;

public final class MetricsHost {
    public Object clock;
}
