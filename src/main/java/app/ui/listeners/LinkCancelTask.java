/*
 * Cancels the work that a VideoLink screen has in flight. It closes the progress dialog, then
 * cancels the coroutine download job, the OkHttp call and the Retrofit call held by the screen.
 * Each step is skipped when its field is null, so any subset of them can be pending. The fields
 * are not cleared afterwards, so a repeated cancel reaches the same objects again.
 */
package app.ui.listeners;

import android.app.Dialog;

import com.zaldefen.videodownloader.ui.activities.VideoLink;

import kotlinx.coroutines.Job;

import dialogs.CancelListener;
import retrofit2.Call;

public final class LinkCancelTask implements CancelListener {
    public final VideoLink link;

    public LinkCancelTask(VideoLink videoLink) {
        this.link = videoLink;
    }

    @Override // dialogs.CancelListener
    public final void onCancel() {
        VideoLink videoLink = this.link;
        Dialog dialog = videoLink.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            Dialog dialog2 = videoLink.progressDialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
        Job downloadJob = videoLink.downloadJob;
        if (downloadJob != null) {
            downloadJob.cancel(null);
        }
        okhttp3.Call cancellableJob = videoLink.apiCall;
        if (cancellableJob != null) {
            cancellableJob.cancel();
        }
        Call call = videoLink.pendingCall;
        if (call != null) {
            call.cancel();
        }
    }
}
