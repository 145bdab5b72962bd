/*
 * Scans one DocumentFile folder on a worker thread. For each child whose name ends in .mp4, it
 * appends to the statuses list of a StatusFragment a MediaItem built from the child's URI string.
 * After the loop it posts a StatusUiRunnable to the given Handler and shuts down the given
 * executor, so each executor serves this single task. The kind value only picks which code the
 * posted runnable receives; the filtering is the same for every kind.
 */
package app.gallery;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.documentfile.provider.DocumentFile;

import model.MediaItem;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

// Collects the video statuses of a granted status folder off the main thread.
public final class BusinessStatusScanner implements Runnable {
    /**
     * 0 makes the task post StatusUiRunnable with code 0; any other value posts code 3.
     */
    public final int kind;
    public final DocumentFile documentFile;
    public final StatusFragment fragment;
    public final Handler handler;
    /**
     * The executor running this task; it is shut down once the update is posted, so no later task
     * can be queued on it.
     */
    public final ExecutorService executor;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                try {
                    for (DocumentFile child : this.documentFile.listFiles()) {
                        String name = child.getName();
                        // Example: a.mp4 is added; .nomedia fails this check, and b.jpg passes it
                        // but fails the .mp4 check below.
                        if (!name.endsWith(".nomedia")) {
                            String name2 = child.getName();
                            if (name2.endsWith(".mp4")) {
                                String uri = child.getUri().toString();
                                MediaItem item = new MediaItem(uri);
                                ArrayList statuses = this.fragment.statuses;
                                statuses.add(item);
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The worker thread gets a Looper of its own, but the UI work still goes through
                // handler, whose Looper decides where it runs.
                Looper.prepare();
                this.handler.post(new StatusUiRunnable(this.fragment, 0));
                this.executor.shutdown();
                return;
            }
            default: {
                // As in kind 0, a NullPointerException is caught and cannot end the task before the
                // update is posted or the executor is shut down.
                try {
                    DocumentFile[] listFiles = this.documentFile.listFiles();
                    int length = listFiles.length;
                    for (int index = 0; index < length; index++) {
                        DocumentFile child = listFiles[index];
                        String name = child.getName();
                        if (!name.endsWith(".nomedia")) {
                            String name2 = child.getName();
                            if (name2.endsWith(".mp4")) {
                                String uri = child.getUri().toString();
                                MediaItem item = new MediaItem(uri);
                                ArrayList statuses = this.fragment.statuses;
                                statuses.add(item);
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                Looper.prepare();
                this.handler.post(new StatusUiRunnable(this.fragment, 3));
                this.executor.shutdown();
                return;
            }
        }
    }

    public BusinessStatusScanner(DocumentFile documentFile, StatusFragment fragment, Handler handler, ExecutorService executor, int kind) {
        this.kind = kind;
        this.documentFile = documentFile;
        this.fragment = fragment;
        this.handler = handler;
        this.executor = executor;
    }
}
