/*
 * Holds a list of video items for the Dailymotion adapters. The list stays null until setList is
 * called, and toString prints it inside classData{list=...}.
 */
package com.zaldefen.videodownloader.dailymotion.adapters;

import androidx.annotation.Keep;

import com.zaldefen.videodownloader.dailymotion.model.App_users_class;

import java.util.ArrayList;

@Keep
public final class classData {

    private ArrayList<App_users_class> list;

    public final ArrayList<App_users_class> getList() {
        return this.list;
    }

    public final void setList(ArrayList<App_users_class> videos) {
        this.list = videos;
    }

    @Override
    public String toString() {
        return "classData{list=" + this.list + '}';
    }
}
