/*
 * Handles the download screen's dialog and resolver callbacks for one activity. onUrlResolved
 * stores the resolved video link. startDownload passes that link, with the stored title and image,
 * to the download helper once LinkValidator accepts the activity. onCancel dismisses the loading
 * dialog and cancels the fetch job. The three callbacks share state only through the activity's
 * fields.
 */
package app.download;

import android.app.Dialog;
import android.util.Log;

import com.zaldefen.videodownloader.dailymotion.activities.Acivity_Videos_Download;

import media.MediaHelper;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;

import dialogs.CancelListener;
import dialogs.StartListener;

import resolver.UrlResultListener;

import utils.LinkValidator;

public final class DownloadActionListener implements CancelListener, UrlResultListener, StartListener {
    public final Acivity_Videos_Download activity;

    @Override
    public void onUrlResolved(String url, String extra) {
        // Overwrites any earlier link; the extra argument is ignored.
        activity.videoLinkUrl = url;
        String message = "video link url ".concat(url);
        Log.d(activity.logTag, message);
    }
    @Override
    public void startDownload() {
        // When the validator rejects the activity nothing happens, and the download dialog stays
        // open.
        if (LinkValidator.isValid(activity)) {
            Dialog dialog = activity.downloadDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            String title = activity.videoTitle;
            String linkUrl = activity.videoLinkUrl;
            // Fails if onUrlResolved has not stored a link yet. The dialog is already dismissed by
            // then.
            Intrinsics.checkNotNull(linkUrl);
            MediaHelper.startDownload(title, activity.videoImage, linkUrl, this.activity, null, false);
        }
    }

    @Override
    public void onCancel() {
        Acivity_Videos_Download downloadActivity = activity;
        Dialog dialog = downloadActivity.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Job job = downloadActivity.fetchJob;
        if (job != null) {
            // Cancelling with a null cause makes the job use its default cancellation exception.
            job.cancel((java.util.concurrent.CancellationException) null);
        }

    }
    public DownloadActionListener(Acivity_Videos_Download activity) {
        super();
        this.activity = activity;
    }
}
