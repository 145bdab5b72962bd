/*
 * Turns an array of directory entries into MediaItem entries on a background thread for
 * SaveWaImagesFragment, then hands control back to the main thread. Callers list the folder,
 * create a single-thread executor and a main-looper Handler, and submit this task. run then
 * appends to owner.items, posts a FragmentUpdateTask and shuts the executor down. The list is only
 * filled here and is bound to the grid in the posted task, so the adapter is not given the list
 * while this loop is still adding.
 */
package app.gallery;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import model.MediaItem;


import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Collects the saved files in the background and posts the UI update.
 */
public final class FileScanTask implements Runnable {
    /**
     * Chooses which FragmentUpdateTask mode is posted: 0 posts mode 1, which tolerates a missing
     * progress bar, and any other value posts mode 0, which requires one. Apart from that the two
     * scan loops are the same.
     */
    public final int mode;
    public final File[] files;
    public final SaveWaImagesFragment owner;
    public final Handler handler;
    public final ExecutorService executor;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Started when the view is created
                File[] files = this.files;
                SaveWaImagesFragment owner = this.owner;
                Handler handler = this.handler;
                ExecutorService executor = this.executor;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(handler, "$handler");
                Intrinsics.checkNotNullExpressionValue(files, "files");
                // File.listFiles gives no guaranteed order, so the grid order is whatever the
                // platform returned. An empty array adds nothing but still posts the update and
                // shuts down the executor.
                for (File file : files) {
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "f.name");
                    // Entries whose names end with ".nomedia" are skipped. The rest are added in
                    // the array's order.
                    if (!name.endsWith(".nomedia")) {
                        String uri = file.toURI().toString();
                        MediaItem mediaItem = new MediaItem(uri);
                        // items is created in onCreateView before any scan is submitted. If it
                        // were null, the check throws and no update is posted.
                        ArrayList items = owner.items;
                        Intrinsics.checkNotNull(items);
                        items.add(mediaItem);
                    }
                }
                Looper.prepare();
                handler.post(new FragmentUpdateTask(owner, 1));
                // No other task is submitted to this executor, so shutting it down here lets its
                // thread end once run returns.
                executor.shutdown();
                break;
            }
            default: {
                // Started after the permission result
                File[] files = this.files;
                SaveWaImagesFragment owner = this.owner;
                Handler handler = this.handler;
                ExecutorService executor = this.executor;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(handler, "$handler");
                Intrinsics.checkNotNullExpressionValue(files, "files");
                int length = files.length;

                for (int index = 0; index < length; index++) {
                    File file = files[index];
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "f.name");
                    if (!name.endsWith(".nomedia")) {
                        String uri = file.toURI().toString();
                        MediaItem mediaItem = new MediaItem(uri);
                        ArrayList items = owner.items;
                        Intrinsics.checkNotNull(items);
                        items.add(mediaItem);
                    }
                }


                Looper.prepare();
                handler.post(new FragmentUpdateTask(owner, 0));
                executor.shutdown();
                break;
            }
        }


    }

    public FileScanTask(File[] files, SaveWaImagesFragment owner, Handler handler, ExecutorService executor, int mode) {
        this.mode = mode;
        this.files = files;
        this.owner = owner;
        this.handler = handler;
        this.executor = executor;
    }
}
