/*
 * Writes a debug line under the tag "ADsUtil" for each banner event it receives: shown, clicked or
 * dismissed. It keeps no state and changes nothing else.
 */
package callbacks;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;

/**
 * Logs the status saver banner's events.
 */
public final class BannerAdInteractionListener implements PAGBannerAdInteractionListener {
    @Override
    public final void onAdShowed() {
        Log.d("ADsUtil", "banner Ad is shown");
    }

    @Override
    public final void onAdClicked() {
        Log.d("ADsUtil", "banner Ad is clicked");
    }

    @Override
    public final void onAdDismissed() {
        Log.d("ADsUtil", "banner Ad is dismissed");
    }
}
