// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package diskstore;

import java.io.File;

import encoding.CacheKey;
import writer.DataCacheWriter;

public interface DiskCache {
    File get(CacheKey key);

    void put(CacheKey key, DataCacheWriter writer);
}
