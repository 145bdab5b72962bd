/*
 * Reacts to the show lifecycle of an app-open ad on behalf of AppOpenManager. Showing raises the
 * shared static isShowingAd flag and a failed show lowers it. Dismissal also drops the used ad and
 * asks the manager to fetch another.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.zaldefen.videodownloader.ads.AppOpenManager;

public final class AppOpenInteractionCallback extends PAGAppOpenAdInteractionCallback {
    /**
     * Manager whose appOpenAd is released and refilled on dismissal; isShowingAd is static, so it
     * is set through the class, not this instance.
     */
    public final AppOpenManager manager;

    public AppOpenInteractionCallback(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override // com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback
    public final void onAdClicked() {
        super.onAdClicked();
    }

    @Override // com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback
    public final void onAdDismissed() {
        super.onAdDismissed();
        AppOpenManager appOpenManager = this.manager;
        // Cleared before fetchAd so the spent ad is not held while the replacement loads;
        // AppOpenLoadListener fills it back in.
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        // load a fresh app-open ad for next time
        appOpenManager.fetchAd();
    }

    @Override // com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback
    public final void onAdShowFailed(PAGErrorModel errorModel) {
        super.onAdShowFailed(errorModel);
        // A failed show keeps appOpenAd and fetches nothing new; only the flag is reset.
        AppOpenManager.isShowingAd = false;
    }

    @Override // com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback
    public final void onAdShowed() {
        super.onAdShowed();
        AppOpenManager.isShowingAd = true;
    }
}
