package com.zaldefen.videodownloader.dailymotion.Interfaces;

import android.view.View;

/**
 * Told which row of a video list was tapped.
 */
public interface onItemClickListner {
    void onClick(View view, int position);
}
