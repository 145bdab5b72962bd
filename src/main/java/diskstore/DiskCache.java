// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package diskstore;

import com.bumptech.glide.load.Key;

import java.io.File;

import writer.DataCacheWriter;

public interface DiskCache {
    File get(Key key);

    void put(Key key, DataCacheWriter writer);
}
