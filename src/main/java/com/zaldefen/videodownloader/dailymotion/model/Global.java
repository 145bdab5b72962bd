/*
 * Keeps a counter and a video title in static fields, so every caller going through INSTANCE
 * shares one copy for the whole process. The count starts at 0 and the title at null until a
 * setter runs.
 */
package com.zaldefen.videodownloader.dailymotion.model;

import androidx.annotation.Keep;

@Keep
public final class Global {

    public static final Global INSTANCE = new Global();
    private static int count;

    private static String video_title;

    private Global() {
    }

    public final int getCount() {
        return count;
    }

    public final String getVideo_title() {
        return video_title;
    }

    public final void setCount(int newCount) {
        count = newCount;
    }

    public final void setVideo_title(String newTitle) {
        video_title = newTitle;
    }
}
