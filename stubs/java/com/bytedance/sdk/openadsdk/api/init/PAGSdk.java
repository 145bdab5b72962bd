// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which is not served here: no ad network.
// init keeps the Context for the fake ads' views; every load answers through its listener on the main
// looper: a fake ad while fill is true (stand-in switch, not in the real SDK), else onError(-1, "stub").
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public class PAGSdk {
    public static Context context;
    public static boolean fill = true;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        PAGSdk.context = context.getApplicationContext();
        callback.success();
    }

    public static <Ad> void answer(PAGLoadListener<Ad> listener, Ad ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(-1, "stub");
            }
        });
    }

    /** A shown interstitial or app-open ad reports shown, then (posted) dismissed. */
    public static void showThenDismiss(Runnable shown, Runnable dismissed) {
        shown.run();
        new Handler(Looper.getMainLooper()).post(dismissed);
    }
}
