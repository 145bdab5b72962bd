/*
 * Reacts to a failed API result on a VideoLink screen. It closes the progress dialog, logs the
 * error at error level, and shows a toast when the error is one of five known kinds. Any other
 * kind is only logged again at debug level. The result must be a Failed instance, because run
 * casts it without checking.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.zaldefen.videodownloader.ui.activities.VideoLink;

import errors.ErrorInfo;
import media.download.ApiResult;
import media.download.EmptyError;
import media.download.Failed;
import media.download.MessageError;
import media.download.NetworkError;
import media.download.ParseError;
import media.download.UnknownError;

public final class LinkFailureRunnable implements Runnable {
    public final VideoLink link;
    /**
     * Must be a Failed; any other ApiResult makes run throw ClassCastException.
     */
    public final ApiResult result;

    public LinkFailureRunnable(VideoLink videoLink, ApiResult apiResult) {
        this.link = videoLink;
        this.result = apiResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideoLink videoLink = this.link;
        ApiResult apiResult = this.result;
        Dialog dialog = videoLink.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            Dialog dialog2 = videoLink.progressDialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
        // The cast comes after the dialog is dismissed, so a result of the wrong type still closes
        // the dialog before the exception.
        ErrorInfo errorInfo = ((Failed) apiResult).error;
        String logTag = videoLink.logTag;
        Log.e(logTag, "failed : " + errorInfo);
        // All five known kinds show the same message; the checks only set them apart from other
        // ErrorInfo types. A null error fails every instanceof check and ends in the debug log.
        if (errorInfo instanceof ParseError) {
            Toast.makeText(videoLink, "Unable to process link", Toast.LENGTH_SHORT).show();
        } else if (errorInfo instanceof MessageError) {
            Toast.makeText(videoLink, "Unable to process link", Toast.LENGTH_SHORT).show();
        } else if (errorInfo instanceof UnknownError) {
            Toast.makeText(videoLink, "Unable to process link", Toast.LENGTH_SHORT).show();
        } else if (errorInfo instanceof NetworkError) {
            Toast.makeText(videoLink, "Unable to process link", Toast.LENGTH_SHORT).show();
        } else if (errorInfo instanceof EmptyError) {
            Toast.makeText(videoLink, "Unable to process link", Toast.LENGTH_SHORT).show();
        } else {
            // Reached for a null error or any other ErrorInfo subtype, and no toast is shown then.
            Log.d(logTag, "response failed");
        }
    }
}
