/*
 * Listens to a shown interstitial and drives what follows it. Showing raises
 * AppOpenManager.isInterstitialShowing. Dismissal runs the caller's onAdComplete and starts
 * loading the next interstitial through a fresh InterstitialLoadListener, which stores it in
 * AdManager.interstitialAd. Dismissal then lowers the flag again.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import adflow.AdFlowCallback;
import admanager.AdManager;
import state.AdTimestamp;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.ads.AppOpenManager;

/**
 * Mode 0 and any other mode differ only in that the latter also clears AdManager.interstitialAd
 * and stamps AdTimestamp.lastShown.
 */
public final class InterstitialInteractionListener implements PAGInterstitialAdInteractionListener {
    /**
     * Only onAdDismissed notifies it; clicks are not reported.
     */
    public final AdFlowCallback callback;
    /**
     * Used only to read the interstitial ad unit string for the follow-up load.
     */
    public final Activity activity;
    /**
     * 0 takes the first branch; every other value takes the default branch.
     */
    public final int mode;

    public InterstitialInteractionListener(AdFlowCallback adFlowCallback, Activity activity, int mode) {
        this.mode = mode;
        this.callback = adFlowCallback;
        this.activity = activity;
    }

    @Override // com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
    public final void onAdClicked() {
    }

    @Override // com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
    public final void onAdDismissed() {
        switch (this.mode) {
            case 0:
                Log.d("ADsUtil", "Ad is dismissed");
                // onAdComplete runs before the reload request and before the flag is reset, so
                // isInterstitialShowing still reads true inside it.
                this.callback.onAdComplete();
                // preload the next interstitial
                PAGInterstitialAd.loadAd(this.activity.getString(R.string.pangle_interstitial_ad), new PAGInterstitialRequest(), new InterstitialLoadListener());
                AppOpenManager.isInterstitialShowing = false;
                return;
            default:
                // Cleared before the reload; if that load fails, interstitialAd stays null.
                AdManager.interstitialAd = null;
                AdTimestamp.lastShown = System.currentTimeMillis();
                Log.d("ADsUtil", "Ad is dismissed");
                this.callback.onAdComplete();
                PAGInterstitialAd.loadAd(this.activity.getString(R.string.pangle_interstitial_ad), new PAGInterstitialRequest(), new InterstitialLoadListener());
                AppOpenManager.isInterstitialShowing = false;
                return;
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
    public final void onAdShowed() {
        switch (this.mode) {
            case 0:
                Log.d("ADsUtil", "Ad is shown");
                // getClass() throws NullPointerException when callback is null, before the flag is
                // raised.
                this.callback.getClass();
                AppOpenManager.isInterstitialShowing = true;
                return;
            default:
                Log.d("ADsUtil", "Ad is shown");
                this.callback.getClass();
                AppOpenManager.isInterstitialShowing = true;
                return;
        }
    }
}
