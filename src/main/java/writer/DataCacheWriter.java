// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package writer;

public final class DataCacheWriter {
    public Object encoder;
    public Object data;
    public Object options;
}
