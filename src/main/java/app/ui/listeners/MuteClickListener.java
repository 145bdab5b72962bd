/*
 * Toggles mute on a player button, swapping the button's icon to match and keeping the state in
 * VideoPlayer.muted. Only that flag decides the direction of the next toggle.
 */
package app.ui.listeners;

import android.media.AudioManager;
import android.view.View;

import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.ui.activities.VideoPlayer;

public final class MuteClickListener implements View.OnClickListener {
    public final AudioManager audioManager;
    public final VideoPlayer player;

    public MuteClickListener(VideoPlayer videoPlayer, AudioManager audioManager) {
        this.player = videoPlayer;
        this.audioManager = audioManager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoPlayer videoPlayer = this.player;
        AudioManager audioManager = this.audioManager;
        // Toggles mute on the music stream
        if (videoPlayer.muted) {
            audioManager.setStreamMute(3, false);
            view.setBackgroundResource(R.drawable.ic_volume_up);
            videoPlayer.muted = false;
            return;
        }
        audioManager.setStreamMute(3, true);
        view.setBackgroundResource(R.drawable.ic_mute);
        videoPlayer.muted = true;
    }
}
