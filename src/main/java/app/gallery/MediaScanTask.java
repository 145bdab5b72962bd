package app.gallery;

import android.os.Handler;
import android.os.Looper;

import i9.f_2;

import model.MediaItem;

import nb.j_2;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

/**
 * Background task that collects media files or schedules a transport event, chosen by mode.
 */
public final class MediaScanTask implements Runnable {
    /**
     * Selects the branch in run: cases 0 to 3 scan media, and any other value schedules a
     * transport event.
     */
    public final int mode;
    /**
     * The fields are untyped because their meaning depends on mode. Each branch casts them, so a
     * mode paired with the wrong argument set fails with ClassCastException.
     */
    public final Object input;
    public final Object owner;
    public final Object handler;
    public final Object executor;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Rescans the saved pictures folder for SaveWaImagesFragment
                final File folder = (File) input;
                final SaveWaImagesFragment fragment = (SaveWaImagesFragment) owner;
                final Handler handler = (Handler) this.handler;
                final ExecutorService executor = (ExecutorService) this.executor;
                int i = SaveWaImagesFragment.DEFAULT_ID;
                f_2.q(folder, "$file");
                f_2.q(fragment, "this$0");
                f_2.q(handler, "$handler");
                File[] listFiles = folder.listFiles();
                f_2.p(listFiles, "file.listFiles()");
                for (File file : listFiles) {
                    String name = file.getName();
                    f_2.p(name, "f.name");
                    // Entries whose names match ".nomedia" under j_2.C are left out. Every other
                    // entry becomes a MediaItem keyed by its file URI.
                    if (!j_2.C(name, ".nomedia")) {
                        file.getName();
                        String uri = file.toURI().toString();
                        MediaItem mediaItem = new MediaItem(uri);
                        // The owner's list is filled from this worker thread. The handler post
                        // below is what hands the finished list to the main thread.
                        ArrayList arrayList = fragment.items;
                        f_2.n(arrayList);
                        arrayList.add(mediaItem);
                    }
                }
                // Looper.prepare throws if this thread already has a looper, so the task relies on
                // running once on its own executor.
                Looper.prepare();
                // Mode 2 selects the rescan path of FragmentUpdateTask, which rebuilds the adapter
                // and clears AppState.reloadRequest.
                handler.post(new FragmentUpdateTask(fragment, 2));
                // The executor exists for this task alone; shutting it down lets its thread finish
                // after this run.
                executor.shutdown();
                break;
            }
            case 1: {
                // Collects the non-video files of a folder for WaStatusFragment
                final File file = (File) input;
                final WaStatusFragment fragment = (WaStatusFragment) owner;
                final Handler handler = (Handler) this.handler;
                final ExecutorService executor = (ExecutorService) this.executor;
                int i = WaStatusFragment.LOADER_ID;
                f_2.q(file, "$file");
                f_2.q(fragment, "this$0");
                f_2.q(handler, "$handler");
                File[] listFiles = file.listFiles();
                f_2.p(listFiles, "file.listFiles()");
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    f_2.p(name, "f.name");
                    if (!j_2.C(name, ".nomedia")) {
                        String name2 = file2.getName();
                        f_2.p(name2, "f.name");
                        // Unlike mode 0, an entry is kept only when j_2.C(name, ".mp4") is false.
                        if (!j_2.C(name2, ".mp4")) {
                            file2.getName();
                            String uri = file2.toURI().toString();
                            MediaItem mediaItem = new MediaItem(uri);
                            ArrayList arrayList = fragment.statuses;
                            f_2.n(arrayList);
                            arrayList.add(mediaItem);
                        }
                    }
                }
                Looper.prepare();
                // StatusViewUpdater is told which scan finished: 1 for the folder scan, 3 for the
                // array scan.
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
                int i = WaStatusFragment.LOADER_ID;
                f_2.q(fragment, "this$0");
                f_2.q(handler, "$handler");
                // The array comes from the caller, so no listFiles call is made here.
                f_2.p(files, "files");
                for (File file : files) {
                    String str = file.getName();
                    f_2.p(str, "f.name");
                    if (!j_2.C(str, ".nomedia")) {
                        String name = file.getName();
                        f_2.p(name, "f.name");
                        if (!j_2.C(name, ".mp4")) {
                            file.getName();
                            String uri = file.toURI().toString();
                            MediaItem mediaItem = new MediaItem(uri);
                            ArrayList arrayList = fragment.statuses;
                            f_2.n(arrayList);
                            arrayList.add(mediaItem);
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
                int i = StatusFragment.NO_ERROR_CODE;
                f_2.q(file, "$file");
                f_2.q(fragment, "this$0");
                f_2.q(handler, "$handler");
                File[] listFiles = file.listFiles();
                f_2.p(listFiles, "file.listFiles()");
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    f_2.p(name, "f.name");
                    if (!j_2.C(name, ".nomedia")) {
                        String name2 = file2.getName();
                        f_2.p(name2, "f.name");
                        // This is the inverse of modes 1 and 2: only entries for which j_2.C(name,
                        // ".mp4") holds are kept.
                        if (j_2.C(name2, ".mp4")) {
                            file2.getName();
                            String uri = file2.toURI().toString();
                            MediaItem mediaItem = new MediaItem(uri);
                            ArrayList arrayList = fragment.statuses;
                            f_2.n(arrayList);
                            arrayList.add(mediaItem);
                        }
                    }
                }
                Looper.prepare();
                // StatusUiRunnable receives 1 after a folder scan and 2 after an array scan.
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
                int i = StatusFragment.NO_ERROR_CODE;
                f_2.q(fragment, "this$0");
                f_2.q(handler, "$handler");
                f_2.p(files, "files");
                for (File file : files) {
                    String name = file.getName();
                    f_2.p(name, "f.name");
                    if (!j_2.C(name, ".nomedia")) {
                        String name2 = file.getName();
                        f_2.p(name2, "f.name");
                        if (j_2.C(name2, ".mp4")) {
                            file.getName();
                            String uri = file.toURI().toString();
                            MediaItem mediaItem = new MediaItem(uri);
                            ArrayList arrayList = fragment.statuses;
                            f_2.n(arrayList);
                            arrayList.add(mediaItem);
                        }
                    }
                }
                Looper.prepare();
                handler.post(new StatusUiRunnable(fragment, 2));
                executor.shutdown();
                break;
            }
            default: {
                // Schedules a transport event on its registered backend
                final z3.b_2 scheduler = (z3.b_2) input;
                final v3.i_2 event = (v3.i_2) owner;
                final s3.e_2 callback = (s3.e_2) handler;
                final v3.h_2 transportContext = (v3.h_2) executor;
                Logger logger = z3.b_2.f;
                // getClass throws NullPointerException for a null scheduler here, outside the try,
                // so that case never reaches the callback.
                scheduler.getClass();
                Logger logger_ = z3.b_2.f;
                try {
                    // The backend is looked up by event.a. A missing registration is reported
                    // through the callback, and the event is not stored.
                    w3.g_2 backend = scheduler.c.a(event.a);
                    if (backend == null) {
                        String msg = String.format("Transport backend '%s' is not registered", new Object[]{event.a});
                        logger_.warning(msg);
                        callback.a(new IllegalArgumentException(msg));
                        break;
                    } else {
                        // The context returned by the backend is the one stored, not the one
                        // passed in.
                        v3.h_2 contextWithExtras = ((t3.e_2) backend).a(transportContext);
                        c4.b_2 store = scheduler.e;
                        z3.a_2 method = new z3.a_2(scheduler, event, contextWithExtras, 0);
                        b4.l_2 jobStore = (b4.l_2) store;
                        // The event is stored through jobStore.h, and callback.a(null) then
                        // signals success.
                        jobStore.h(method);
                        callback.a(null);
                        break;
                    }
                } catch (Exception e) {
                    logger_.warning("Error scheduling event " + e.getMessage());
                    callback.a(e);
                    break;
                }
            }
        }
    }

    /**
     * The argument order differs from the field order: mode comes last.
     */
    public MediaScanTask(Object input, Object owner, Object handler, Object executor, int mode) {
        this.mode = mode;
        this.input = input;
        this.owner = owner;
        this.handler = handler;
        this.executor = executor;
    }
}
