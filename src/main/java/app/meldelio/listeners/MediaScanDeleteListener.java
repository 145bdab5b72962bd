/*
 * After a media scan finishes, removes the scanned entry's content row, but only when the scan
 * reported a path and the file at the activity's selectedPath still exists.
 */
package app.meldelio.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.zaldefen.videodownloader.meldelio.activities.ShowAllImages;

import java.io.File;

public final class MediaScanDeleteListener implements MediaScannerConnection.OnScanCompletedListener {
    public final ShowAllImages activity;

    public MediaScanDeleteListener(ShowAllImages activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        if (path != null) {
            if (new File(activity.selectedPath).exists()) {
                activity.getContentResolver().delete(uri, null, null);
            }
        }
    }
}
