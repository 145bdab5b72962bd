/*
 * Stores a freshly loaded app-open ad in AppOpenManager. A load error is ignored, so appOpenAd
 * keeps whatever it held before.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.zaldefen.videodownloader.ads.AppOpenManager;

public final class AppOpenLoadListener implements PAGAppOpenAdLoadListener {
    public final AppOpenManager manager;

    public AppOpenLoadListener(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override // com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
    public final void onError(int code, String message) {
    }

    @Override // com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
    public final void onAdLoaded(PAGAppOpenAd appOpenAd) {
        // Overwrites any ad already held; in the code shown, this is the only place appOpenAd gets
        // a non-null value.
        this.manager.appOpenAd = appOpenAd;
    }
}
