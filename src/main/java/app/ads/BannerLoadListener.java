/*
 * Handles the result of a banner ad request. On success the banner view is appended to the given
 * container and an interaction listener is attached. On failure only a debug line is logged.
 */
package app.ads;

import android.util.Log;
import android.view.ViewGroup;

import callbacks.BannerAdInteractionListener;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;

public final class BannerLoadListener implements PAGBannerAdLoadListener {
    public final ViewGroup container;

    public BannerLoadListener(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override // com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
    public final void onError(int code, String message) {
        Log.d("ADsUtil", "Ad failed to toad: ".concat(message));
    }

    @Override // com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
    public final void onAdLoaded(PAGBannerAd bannerAd) {
        Log.d("ADsUtil", "banner Ad is loaded");
        // addView appends rather than replaces, so each successful load into the same container
        // adds another banner.
        this.container.addView(bannerAd.getBannerView());
        bannerAd.setAdInteractionListener(new BannerAdInteractionListener());
    }
}
