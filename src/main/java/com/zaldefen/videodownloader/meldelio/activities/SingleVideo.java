/*
 * Plays one video full screen from the location in the "img_url" extra. onCreate builds an
 * ExoPlayer with a DefaultRenderersFactory and a ProgressiveMediaSource. That source combines a
 * DefaultDataSource.Factory with a DefaultExtractorsFactory. onCreate then sets the source,
 * prepares the player, asks it to play and attaches it to the StyledPlayerView. The player field
 * is shared by the lifecycle callbacks: onPause and onStop stop it only while it is playing,
 * onResume requests play when it is not, and onDestroy releases it. When there is no intent the
 * player is never built, which is why every callback checks it for null.
 */
package com.zaldefen.videodownloader.meldelio.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zaldefen.videodownloader.R;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;

import kotlin.jvm.internal.Intrinsics;


public final class SingleVideo extends AppCompatActivity {

    public StyledPlayerView playerView;

    public ExoPlayer player;
    public DefaultRenderersFactory renderersFactory;
    public DefaultExtractorsFactory extractorsFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView, or Android throws because content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single_video);
        Intent intent = getIntent();
        this.playerView = (StyledPlayerView) findViewById(R.id.exoplayerView);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            Intrinsics.checkNotNull(extras);
            // An absent extra gives an empty string.
            String url = extras.getString("img_url", "");
            this.renderersFactory = new DefaultRenderersFactory(this);
            this.extractorsFactory = new DefaultExtractorsFactory();
            // Configures the builder once and creates the player from it
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
            DefaultRenderersFactory defaultRenderersFactory = this.renderersFactory;
            Intrinsics.checkNotNull(defaultRenderersFactory);
            // The renderers factory must be set before build(), and this builder is not reused
            // afterwards.
            playerBuilder.setRenderersFactory(defaultRenderersFactory);
            this.player = playerBuilder.build();
            String simpleName = Util.getUserAgent(getApplicationContext(), getString(R.string.app_name));
            Intrinsics.checkNotNullExpressionValue(simpleName, "getUserAgent(application\u2026tring(R.string.app_name))");
            // Media source chain: the data source factory plus the extractors factory build the
            // source from a media item holding the parsed url.
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
            DefaultExtractorsFactory extractorsFactory = this.extractorsFactory;
            Intrinsics.checkNotNull(extractorsFactory);
            // A progressive source reads a single media file through the extractors, with no
            // adaptive streaming manifest.
            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
            Intrinsics.checkNotNull(url);
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
            // Uri.parse does not validate its input, so a bad value fails later while loading, not
            // in this method.
            mediaItemBuilder.setUri(Uri.parse(url));
            MediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItemBuilder.build());
            // The catch covers exceptions thrown synchronously by these calls; loading errors
            // after prepare are reported by the player asynchronously and do not reach it.
            try {
                ExoPlayer exoPlayer = this.player;
                if (exoPlayer != null) {
                    exoPlayer.setMediaSource(mediaSource);
                }
                ExoPlayer exoPlayer2 = this.player;
                if (exoPlayer2 != null) {
                    // prepare starts loading; with playWhenReady set to true, playback begins once
                    // enough media is buffered.
                    exoPlayer2.prepare();
                }
                ExoPlayer exoPlayer3 = this.player;
                if (exoPlayer3 != null) {
                    exoPlayer3.setPlayWhenReady(true);
                }
                StyledPlayerView styledPlayerView = this.playerView;
                if (styledPlayerView != null) {
                    // The view is attached after prepare and shows whatever the player renders
                    // from then on.
                    styledPlayerView.setPlayer(this.player);
                }
                ExoPlayer exoPlayer4 = this.player;
                if (exoPlayer4 != null) {
                    exoPlayer4.setPlayWhenReady(true);
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops only while playing; the player is released either way.
        super.onDestroy();
        Player exoPlayer = this.player;
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            ExoPlayer exoPlayer2 = this.player;
            if (exoPlayer2 != null) {
                exoPlayer2.stop();
            }
        }
        ExoPlayer exoPlayer3 = this.player;
        if (exoPlayer3 != null) {
            // After release the player must not be used again; onDestroy is the last lifecycle
            // callback that touches it.
            exoPlayer3.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Player exoPlayer = this.player;
        // isPlaying is false while paused, buffering or ended, so stop runs only during active
        // playback.
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            ExoPlayer exoPlayer2 = this.player;
            if (exoPlayer2 != null) {
                exoPlayer2.stop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Player exoPlayer = this.player;
        // onResume checks the opposite condition, calling setPlayWhenReady(true) only when isPlaying() is false.
        if (exoPlayer != null && !exoPlayer.isPlaying()) {
            ExoPlayer exoPlayer2 = this.player;
            if (exoPlayer2 != null) {
                exoPlayer2.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Player exoPlayer = this.player;
        // onStop follows onPause, so if onPause already stopped the player, isPlaying is false
        // here and stop is not called a second time.
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            ExoPlayer exoPlayer2 = this.player;
            if (exoPlayer2 != null) {
                exoPlayer2.stop();
            }
        }
    }
}
