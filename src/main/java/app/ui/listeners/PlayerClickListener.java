/*
 * Handles clicks on the video player's controls, and the mode chosen at construction picks the
 * action on the shared VideoPlayer. The actions are leaving the screen, switching the orientation,
 * or locking and unlocking the control overlay. Locking and unlocking are inverse pairs of
 * visibility changes on layoutControls and btnUnlock.
 */
package app.ui.listeners;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.zaldefen.videodownloader.ui.activities.VideoPlayer;

/**
 * Mode 0 goes back, 1 rotates, 2 hides layoutControls and shows btnUnlock, and any other mode does
 * the reverse.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final int mode;
    public final VideoPlayer player;

    public PlayerClickListener(VideoPlayer videoPlayer, int mode) {
        this.mode = mode;
        this.player = videoPlayer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Boxed so that a missing display can be told apart from a rotation of 0.
        Integer orientation;
        int mode = this.mode;
        VideoPlayer videoPlayer = this.player;
        switch (mode) {
            case 0:
                videoPlayer.onBackPressed();
                return;
            case 1:
                // Toggles between landscape and portrait based on the current display rotation
                Display display = videoPlayer.display;
                if (display != null) {
                    orientation = Integer.valueOf(display.getOrientation());
                } else {
                    orientation = null;
                }
                // getOrientation gives the rotation, where 0 is the natural position and 1 is
                // turned 90 degrees. Only 0 requests landscape and only 1 requests portrait. A
                // null display, or a rotation of 2 or 3, returns without any change.
                if (orientation == null || orientation.intValue() != 0) {
                    if (orientation != null && orientation.intValue() == 1) {
                        Log.d("ROTATION_0", "rotation 90");
                        videoPlayer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        return;
                    }
                    return;
                }
                Log.d("ROTATION_0", "rotation 0");
                // Landscape is requested from rotation 0, so a second click, seen at rotation 1,
                // goes back to portrait.
                videoPlayer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return;
            case 2:
                // INVISIBLE keeps the space of layoutControls, while GONE below frees the space of
                // btnUnlock.
                videoPlayer.getBinding().layoutControls.setVisibility(View.INVISIBLE);
                videoPlayer.getBinding().btnUnlock.setVisibility(View.VISIBLE);
                return;
            default:
                videoPlayer.getBinding().layoutControls.setVisibility(View.VISIBLE);
                videoPlayer.getBinding().btnUnlock.setVisibility(View.GONE);
                return;
        }
    }
}
