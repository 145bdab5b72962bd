// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which is not served here: no ad network.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<Ad> {
    void onAdLoaded(Ad ad);

    void onError(int code, String message);
}
