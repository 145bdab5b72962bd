/*
 * Holds a video's title and a stream URL in stream_h264_sd_url. Both stay null until set, and the
 * class has no logic beyond its getters and setters.
 */
package com.zaldefen.videodownloader.dailymotion.model;

import androidx.annotation.Keep;

@Keep
public final class GetDownloadLinks {

    private String stream_h264_sd_url;

    private String title;

    public final String getStream_h264_sd_url() {
        return this.stream_h264_sd_url;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setStream_h264_sd_url(String value) {
        this.stream_h264_sd_url = value;
    }

    public final void setTitle(String value) {
        this.title = value;
    }
}
