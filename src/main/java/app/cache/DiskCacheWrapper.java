/*
 * Serves several unrelated roles, chosen by which constructor filled its five untyped fields. It
 * can be a disk cache over a lazily opened DiskLruCache with per-key write locks, or a random crop
 * generator driven by a seeded Random. It can also be a health-monitor reset that writes
 * preference keys, a size- and hour-bounded event batch, or a record of a cache snapshot's key,
 * sequence, files and lengths. Each method casts the fields to the types its role expects, so
 * calling it on an instance built for another role fails with ClassCastException.
 */
package app.cache;

import android.content.SharedPreferences;
import android.graphics.RectF;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

import diskstore.DiskCache;
import diskstore.WriteLock;
import metrics.BatchEvent;
import metrics.BatchHost;
import metrics.Flags;
import metrics.MetricsHost;
import metrics.PreferenceStore;
import pool.LockPool;
import transition.TransitionGenerator;
import writer.DataCacheWriter;

public final class DiskCacheWrapper implements DiskCache, TransitionGenerator
{
    public Object wrapped;
    public Object directory;
    public Object keyGenerator;
    public Object keyLocks;
    public long maxSize;
    
    /**
     * Returns a crop inside bounds with the viewport's aspect ratio, 75% to 100% of the largest
     * such rectangle, at a random offset. keyGenerator must hold the Random set by the no-argument
     * constructor.
     */
    public final RectF randomCrop(final RectF bounds, final RectF viewport) {
        float scale;
        float cropWidth;
        RectF maxCrop;
        // A bounds wider than the viewport keeps its full height, otherwise its full width. For
        // bounds 200x100 and viewport 100x100, 2 > 1, so scale is 1 and maxCrop is 100x100.
        if (bounds.width() / bounds.height() > viewport.width() / viewport.height()) {
            scale = bounds.height() / viewport.height();
            cropWidth = viewport.width() * scale;
            maxCrop = new RectF(0.0f, 0.0f, cropWidth, bounds.height());
        }
        else {
            cropWidth = bounds.width();
            scale = bounds.width() / viewport.width();
            final float cropHeight = viewport.height() * scale;
            maxCrop = new RectF(0.0f, 0.0f, cropWidth, cropHeight);
        }
        // Random factor between 0.75 and 1.0, rounded to two decimals.
        final float nextFloat = ((Random)this.keyGenerator).nextFloat();
        final float pow = (float)Math.pow(10.0, 2);
        final float fraction = Math.round(nextFloat * pow) / pow * 0.25f;
        final float factor = 0.75f + fraction;
        final float width = maxCrop.width() * factor;
        final float height = maxCrop.height() * factor;
        // Spare space is truncated to int: with a factor of 0.875 the crop is 87.5x87.5, leaving
        // spareX 112 and spareY 12, and nextInt picks an offset below each. A zero or negative
        // spare pins that edge at 0, since nextInt needs a positive bound.
        final int spareX = (int)(bounds.width() - width);
        final int spareY = (int)(bounds.height() - height);
        int top = 0;
        int left;
        if (spareX > 0) {
            left = ((Random)this.keyGenerator).nextInt(spareX);
        }
        else {
            left = 0;
        }
        if (spareY > 0) {
            top = ((Random)this.keyGenerator).nextInt(spareY);
        }
        return new RectF((float)left, (float)top, width + left, height + top);
    }
    
    /**
     * Opens the cache on first use with the directory and maxSize from the file constructor. Being
     * synchronized, it lets concurrent callers share one instance.
     */
    public final synchronized DiskLruCache getDiskCache() throws IOException {
        if (this.wrapped == null) {
            this.wrapped = DiskLruCache.open((File)this.directory, this.maxSize);
        }
        return (DiskLruCache)this.wrapped;
    }
    
    /**
     * Maps the key to its safe string through keyGenerator, then returns the snapshot's first
     * file. It returns null when there is no entry or when opening or reading the cache throws
     * IOException.
     */
    @Override
    public final File get(final Key cacheKey) {
        final String safeKey = ((CacheKeys)this.keyGenerator).safeKey(cacheKey);
        if (Log.isLoggable("DiskLruCacheWrapper", Log.VERBOSE)) {
            final StringBuilder sb = new StringBuilder("Get: Obtained: ");
            sb.append(safeKey);
            sb.append(" for for Key: ");
            sb.append(cacheKey);
            Log.v("DiskLruCacheWrapper", sb.toString());
        }
        File file = null;
        try {
            final DiskCacheWrapper value = this.getDiskCache().get(safeKey);
            if (value != null) {
                // A snapshot keeps its File array in keyLocks, and only slot 0 is returned.
                file = ((File[])value.keyLocks)[0];
            }
        }
        catch (IOException ex) {
            if (Log.isLoggable("DiskLruCacheWrapper", Log.WARN)) {
                Log.w("DiskLruCacheWrapper", "Unable to get from disk cache", ex);
            }
            return null;
        }
        return file;
    }
    
    /**
     * Needs the preference-store constructor, which put the three key names into directory,
     * keyLocks and keyGenerator. It clears the count and value keys and records the current time
     * under the start key, and apply() writes them asynchronously.
     */
    public final void resetHealthMonitor() {
        ((PreferenceStore)this.wrapped).checkThread();
        ((MetricsHost)((PreferenceStore)this.wrapped).host).clock.getClass();
        final long currentTimeMillis = System.currentTimeMillis();
        final SharedPreferences.Editor prefsEditor = ((PreferenceStore)this.wrapped).getPreferences().edit();
        prefsEditor.remove((String)this.directory);
        prefsEditor.remove((String)this.keyLocks);
        prefsEditor.putLong((String)this.keyGenerator, currentTimeMillis);
        prefsEditor.apply();
    }
    
    /**
     * Batch form: maxSize starts at 0 and then holds the running byte total of the batch.
     */
    public DiskCacheWrapper(final BatchHost wrapped) {
        this.wrapped = wrapped;
    }
    
    /**
     * maxSize must be positive, or checkArgument throws.
     */
    public DiskCacheWrapper(final PreferenceStore wrapped, final long maxSize) {
        this.wrapped = wrapped;
        Preconditions.checkNotEmpty("health_monitor");
        Preconditions.checkArgument(maxSize > 0L);
        this.keyGenerator = "health_monitor:start";
        this.directory = "health_monitor:count";
        this.keyLocks = "health_monitor:value";
        this.maxSize = maxSize;
    }
    
    /**
     * Crop-generator form: keyGenerator holds a Random seeded with the current time, and directory
     * holds the interpolator.
     */
    public DiskCacheWrapper() {
        final Object directory = new AccelerateDecelerateInterpolator();
        this.keyGenerator = new Random(System.currentTimeMillis());
        this.maxSize = 10000L;
        this.directory = directory;
    }
    
    /**
     * Adds the event and its row id when they fit, and returns whether more events may follow. It
     * returns false without adding when the hour differs from the first event's, or when the new
     * total would reach MAX_BATCH_SIZE (negative values count as 0).
     */
    public final boolean tryAdd(final long rowId, final BatchEvent event) {
        if (this.keyLocks == null) {
            this.keyLocks = new ArrayList();
        }
        if (this.directory == null) {
            this.directory = new ArrayList();
        }
        // Only events from the same hour are batched together.
        if (!((List)this.keyLocks).isEmpty() && ((BatchEvent)((List)this.keyLocks).get(0)).timestamp() / 1000L / 60L / 60L != event.timestamp() / 1000L / 60L / 60L) {
            return false;
        }
        // With MAX_BATCH_SIZE 1000, a total of 900 plus a 150-byte event gives 1050, so the event
        // is refused and the total stays 900.
        final long total = this.maxSize + event.size();
        ((BatchHost)this.wrapped).loadConfig();
        if (total >= Math.max(0, ((Integer)Flags.MAX_BATCH_SIZE.get(null)))) {
            return false;
        }
        this.maxSize = total;
        ((List)this.keyLocks).add(event);
        ((List)this.directory).add(rowId);
        final int size = ((List)this.keyLocks).size();
        ((BatchHost)this.wrapped).loadConfig();
        // With MAX_BATCH_COUNT 3, the third add stores the event and still returns false, so the
        // caller knows the batch is full; the count is held to at least 1.
        return size < Math.max(1, (int)Flags.MAX_BATCH_COUNT.get(null));
    }
    
    /**
     * Writes the data under the key's safe name unless an entry already exists. Concurrent puts of
     * one key are serialized by a WriteLock taken from the map or the pool, and the finally block
     * hands it back through release.
     */
    @Override
    public final void put(final Key cacheKey, final DataCacheWriter writer) {
        final String safeKey = ((CacheKeys)this.keyGenerator).safeKey(cacheKey);
        final CacheKeys locker = (CacheKeys)this.keyLocks;
        WriteLock writeLock;
        // Take a per-key lock, reusing a pooled one when available.
        synchronized (locker) {
            writeLock = (WriteLock)((Map)locker.locks).get(safeKey);
            if (writeLock == null) {
                final LockPool pool = (LockPool)locker.lockPool;
                synchronized ((Queue)pool.queue) {
                    writeLock = (WriteLock)((Queue)pool.queue).poll();
                }
                if (writeLock == null) {
                    writeLock = new WriteLock();
                }
                ((Map)locker.locks).put(safeKey, writeLock);
            }
            // holdCount is raised inside the locker monitor, before this thread blocks on lock, so
            // the count already includes it while it waits.
            ++writeLock.holdCount;
        }
        writeLock.lock.lock();
        try {
            if (Log.isLoggable("DiskLruCacheWrapper", Log.VERBOSE)) {
                final StringBuilder sb = new StringBuilder("Put: Obtained: ");
                sb.append(safeKey);
                sb.append(" for for Key: ");
                sb.append(cacheKey);
                Log.v("DiskLruCacheWrapper", sb.toString());
            }
            CacheEditor editor;
            try {
                final DiskLruCache diskCache = this.getDiskCache();
                // An existing entry means nothing is written; the return still passes through
                // finally, which releases the lock.
                if (diskCache.get(safeKey) != null) {
                    return;
                }
                editor = diskCache.edit(safeKey);
                if (editor == null) {
                    throw new IllegalStateException("Had two simultaneous puts for: ".concat(safeKey));
                }
                try {
                    final File file = editor.getFile();
                    // Only a true result from the encoder commits the edit; false falls through to
                    // the abort after the try.
                    if (((Encoder)writer.encoder).encode(writer.data, file, (Options)writer.options)) {
                        DiskLruCache.completeEdit((DiskLruCache)editor.cache, editor, true);
                        // Setting this flag skips the editor.abort() calls in the catch and after the
                        // try.
                        editor.committed = true;
                    }
                }
                catch (Throwable t) {
                    // On a failure the open edit is closed via editor.abort(). Its own IOException is
                    // ignored, so the original throwable propagates.
                    if (!editor.committed) {
                        try {
                            editor.abort();
                        }
                        catch (IOException ex) {}
                    }
                    throw t;
                }
                if (editor.committed) {
                    return;
                }
            }
            catch (IOException e) {
                if (Log.isLoggable("DiskLruCacheWrapper", Log.WARN)) {
                    Log.w("DiskLruCacheWrapper", "Unable to put to disk cache", e);
                }
                return;
            }
            // Reached when the encoder returned false, so the uncommitted edit is discarded.
            try {
                editor.abort();
            }
            catch (IOException ex2) {}
        }
        finally {
            ((CacheKeys)this.keyLocks).release(safeKey);
        }
    }
    
    /**
     * Disk cache form: keyLocks and keyGenerator are separate CacheKeys instances. The cache itself
     * opens lazily in getDiskCache.
     */
    public DiskCacheWrapper(final File file, final long maxSize) {
        this.keyLocks = new CacheKeys(8);
        this.directory = file;
        this.maxSize = maxSize;
        this.keyGenerator = new CacheKeys(9);
    }
    
    /**
     * Snapshot form, as returned by DiskLruCache.get: keyGenerator holds the key, maxSize the
     * sequence number, keyLocks the clean files and directory the lengths.
     */
    public DiskCacheWrapper(final DiskLruCache cache, final String key, final long sequence, final File[] files, final long[] lengths) {
        this.wrapped = cache;
        this.keyGenerator = key;
        this.maxSize = sequence;
        this.keyLocks = files;
        this.directory = lengths;
    }
}
