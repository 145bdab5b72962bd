package app.ui.listeners;

import android.util.Log;

import com.zaldefen.videodownloader.ui.activities.DownloadActivity;

import org.jetbrains.annotations.NotNull;

import tabs.TabItem;
import tabs.TabListener;

/**
 * Logs tab reselection and unselection under the activity's fragment tag. Selection is ignored.
 */
public final class DownloadTabListener implements TabListener {
    public final @NotNull DownloadActivity activity;
    public DownloadTabListener(@NotNull DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(TabItem tab) {
        Log.e(activity.fragmentTag, "On Tab Reselected: " + (tab != null ? tab.label : null));
    }

    @Override
    public final void onTabUnselected(TabItem tab) {
        // Expects a non-null tab. Only the reselection path guards against null.
        String message = "On Tab Unselected: " + tab.label;
        Log.e(activity.fragmentTag, message);
    }

    @Override
    public final void onTabSelected(TabItem tab) {
        // Selecting a tab needs no handling here.
    }

}
