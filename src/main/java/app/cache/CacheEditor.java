// Needed only by the leftover app/cache (CacheEntry, DiskCacheWrapper, DiskLruCache); no job uses it.
package app.cache;

import java.io.File;
import java.io.IOException;

/**
 * An open edit of one cache entry: the file to write, whether the edit was committed, and the
 * DiskLruCache that owns it.
 */
public abstract class CacheEditor {
    public boolean committed;
    public Object cache;

    public abstract File getFile();

    public abstract void abort() throws IOException;
}
