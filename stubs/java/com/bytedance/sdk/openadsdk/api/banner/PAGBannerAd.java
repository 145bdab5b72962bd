// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which is not served here: no ad network.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public abstract class PAGBannerAd {
    private View bannerView;

    public static void loadAd(String unitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGSdk.answer(listener, new PAGBannerAd() {
        });
    }

    /** A plain labelled view in place of the network's banner. */
    public View getBannerView() {
        if (bannerView == null) {
            TextView view = new TextView(PAGSdk.context);
            view.setText("Ad");
            bannerView = view;
        }
        return bannerView;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
    }
}
