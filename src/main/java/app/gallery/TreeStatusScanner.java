/*
 * Scans one granted DocumentFile folder on a worker thread. For each child whose name ends in
 * neither .nomedia nor .mp4, it appends a MediaItem to the statuses list of a WaStatusFragment.
 * Once the loop ends it posts a StatusViewUpdater to the handler and shuts the executor down.
 * WaStatusFragment creates a new single-thread executor and a main-looper handler for each run.
 */
package app.gallery;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.documentfile.provider.DocumentFile;

import model.MediaItem;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

// Collects the non-video statuses of a granted status folder off the main thread.
public final class TreeStatusScanner implements Runnable {
    /**
     * 0 posts StatusViewUpdater kind 0, which labels an empty result; any other value posts kind
     * 2, which also stops the refresh spinner. WaStatusFragment uses 0 after a new folder grant
     * and 1 when reloading a saved one.
     */
    public final int kind;
    public final DocumentFile documentFile;
    public final WaStatusFragment fragment;
    public final Handler handler;
    public final ExecutorService executor;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                try {
                    for (DocumentFile child : this.documentFile.listFiles()) {
                        String name = child.getName();
                        if (!name.endsWith(".nomedia")) {
                            String name2 = child.getName();
                            // Example: x.jpg and z.opus are added, while y.mp4 and .nomedia are
                            // skipped, so every non-video file counts as a status.
                            if (!name2.endsWith(".mp4")) {
                                String uri = child.getUri().toString();
                                MediaItem item = new MediaItem(uri);
                                ArrayList<MediaItem> statuses = this.fragment.statuses;
                                statuses.add(item);
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The update goes through handler, so the views are touched on the thread of its
                // Looper rather than here.
                Looper.prepare();
                this.handler.post(new StatusViewUpdater(this.fragment, 0));
                this.executor.shutdown();
                return;
            }
            default: {
                // As in kind 0, a NullPointerException is caught and cannot end the task before the
                // update is posted and before the executor is shut down.
                try {
                    DocumentFile[] listFiles = this.documentFile.listFiles();
                    int length = listFiles.length;
                    for (int index = 0; index < length; index++) {
                        DocumentFile child = listFiles[index];
                        String name = child.getName();
                        if (!name.endsWith(".nomedia")) {
                            String name2 = child.getName();
                            if (!name2.endsWith(".mp4")) {
                                String uri = child.getUri().toString();
                                MediaItem item = new MediaItem(uri);
                                ArrayList<MediaItem> statuses = this.fragment.statuses;
                                statuses.add(item);
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                Looper.prepare();
                this.handler.post(new StatusViewUpdater(this.fragment, 2));
                this.executor.shutdown();
                return;
            }
        }
    }

    public TreeStatusScanner(DocumentFile documentFile, WaStatusFragment fragment, Handler handler, ExecutorService executor, int kind) {
        this.kind = kind;
        this.documentFile = documentFile;
        this.fragment = fragment;
        this.handler = handler;
        this.executor = executor;
    }
}
