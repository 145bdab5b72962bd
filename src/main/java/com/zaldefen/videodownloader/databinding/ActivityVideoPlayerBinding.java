/*
 * Binds the video player screen: the player view, a control bar with title, back, rotate, mute and
 * lock buttons, and a separate unlock button. bind finds every view by id under the root
 * FrameLayout and passes them to the constructor, which only stores them. The inflate overloads
 * inflate activity_video_player and then call bind.
 */
package com.zaldefen.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.zaldefen.videodownloader.R;

/** View binding of activity_video_player. */
public final class ActivityVideoPlayerBinding {
    public final FrameLayout root;
    public final StyledPlayerView playerView;
    /** layout_controls: the control bar, hidden while the controls are locked. */
    public final View layoutControls;
    public final TextView tvTitle;
    /**
     * Back through lock are typed as plain View, so callers can set click listeners and visibility
     * but must cast for anything widget-specific.
     */
    public final View btnBack;
    public final View btnRotate;
    public final View btnMute;
    public final View btnLock;
    /** btn_unlock: shown only while the controls are locked. */
    public final View btnUnlock;

    /**
     * Public, so a binding can also be assembled from views a caller already holds.
     */
    public ActivityVideoPlayerBinding(FrameLayout root, StyledPlayerView playerView, View layoutControls, TextView tvTitle, View btnBack, View btnRotate, View btnMute, View btnLock, View btnUnlock) {
        this.root = root;
        this.playerView = playerView;
        this.layoutControls = layoutControls;
        this.tvTitle = tvTitle;
        this.btnBack = btnBack;
        this.btnRotate = btnRotate;
        this.btnMute = btnMute;
        this.btnLock = btnLock;
        this.btnUnlock = btnUnlock;
    }

    public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_video_player, parent, attachToParent));
    }

    /**
     * Each lookup searches under the given view. A missing id leaves that field null, and a root
     * that is not a FrameLayout fails the cast.
     */
    public static ActivityVideoPlayerBinding bind(View view) {
        return new ActivityVideoPlayerBinding((FrameLayout) view, view.findViewById(R.id.player_view), view.findViewById(R.id.layout_controls), view.findViewById(R.id.tv_title), view.findViewById(R.id.btn_back), view.findViewById(R.id.btn_rotate), view.findViewById(R.id.btn_mute), view.findViewById(R.id.btn_lock), view.findViewById(R.id.btn_unlock));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
