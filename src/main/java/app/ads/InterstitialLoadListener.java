/*
 * Receives the outcome of an interstitial load. A loaded ad replaces AdManager.interstitialAd; a
 * failure is only logged and leaves that field unchanged.
 */
package app.ads;

import android.util.Log;

import admanager.AdManager;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;

public final class InterstitialLoadListener implements PAGInterstitialAdLoadListener {
    @Override // com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
    public final void onAdLoaded(PAGInterstitialAd interstitialAd) {
        // Overwrites any earlier ad, so at most one preloaded interstitial is held.
        AdManager.interstitialAd = interstitialAd;
        Log.d("ADsUtil", "Ad is loaded");
    }

    @Override // com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
    public final void onError(int code, String message) {
        Log.d("ADsUtil", "Ad failed to load: ".concat(message));
    }
}
