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
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                activity2.launchIntent(intent2);
                return;
            case  1:
                int defaultIndex1 = MainActivity.DEFAULT_INDEX;
                activity2.launchIntent(intent2);
                return;
            case  2:
                int defaultIndex2 = MainActivity.DEFAULT_INDEX;
                activity2.launchIntent(intent2);
                return;
            case  3:
                int defaultIndex3 = MainActivity.DEFAULT_INDEX;
                activity2.launchIntent(intent2);
                return;
            case  4:
                int defaultIndex4 = MainActivity.DEFAULT_INDEX;
                activity2.launchIntent(intent2);
                return;
            case  5:
                int defaultIndex5 = MainActivity.DEFAULT_INDEX;
                activity2.launchIntent(intent2);
                return;
            case  6:
                int defaultIndex6 = MainActivity.DEFAULT_INDEX;
                activity2.launchIntent(intent2);
                return;
            default:
                int defaultIndex7 = MainActivity.DEFAULT_INDEX;
                activity2.launchIntent(intent2);
                return;
        }
    }
}
