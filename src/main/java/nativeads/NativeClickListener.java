package nativeads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;

/**
 * Logs a native ad's events; mode 0 is the link screen's ad, 1 the downloads screen's.
 */
public final class NativeClickListener implements PAGNativeAdInteractionListener {
    public final int mode;

    public NativeClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onAdShowed() {
        Log.d("ADsUtilSData", "Native Ad shown " + mode);
    }

    @Override
    public final void onAdClicked() {
        Log.d("ADsUtilSData", "Native Ad clicked " + mode);
    }

    @Override
    public final void onAdDismissed() {
        Log.d("ADsUtilSData", "Native Ad dismissed " + mode);
    }
}
