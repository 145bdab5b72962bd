/*
 * Holds one video item's id, thumbnail URL and title, each null until its setter runs, and
 * classData keeps a list of these. The getters and setters only read and write the fields.
 */
package com.zaldefen.videodownloader.dailymotion.model;

import androidx.annotation.Keep;

@Keep
public final class App_users_class {

    private String id;

    private String thumbnail_360_url;

    private String title;

    public final String getId() {
        return this.id;
    }

    public final String getThumbnail_360_url() {
        return this.thumbnail_360_url;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setId(String value) {
        this.id = value;
    }

    public final void setThumbnail_360_url(String value) {
        this.thumbnail_360_url = value;
    }

    public final void setTitle(String value) {
        this.title = value;
    }
}
