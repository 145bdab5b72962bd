/*
 * Starts a media download for a VideoLink screen once its link passes LinkValidator, and stores
 * the resolved video URL that such a download later reads. The two callbacks meet only through the
 * shared VideoLink fields: onUrlResolved writes videoUrl, and startDownload reads it along with
 * videoTitle and thumbnailUrl. A URL therefore has to be resolved before a download starts. Modes
 * 0 and 1 behave the same. Mode 2 also requires the screen not to be destroyed, and any other mode
 * leaves the quality dialog open.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.util.Log;

import com.zaldefen.videodownloader.ui.activities.VideoLink;

import java.util.Objects;

import dialogs.StartListener;
import media.MediaHelper;
import resolver.UrlResultListener;
import utils.LinkValidator;

public final class LinkCallbackHandler implements UrlResultListener, StartListener {
    /**
     * Fixed at construction and read by both callbacks; no value is rejected, since any value
     * outside 0 to 2 takes the default branch.
     */
    public final int mode;
    public final VideoLink link;

    public LinkCallbackHandler(VideoLink videoLink, int mode) {
        this.mode = mode;
        this.link = videoLink;
    }

    /**
     * When LinkValidator rejects the link, each branch returns silently, so the caller gets no
     * sign that nothing started.
     */
    @Override // dialogs.StartListener
    public void startDownload() {
        int mode = this.mode;
        VideoLink videoLink = this.link;
        switch (mode) {
            case 0:
                if (LinkValidator.isValidLink(videoLink)) {
                    Dialog dialog = videoLink.qualityDialog;
                    // The isShowing check skips dismiss when the dialog was never shown or is
                    // already closed.
                    if (dialog != null && dialog.isShowing()) {
                        Dialog dialog2 = videoLink.qualityDialog;
                        if (dialog2 != null) {
                            dialog2.dismiss();
                        }
                    }
                    String title = videoLink.videoTitle;
                    String thumbnail = videoLink.thumbnailUrl;
                    String url = videoLink.videoUrl;
                    // Throws NullPointerException if no URL has been resolved yet, and by then the
                    // quality dialog has already been dismissed.
                    Objects.requireNonNull(url);
                    // Every branch passes the same arguments, so the modes differ only in their
                    // guards and in dialog handling.
                    MediaHelper.startDownload(title, thumbnail, url, this.link, null, false);
                    return;
                }
                return;
            case 1:
                if (LinkValidator.isValidLink(videoLink)) {
                    Dialog dialog3 = videoLink.qualityDialog;
                    if (dialog3 != null && dialog3.isShowing()) {
                        Dialog dialog4 = videoLink.qualityDialog;
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                    }
                    String title2 = videoLink.videoTitle;
                    String thumbnail2 = videoLink.thumbnailUrl;
                    String url2 = videoLink.videoUrl;
                    Objects.requireNonNull(url2);
                    MediaHelper.startDownload(title2, thumbnail2, url2, this.link, null, false);
                    return;
                }
                return;
            case 2:
                // The isDestroyed check comes first, so a screen that has been torn down gets
                // neither a dialog dismissal nor a download.
                if (!videoLink.isDestroyed() && LinkValidator.isValidLink(videoLink)) {
                    Dialog dialog5 = videoLink.qualityDialog;
                    if (dialog5 != null && dialog5.isShowing()) {
                        Dialog dialog6 = videoLink.qualityDialog;
                        if (dialog6 != null) {
                            dialog6.dismiss();
                        }
                    }
                    String title3 = videoLink.videoTitle;
                    String thumbnail3 = videoLink.thumbnailUrl;
                    String url3 = videoLink.videoUrl;
                    Objects.requireNonNull(url3);
                    MediaHelper.startDownload(title3, thumbnail3, url3, this.link, null, false);
                    return;
                }
                return;
            default:
                // Unlike modes 0 to 2, this branch leaves any showing quality dialog open.
                if (LinkValidator.isValidLink(videoLink)) {
                    String title4 = videoLink.videoTitle;
                    String thumbnail4 = videoLink.thumbnailUrl;
                    String url4 = videoLink.videoUrl;
                    Objects.requireNonNull(url4);
                    MediaHelper.startDownload(title4, thumbnail4, url4, this.link, null, false);
                    return;
                }
                return;
        }
    }

    /**
     * Every mode does the same thing: each call overwrites videoUrl, so a later startDownload uses
     * only the most recent URL.
     */
    @Override // resolver.UrlResultListener
    public void onUrlResolved(String url, String extra) {
        int mode = this.mode;
        VideoLink videoLink = this.link;
        switch (mode) {
            case 0:
                videoLink.videoUrl = url;
                // String.concat throws NullPointerException for a null url, but only after
                // videoUrl has already been set to null.
                Log.d(videoLink.logTag, "video link url ".concat(url));
                return;
            case 1:
                videoLink.videoUrl = url;
                Log.d(videoLink.logTag, "video link url ".concat(url));
                return;
            case 2:
                videoLink.videoUrl = url;
                Log.d(videoLink.logTag, "video link url ".concat(url));
                return;
            default:
                videoLink.videoUrl = url;
                Log.d(videoLink.logTag, "video link url ".concat(url));
                return;
        }
    }
}
