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
    public final AdFlowCallback callback;
    public final Activity activity;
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
                AdFlowCallback adFlowCallback = this.callback;
                adFlowCallback.onAdComplete();
                Activity activity = this.activity;
                String string = activity.getString(R.string.pangle_interstitial_ad);
                // preload the next interstitial
                PAGInterstitialAd.loadAd(string, new PAGInterstitialRequest(), new InterstitialLoadListener());
                AppOpenManager.isInterstitialShowing = false;
                return;
            default:
                // Dropped before the reload, so the shown ad is not reused while the new one is
                // still loading.
                AdManager.interstitialAd = null;
                String str = AdTimestamp.tag;
                // Dismissal time in epoch milliseconds.
                AdTimestamp.lastShown = System.currentTimeMillis();
                Log.d("ADsUtil", "Ad is dismissed");
                AdFlowCallback adFlowCallback2 = this.callback;
                adFlowCallback2.onAdComplete();
                Activity activity2 = this.activity;
                String string2 = activity2.getString(R.string.pangle_interstitial_ad);
                PAGInterstitialAd.loadAd(string2, new PAGInterstitialRequest(), new InterstitialLoadListener());
                AppOpenManager.isInterstitialShowing = false;
                return;
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
    public final void onAdShowed() {
        switch (this.mode) {
            case 0:
                Log.d("ADsUtil", "Ad is shown");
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
