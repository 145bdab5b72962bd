// Needed only by the leftover app/cache (CacheEntry, DiskCacheWrapper, JournalTrimCallable); no job uses it.
package app.cache;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * Abstract base for a journaled disk cache. Subclasses supply lookup (get, returning a
 * DiskCacheWrapper), editing (edit, returning a CacheEditor), trimming and journal rebuilding. The
 * public fields hold the directory, the journal writer and two int counters, left to subclasses.
 */
public abstract class DiskLruCache {
    public int valueCount;
    public File directory;
    public Writer journalWriter;
    public int redundantOpCount;

    public static DiskLruCache open(File directory, long maxSize) throws IOException {
        throw new UnsupportedOperationException();
    }

    public static void completeEdit(DiskLruCache cache, CacheEditor editor, boolean success) throws IOException {
        throw new UnsupportedOperationException();
    }

    public abstract DiskCacheWrapper get(String key) throws IOException;

    public abstract CacheEditor edit(String key) throws IOException;

    public abstract void trimToSize() throws IOException;

    public abstract boolean journalRebuildRequired();

    public abstract void rebuildJournal() throws IOException;
}
