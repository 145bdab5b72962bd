/*
 * Tab listener for DownloadActivity that logs reselect and unselect events at error level under
 * the activity's fragmentTag; selection itself needs no handling.
 */
package app.ui.listeners;

import android.util.Log;

import com.zaldefen.videodownloader.ui.activities.DownloadActivity;

import com.google.android.material.tabs.TabLayout;

import org.jetbrains.annotations.NotNull;

public final class DownloadTabListener implements TabLayout.OnTabSelectedListener {
    public final @NotNull DownloadActivity activity;
    public DownloadTabListener(@NotNull DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        // A null tab is logged as the text "null" instead of being dereferenced.
        Log.e(activity.fragmentTag, "On Tab Reselected: " + (tab != null ? tab.getText() : null));
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Unlike onTabReselected, this reads tab.getText() directly, so tab must not be null.
        String message = "On Tab Unselected: " + tab.getText();
        Log.e(activity.fragmentTag, message);
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab needs no handling here.
    }

}
