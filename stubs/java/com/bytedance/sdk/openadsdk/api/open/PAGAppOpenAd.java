// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which is not served here: no ad network.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public abstract class PAGAppOpenAd {
    private PAGAppOpenAdInteractionCallback callback;

    public static void loadAd(String unitId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        PAGSdk.answer(listener, new PAGAppOpenAd() {
        });
    }

    public void setAdInteractionCallback(PAGAppOpenAdInteractionCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            PAGSdk.showThenDismiss(callback::onAdShowed, callback::onAdDismissed);
        }
    }
}
