/*
 * Runs one of two jobs chosen by mode. Mode 0 trims an open DiskLruCache and rebuilds its journal
 * when journalRebuildRequired says so. Any other mode wraps a PayloadSource's payload in a
 * PayloadWrapper.
 */
package app.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

import metrics.PayloadSource;
import metrics.PayloadWrapper;

public final class JournalTrimCallable implements Callable {
    public final int mode;
    public final Object owner;
    
    public JournalTrimCallable(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.mode) {
            default: {
                PayloadSource source = (PayloadSource)this.owner;
                return new PayloadWrapper(source.payload);
            }
            // case 0 falls out of the switch into the trim below.
            case 0: 
        }
        // Mode 0: trim the open cache and rebuild its journal when required.
        synchronized (this.owner) {
            // All of the work holds the cache's monitor. With no journalWriter, nothing is trimmed
            // or rebuilt.
            if (((DiskLruCache)this.owner).journalWriter == null) return null;
            ((DiskLruCache)this.owner).trimToSize();
            if (!((DiskLruCache)this.owner).journalRebuildRequired()) return null;
            ((DiskLruCache)this.owner).rebuildJournal();
            ((DiskLruCache)this.owner).redundantOpCount = 0;
            return null;
        }
    }
}
