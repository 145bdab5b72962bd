/*
 * Holds the bookkeeping for one key of a DiskLruCache: one length, one clean file and one dirty
 * file per value slot. All three arrays are sized from the owner's valueCount when the entry is
 * constructed. The constructor derives every file name from the key, so each slot file can be
 * found by its index alone. sequenceNumber, currentEditor and readable are public and mutable.
 */
package app.cache;

import java.io.File;

public final class CacheEntry {
    public final long[] lengths;
    public final String key;
    public long sequenceNumber;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public final DiskLruCache owner;
    public CacheEditor currentEditor;
    public boolean readable;
    
    /**
     * Renders the lengths as space-prefixed decimals; lengths {3, 10} give " 3 10", and a
     * valueCount of 0 gives an empty string.
     */
    public final String lengthsToString() {
        final StringBuilder stringBuilder = new StringBuilder();
        for (final long l : this.lengths) {
            stringBuilder.append(' ').append(l);
        }
        return stringBuilder.toString();
    }
    
    public CacheEntry(final DiskLruCache owner, final String key) {
        this.owner = owner;
        this.key = key;
        this.lengths = new long[owner.valueCount];
        this.cleanFiles = new File[owner.valueCount];
        this.dirtyFiles = new File[owner.valueCount];
        final StringBuilder sb = new StringBuilder(key);
        sb.append('.');
        // length marks the end of "<key>." so setLength can strip the index and suffix after each
        // slot; key "a", slot 1 yields "a.1" and "a.1.tmp".
        final int length = sb.length();
        // Clean files are "<key>.<index>", dirty files add ".tmp".
        for (int i = 0; i < owner.valueCount; ++i) {
            sb.append(i);
            this.cleanFiles[i] = new File(owner.directory, sb.toString());
            sb.append(".tmp");
            this.dirtyFiles[i] = new File(owner.directory, sb.toString());
            sb.setLength(length);
        }
    }
}
