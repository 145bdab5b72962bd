package callbacks;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zaldefen.videodownloader.meldelio.activities.ShowAllImages;

import util.AppState;

/**
 * Result of the system delete confirmation (API 30+) started by the viewer's Delete button. On
 * approval it does what the direct delete below API 30 does: toast, mark the row, close.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ShowAllImages activity;
    public final int mode;

    public ResultCallback(ShowAllImages activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Toast.makeText(activity, "File successfully deleted", Toast.LENGTH_SHORT).show();
            AppState.deletedPosition = activity.currentPosition;
            activity.finish();
        }
    }
}
