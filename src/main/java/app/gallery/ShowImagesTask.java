/*
 * Converts the clicked list of MediaItem entries into their file URI strings on a background
 * thread, then posts an IntentLaunchTask to open the viewer. SaveWaImagesFragment.onItemClick
 * submits it with an empty paths list, and it shuts down its executor after posting.
 */
package app.gallery;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import model.MediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

/**
 * Collects the item paths in the background, then opens the image viewer.
 */
public final class ShowImagesTask implements Runnable {
    public final ArrayList modelClasses;
    public final ArrayList paths;
    public final Handler handler;
    public final ExecutorService executor;
    public final SaveWaImagesFragment owner;
    public final Intent intent;
    public final int position;

    @Override
    public void run() {
        final ArrayList modelClasses = this.modelClasses;
        final ArrayList paths = this.paths;
        final Handler handler = this.handler;
        final SaveWaImagesFragment owner = this.owner;
        final Intent intent = this.intent;
        final int position = this.position;
        Intrinsics.checkNotNullParameter(modelClasses, "$modelClasses");
        Intrinsics.checkNotNullParameter(paths, "$s");
        Intrinsics.checkNotNullParameter(handler, "$handler");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(intent, "$intent");
        // Paths are added in list order, so position still names the tapped item: with position 2,
        // paths.get(2) is that tile's URI. Every element must be a MediaItem or the cast throws.
        Iterator it = modelClasses.iterator();
        while (it.hasNext()) {
            paths.add(((MediaItem) it.next()).fileUri);
        }
        Looper.prepare();
        handler.post(new IntentLaunchTask(owner, intent, paths, position));
        // onItemClick created this executor for this task alone, so shutting it down lets its
        // thread end.
        executor.shutdown();
    }

    public ShowImagesTask(ArrayList modelClasses, ArrayList paths, Handler handler, ExecutorService executor, SaveWaImagesFragment owner, Intent intent, int position) {
        this.modelClasses = modelClasses;
        this.paths = paths;
        this.handler = handler;
        this.executor = executor;
        this.owner = owner;
        this.intent = intent;
        this.position = position;
    }
}
