// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package transition;

public interface TransitionGenerator {
}
