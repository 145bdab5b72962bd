package com.zaldefen.videodownloader.meldelio.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zaldefen.videodownloader.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import d5.f0_2;
import d5.g0_2;

import e8.a_2;

import f4.d0_2;
import f4.s_2;

import i9.f_2;

import j.q_2;

import k4.j_2;

import k8.e_2;

import p5.p_2;

import s5.a0_2;

import w2.d_2;

/**
 * Full-screen player for one video. Its source comes from the "img_url" extra, the same key the
 * image screens use.
 */
public final class SingleVideo extends q_2 {

    public StyledPlayerView playerView;

    public d0_2 player;
    public p_2 renderersFactory;
    public j_2 defaultBandwidthMeter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature (1) must be requested before setContentView. The fullscreen flag
        // (1024) hides the status bar.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_single_video);
        Intent intent = getIntent();
        this.playerView = (StyledPlayerView) findViewById(R.id.exoplayerView);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            f_2.n(extras);
            String url = extras.getString("img_url", "");
            this.renderersFactory = new p_2(this);
            this.defaultBandwidthMeter = new j_2();
            // Configures the builder once and creates the player from it
            s_2 playerBuilder = new s_2(this);
            p_2 defaultRenderersFactory = this.renderersFactory;
            f_2.n(defaultRenderersFactory);
            // t is set just before the player is created, and each step before it checks !t. So e
            // must be assigned before t, and this builder is not reused afterwards.
            e_2.g(!playerBuilder.t);
            playerBuilder.e = new a_2(defaultRenderersFactory, 0);
            e_2.g(!playerBuilder.t);
            playerBuilder.t = true;
            this.player = new d0_2(playerBuilder);
            String simpleName = a0_2.v(getApplicationContext(), getString(R.string.app_name));
            f_2.p(simpleName, "getUserAgent(application\u2026tring(R.string.app_name))");
            // Media source chain: the data source factory plus the bandwidth meter build the
            // source from a media item holding the parsed url.
            r5.q_2 dataSourceFactory = new r5.q_2(this);
            j_2 defaultBandwidthMeter = this.defaultBandwidthMeter;
            f_2.n(defaultBandwidthMeter);
            f0_2 defaultMediaSourceFactory = new f0_2(dataSourceFactory, defaultBandwidthMeter);
            f_2.n(url);
            d_2 mediaItemBuilder = new d_2();
            mediaItemBuilder.b = Uri.parse(url);
            g0_2 mediaSourceA = defaultMediaSourceFactory.a(mediaItemBuilder.a());
            // Any exception while preparing, attaching or starting is shown as a long toast with
            // its message.
            try {
                d0_2 exoPlayer = this.player;
                if (exoPlayer != null) {
                    exoPlayer.O(mediaSourceA);
                }
                d0_2 exoPlayer2 = this.player;
                if (exoPlayer2 != null) {
                    exoPlayer2.H();
                }
                d0_2 exoPlayer3 = this.player;
                if (exoPlayer3 != null) {
                    exoPlayer3.Q(true);
                }
                StyledPlayerView styledPlayerView = this.playerView;
                if (styledPlayerView != null) {
                    // The player is attached to the view after preparation has started.
                    styledPlayerView.setPlayer(this.player);
                }
                d0_2 exoPlayer4 = this.player;
                if (exoPlayer4 != null) {
                    exoPlayer4.Q(true);
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), 1).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // U then I, both only while g() is true.
        super.onDestroy();
        f4.f_2 exoPlayer = this.player;
        if (exoPlayer != null && exoPlayer.g()) {
            d0_2 exoPlayer2 = this.player;
            if (exoPlayer2 != null) {
                exoPlayer2.U();
            }
            d0_2 exoPlayer3 = this.player;
            if (exoPlayer3 != null) {
                exoPlayer3.I();
            }
        }
    }

    @Override
    public void onPause() {
        // onPause and onStop run the same guarded call, whichever of them comes first.
        super.onPause();
        f4.f_2 exoPlayer = this.player;
        if (exoPlayer != null && exoPlayer.g()) {
            d0_2 exoPlayer2 = this.player;
            if (exoPlayer2 != null) {
                exoPlayer2.U();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        f4.f_2 exoPlayer = this.player;
        // onResume checks the opposite condition, calling Q(true) only when g() is false.
        if (exoPlayer != null && !exoPlayer.g()) {
            d0_2 exoPlayer2 = this.player;
            if (exoPlayer2 != null) {
                exoPlayer2.Q(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        f4.f_2 exoPlayer = this.player;
        if (exoPlayer != null && exoPlayer.g()) {
            d0_2 exoPlayer2 = this.player;
            if (exoPlayer2 != null) {
                exoPlayer2.U();
            }
        }
    }
}
