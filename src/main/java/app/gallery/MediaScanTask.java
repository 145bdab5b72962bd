/*
 * Filters a folder listing or a file array into MediaItem entries on a background thread, then
 * posts the matching UI update to the main thread. The mode picks the input shape, the owning
 * fragment, the filter and the follow-up runnable: 0 rescans a folder for SaveWaImagesFragment, 1
 * and 2 keep non-.mp4 entries for WaStatusFragment, and 3 and 4 keep .mp4 entries for
 * StatusFragment. Each branch appends to the owner's list, posts one runnable through the handler
 * and shuts the executor down. Because the branches only append, the caller must clear or replace
 * the target list first.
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
 * Background task that collects media files, chosen by mode.
 */
public final class MediaScanTask implements Runnable {
    /**
     * Selects the branch in run: cases 0 to 4 scan media.
     */
    public final int mode;
    /**
     * Its type depends on mode: a directory File for 0, 1 and 3, and a File array for 2 and 4. A
     * mismatched type fails with ClassCastException at the cast in run.
     */
    public final Object input;
    /**
     * A SaveWaImagesFragment for mode 0, a WaStatusFragment for 1 and 2, and a StatusFragment for
     * 3 and 4.
     */
    public final Object owner;
    /**
     * The shown caller passes a Handler on the main looper, so the posted runnable runs where
     * views may be touched. It is stored as Object and cast in each branch.
     */
    public final Object handler;
    /**
     * The ExecutorService that runs this task. Each branch shuts it down after posting, and the
     * shown caller submits nothing else to it.
     */
    public final Object executor;

    @Override
    public void run() {
        // A mode outside 0 to 4 matches no case, so run returns without scanning, posting or
        // shutting the executor down.
        switch (mode) {
            case 0: {
                // Rescans the saved pictures folder for SaveWaImagesFragment
                final File folder = (File) input;
                final SaveWaImagesFragment fragment = (SaveWaImagesFragment) owner;
                final Handler handler = (Handler) this.handler;
                final ExecutorService executor = (ExecutorService) this.executor;
                Intrinsics.checkNotNullParameter(folder, "$file");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(handler, "$handler");
                // listFiles returns null when the path is not a readable directory. The check then
                // throws, so nothing is posted and the executor is not shut down.
                File[] listFiles = folder.listFiles();
                Intrinsics.checkNotNullExpressionValue(listFiles, "file.listFiles()");
                for (File file : listFiles) {
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "f.name");
                    // Entries whose names end with ".nomedia" are left out. Every other
                    // entry becomes a MediaItem keyed by its file URI.
                    if (!name.endsWith(".nomedia")) {
                        String uri = file.toURI().toString();
                        MediaItem mediaItem = new MediaItem(uri);
                        // onResume clears this list before submitting mode 0, so the rescan
                        // rebuilds it from empty rather than appending duplicates.
                        ArrayList collected = fragment.items;
                        Intrinsics.checkNotNull(collected);
                        collected.add(mediaItem);
                    }
                }
                Looper.prepare();
                // FragmentUpdateTask mode 2 rebuilds the adapter and resets
                // AppState.reloadRequest, which ends the reload request that started this scan.
                handler.post(new FragmentUpdateTask(fragment, 2));
                executor.shutdown();
                break;
            }
            case 1: {
                // Collects the non-video files of a folder for WaStatusFragment
                final File file = (File) input;
                final WaStatusFragment fragment = (WaStatusFragment) owner;
                final Handler handler = (Handler) this.handler;
                final ExecutorService executor = (ExecutorService) this.executor;
                Intrinsics.checkNotNullParameter(file, "$file");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(handler, "$handler");
                File[] listFiles = file.listFiles();
                Intrinsics.checkNotNullExpressionValue(listFiles, "file.listFiles()");
                // For folder entries a.jpg, b.mp4 and .nomedia, modes 1 and 2 keep only a.jpg,
                // while modes 3 and 4 keep only b.mp4. String.endsWith is case-sensitive, so c.MP4
                // is treated as a non-video.
                for (File entry : listFiles) {
                    String name = entry.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "f.name");
                    if (!name.endsWith(".nomedia")) {
                        String name2 = entry.getName();
                        Intrinsics.checkNotNullExpressionValue(name2, "f.name");
                        // Unlike mode 0, an entry is kept only when its name does not end with ".mp4".
                        if (!name2.endsWith(".mp4")) {
                            String uri = entry.toURI().toString();
                            MediaItem mediaItem = new MediaItem(uri);
                            ArrayList collected = fragment.statuses;
                            Intrinsics.checkNotNull(collected);
                            collected.add(mediaItem);
                        }
                    }
                }
                Looper.prepare();
                // Mode 1 posts StatusViewUpdater with 1, while mode 2 posts it with 3. The numbers
                // are passed through unchanged.
                handler.post(new StatusViewUpdater(fragment, 1));
                executor.shutdown();
                break;
            }
            case 2: {
                // Collects the non-video files of a file array for WaStatusFragment
                final File[] files = (File[]) input;
                final WaStatusFragment fragment = (WaStatusFragment) owner;
                final Handler handler = (Handler) this.handler;
                final ExecutorService executor = (ExecutorService) this.executor;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(handler, "$handler");
                Intrinsics.checkNotNullExpressionValue(files, "files");
                for (File file : files) {
                    String str = file.getName();
                    Intrinsics.checkNotNullExpressionValue(str, "f.name");
                    if (!str.endsWith(".nomedia")) {
                        String name = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "f.name");
                        if (!name.endsWith(".mp4")) {
                            String uri = file.toURI().toString();
                            MediaItem mediaItem = new MediaItem(uri);
                            ArrayList collected = fragment.statuses;
                            Intrinsics.checkNotNull(collected);
                            collected.add(mediaItem);
                        }
                    }
                }
                Looper.prepare();
                handler.post(new StatusViewUpdater(fragment, 3));
                executor.shutdown();
                break;
            }
            case 3: {
                // Collects the video files of a folder for StatusFragment
                final File file = (File) input;
                final StatusFragment fragment = (StatusFragment) owner;
                final Handler handler = (Handler) this.handler;
                final ExecutorService executor = (ExecutorService) this.executor;
                Intrinsics.checkNotNullParameter(file, "$file");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(handler, "$handler");
                File[] listFiles = file.listFiles();
                Intrinsics.checkNotNullExpressionValue(listFiles, "file.listFiles()");
                for (File entry : listFiles) {
                    String name = entry.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "f.name");
                    if (!name.endsWith(".nomedia")) {
                        String name2 = entry.getName();
                        Intrinsics.checkNotNullExpressionValue(name2, "f.name");
                        // This is the inverse of modes 1 and 2: only entries whose names end with
                        // ".mp4" are kept.
                        if (name2.endsWith(".mp4")) {
                            String uri = entry.toURI().toString();
                            MediaItem mediaItem = new MediaItem(uri);
                            ArrayList collected = fragment.statuses;
                            Intrinsics.checkNotNull(collected);
                            collected.add(mediaItem);
                        }
                    }
                }
                Looper.prepare();
                // Mode 3 posts StatusUiRunnable with 1 and mode 4 posts it with 2, following the
                // folder-versus-array split of modes 1 and 2.
                handler.post(new StatusUiRunnable(fragment, 1));
                executor.shutdown();
                break;
            }
            case 4: {
                // Collects the video files of a file array for StatusFragment
                final File[] files = (File[]) input;
                final StatusFragment fragment = (StatusFragment) owner;
                final Handler handler = (Handler) this.handler;
                final ExecutorService executor = (ExecutorService) this.executor;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(handler, "$handler");
                Intrinsics.checkNotNullExpressionValue(files, "files");
                for (File file : files) {
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "f.name");
                    if (!name.endsWith(".nomedia")) {
                        String name2 = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name2, "f.name");
                        if (name2.endsWith(".mp4")) {
                            String uri = file.toURI().toString();
                            MediaItem mediaItem = new MediaItem(uri);
                            ArrayList collected = fragment.statuses;
                            Intrinsics.checkNotNull(collected);
                            collected.add(mediaItem);
                        }
                    }
                }
                // Same hand-off as every branch: post one runnable, then shut down the executor
                // whose only task this is.
                Looper.prepare();
                handler.post(new StatusUiRunnable(fragment, 2));
                executor.shutdown();
                break;
            }
        }
    }

    /**
     * The constructor stores the arguments without checks; type errors surface only when run casts
     * them for the chosen mode.
     */
    public MediaScanTask(Object input, Object owner, Object handler, Object executor, int mode) {
        this.mode = mode;
        this.input = input;
        this.owner = owner;
        this.handler = handler;
        this.executor = executor;
    }
}
