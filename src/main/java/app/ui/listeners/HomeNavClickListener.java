/*
 * Handles MainActivity's home-screen buttons, one listener per button index. Indexes 0 and 1 open
 * two activities; 2 to 6 and the default open VideoLink with a "data" extra naming the platform,
 * which VideoLinkClickListener later reads to choose its URL check. Before navigating, an
 * interstitial is shown when enough time has passed since AdTimestamp.lastShown, the remote flag
 * allows it and an ad is loaded. In that case a DelayedNavigation launches the intent after the
 * ad; otherwise the intent launches at once.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.zaldefen.videodownloader.dailymotion.activities.Main_Design_Acivity;
import com.zaldefen.videodownloader.meldelio.activities.TabActivity;
import com.zaldefen.videodownloader.ui.activities.MainActivity;
import com.zaldefen.videodownloader.ui.activities.VideoLink;

import org.jetbrains.annotations.NotNull;

import media.MediaHelper;
import state.AdTimestamp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class HomeNavClickListener implements View.OnClickListener {
    /**
     * Button position chosen by the caller; values outside 0 to 6 take the Dailymotion branch.
     */
    public final int index;
    @NotNull public final MainActivity activity;
    public HomeNavClickListener(@NotNull MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // The outer constructor copies the inner intent, so the result is an equivalent
                // explicit intent.
                Intent intent = new Intent(new Intent(
                        activity,
                        Main_Design_Acivity.class));
                // Conditions are checked left to right and stop at the first false. For example,
                // with lastShown 10000 ms ago and an adInterval of 30000, the elapsed test fails,
                // so remote config and ad state are never queried and the screen opens directly.
                // The ad is shown only when all three pass.
                if (System.currentTimeMillis() - AdTimestamp.lastShown > activity.adInterval && FirebaseRemoteConfig.getInstance().getBoolean("Inter_Homepage") && MediaHelper.isAdLoaded()) {
                    // The same intent and index are passed to DelayedNavigation, which launches
                    // the intent once the ad flow completes.
                    MediaHelper.showInterstitial(activity, new DelayedNavigation(activity, intent,0));
                } else {
                    activity.launchIntent(intent);
                }
                return;

            case 1:
                Intent intent1 = new Intent(new Intent(
                        activity,
                        TabActivity.class));
                if (System.currentTimeMillis() - AdTimestamp.lastShown > activity.adInterval && FirebaseRemoteConfig.getInstance().getBoolean("Inter_Homepage") && MediaHelper.isAdLoaded()) {
                        MediaHelper.showInterstitial(activity, new DelayedNavigation(activity, intent1,1));
                } else {
                        activity.launchIntent(intent1);
                    }
                    return;

            case 2:
                Intent intent2 = new Intent(activity, VideoLink.class);
                // The "data" value must match a case in VideoLinkClickListener's platform switch,
                // or its download click does nothing.
                intent2.putExtra("data", "Facebook");
                if (System.currentTimeMillis() - AdTimestamp.lastShown > activity.adInterval && FirebaseRemoteConfig.getInstance().getBoolean("Inter_Homepage") && MediaHelper.isAdLoaded()) {
                        MediaHelper.showInterstitial(activity, new DelayedNavigation(activity, intent2,2));
                } else {
                        activity.launchIntent(intent2);
                    }
                    return;

            case 3:
                Intent intent3 = new Intent(activity, VideoLink.class);
                // "Instagram" selects the Instagram URL check when the download button is pressed.
                intent3.putExtra("data", "Instagram");
                if (System.currentTimeMillis() - AdTimestamp.lastShown > activity.adInterval && FirebaseRemoteConfig.getInstance().getBoolean("Inter_Homepage") && MediaHelper.isAdLoaded()) {
                        MediaHelper.showInterstitial(activity, new DelayedNavigation(activity, intent3,3));
                } else {
                        activity.launchIntent(intent3);
                    }
                    return;

            case 4:
                Intent intent4 = new Intent(activity, VideoLink.class);
                // "Tiktok" also makes the download click set VideoLink.isTiktok before validating.
                intent4.putExtra("data", "Tiktok");
                if (System.currentTimeMillis() - AdTimestamp.lastShown > activity.adInterval && FirebaseRemoteConfig.getInstance().getBoolean("Inter_Homepage") && MediaHelper.isAdLoaded()) {
                        MediaHelper.showInterstitial(activity, new DelayedNavigation(activity, intent4,4));
                } else {
                        activity.launchIntent(intent4);
                    }
                    return;

            case 5:
                Intent intent5 = new Intent(activity, VideoLink.class);
                intent5.putExtra("data", "LinkedIn");
                if (System.currentTimeMillis() - AdTimestamp.lastShown > activity.adInterval && FirebaseRemoteConfig.getInstance().getBoolean("Inter_Homepage") && MediaHelper.isAdLoaded()) {
                        MediaHelper.showInterstitial(activity, new DelayedNavigation(activity, intent5,5));
                } else {
                        activity.launchIntent(intent5);
                    }
                    return;

            case 6:
                Intent intent6 = new Intent(activity, VideoLink.class);
                intent6.putExtra("data", "Vimeo");
                if (System.currentTimeMillis() - AdTimestamp.lastShown > activity.adInterval && FirebaseRemoteConfig.getInstance().getBoolean("Inter_Homepage") && MediaHelper.isAdLoaded()) {
                        MediaHelper.showInterstitial(activity, new DelayedNavigation(activity, intent6,6));
                } else {
                        activity.launchIntent(intent6);
                    }
                    return;
            default:
                 Intent intent7 = new Intent(activity, VideoLink.class);
                // Index 7 is passed for this default branch so DelayedNavigation still receives a
                // distinct value.
                intent7.putExtra("data", "Dailymotion");
                if (System.currentTimeMillis() - AdTimestamp.lastShown > activity.adInterval && FirebaseRemoteConfig.getInstance().getBoolean("Inter_Homepage") && MediaHelper.isAdLoaded()) {
                        MediaHelper.showInterstitial(activity, new DelayedNavigation(activity, intent7,7));
                } else {
                        activity.launchIntent(intent7);
                    }
        }
    }
}
