// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package encoding;

public final class EncodeOptions {
}
