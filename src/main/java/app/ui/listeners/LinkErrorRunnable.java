/*
 * Reports a generic failure on a VideoLink screen: it closes the progress dialog and shows a short
 * "Something went wrong" toast. As a Runnable it can be posted to the main thread, where Dialog
 * and Toast calls belong. Mode 0 and every other mode run identical steps, so the mode does not
 * change the behaviour.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.widget.Toast;

import com.zaldefen.videodownloader.ui.activities.VideoLink;

public final class LinkErrorRunnable implements Runnable {
    /**
     * Selects a branch, but both branches do the same thing.
     */
    public final int mode;
    public final VideoLink link;

    public LinkErrorRunnable(VideoLink videoLink, int mode) {
        this.mode = mode;
        this.link = videoLink;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        VideoLink videoLink = this.link;
        switch (mode) {
            case 0:
                Dialog dialog = videoLink.progressDialog;
                // The isShowing check avoids dismissing a dialog that was never shown or has
                // already been closed.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = videoLink.progressDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
                // The activity serves as the toast's Context, so the toast appears over this
                // screen.
                Toast.makeText(videoLink, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            default:
                Dialog dialog3 = videoLink.progressDialog;
                if (dialog3 != null && dialog3.isShowing()) {
                    Dialog dialog4 = videoLink.progressDialog;
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                }
                Toast.makeText(videoLink, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
