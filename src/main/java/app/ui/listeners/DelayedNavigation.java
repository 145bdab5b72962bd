package app.ui.listeners;

import android.content.Intent;

import com.zaldefen.videodownloader.ui.activities.MainActivity;

import adflow.AdFlowCallback;

/**
 * Ad-flow callback that performs the deferred navigation once the interstitial finishes.
 */
public final class DelayedNavigation extends AdFlowCallback {
    public final int index3;

    public final MainActivity activity2;
    public final Intent intent2;
    public DelayedNavigation(MainActivity activity3, Intent intent3, int index) {
        this.index3 = index;
        this.activity2 = activity3;
        this.intent2 = intent3;
    }

    @Override
    public final void onAdComplete() {
        // Every index launches the stored intent in the same way. The index only records which
        // home entry triggered it.
        switch (index3){
            case  0:
                activity2.launchIntent(intent2);
                return;
            case  1:
                activity2.launchIntent(intent2);
                return;
            case  2:
                activity2.launchIntent(intent2);
                return;
            case  3:
                activity2.launchIntent(intent2);
                return;
            case  4:
                activity2.launchIntent(intent2);
                return;
            case  5:
                activity2.launchIntent(intent2);
                return;
            case  6:
                activity2.launchIntent(intent2);
                return;
            default:
                activity2.launchIntent(intent2);
                return;
        }
    }
}
