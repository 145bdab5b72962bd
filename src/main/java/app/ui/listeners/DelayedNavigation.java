/*
 * Holds a navigation intent until an ad flow finishes, then launches it through
 * MainActivity.launchIntent. HomeNavClickListener creates one per home button with index 0 to 7,
 * but every index, including unknown ones, takes the same launch path.
 */
package app.ui.listeners;

import android.content.Intent;

import com.zaldefen.videodownloader.ui.activities.MainActivity;

import adflow.AdFlowCallback;

public final class DelayedNavigation extends AdFlowCallback {
    /**
     * Identifies which home button created this callback; it does not change the outcome.
     */
    public final int index;

    public final MainActivity activity;
    public final Intent intent;
    public DelayedNavigation(MainActivity mainActivity, Intent nextIntent, int index) {
        this.index = index;
        this.activity = mainActivity;
        this.intent = nextIntent;
    }

    @Override
    public final void onAdComplete() {
        switch (index){
            case  0:
                activity.launchIntent(intent);
                return;
            case  1:
                activity.launchIntent(intent);
                return;
            case  2:
                activity.launchIntent(intent);
                return;
            case  3:
                activity.launchIntent(intent);
                return;
            case  4:
                activity.launchIntent(intent);
                return;
            case  5:
                activity.launchIntent(intent);
                return;
            case  6:
                activity.launchIntent(intent);
                return;
            default:
                activity.launchIntent(intent);
                return;
        }
    }
}
