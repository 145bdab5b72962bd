package admanager;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;

/**
 * The one loaded interstitial shared across the app; null until a load succeeds and after it is shown.
 */
public final class AdManager {
    public static PAGInterstitialAd interstitialAd;

    private AdManager() {
    }
}
