// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which is not served here: no ad network.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public abstract class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;

    public static void loadAd(String unitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGSdk.answer(listener, new PAGInterstitialAd() {
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows nothing; dismissal is posted at once, where Pangle awaits the user.
     */
    public void show(Activity activity) {
        if (listener != null) {
            PAGSdk.showThenDismiss(listener::onAdShowed, listener::onAdDismissed);
        }
    }
}
