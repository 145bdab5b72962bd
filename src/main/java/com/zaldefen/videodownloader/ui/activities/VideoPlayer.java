/*
 * Owns one ExoPlayer per activity instance: onCreate builds it, binds it to playerView and starts
 * it, onPause and onResume only toggle playWhenReady so the position is kept, and onDestroy
 * releases it. The public fields and getBinding let any object holding the activity, such as the
 * listeners it passes itself to, read this state.
 */
package com.zaldefen.videodownloader.ui.activities;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.zaldefen.videodownloader.databinding.ActivityVideoPlayerBinding;

import java.io.File;

import app.ui.listeners.MuteClickListener;
import app.ui.listeners.PlayerClickListener;

/**
 * Plays a finished download: the local file from the "video_link" extra, titled by "video_title".
 * Back, rotate, lock, unlock and mute are handled by PlayerClickListener and MuteClickListener.
 */
public final class VideoPlayer extends AppCompatActivity {
    public boolean muted;
    public Display display;
    private ActivityVideoPlayerBinding binding;
    private ExoPlayer player;

    public ActivityVideoPlayerBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        display = getWindowManager().getDefaultDisplay();

        // The extra must hold a local file path; with none, new File(path) throws
        // NullPointerException.
        String path = getIntent().getStringExtra("video_link");
        binding.tvTitle.setText(getIntent().getStringExtra("video_title"));

        binding.btnBack.setOnClickListener(new PlayerClickListener(this, 0));
        binding.btnRotate.setOnClickListener(new PlayerClickListener(this, 1));
        binding.btnLock.setOnClickListener(new PlayerClickListener(this, 2));
        binding.btnUnlock.setOnClickListener(new PlayerClickListener(this, 3));
        binding.btnMute.setOnClickListener(new MuteClickListener(this, (AudioManager) getSystemService(AUDIO_SERVICE)));

        player = new ExoPlayer.Builder(this).build();
        binding.playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
        player.prepare();
        // Playback starts as soon as prepare finishes.
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player must not be used; a recreated activity builds a new one in
        // onCreate.
        player.release();
    }
}
