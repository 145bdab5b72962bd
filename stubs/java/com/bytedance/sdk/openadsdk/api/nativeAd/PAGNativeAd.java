// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which is not served here: no ad network.
// The fake ad has fixed texts, an icon without URL and an empty media view.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.ArrayList;
import java.util.List;

public abstract class PAGNativeAd {
    public static void loadAd(String unitId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        PAGSdk.answer(listener, new PAGNativeAd() {
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return new PAGNativeAdData() {
            public String getTitle() {
                return "Sponsored";
            }

            public String getDescription() {
                return "Ad";
            }

            public String getButtonText() {
                return "";
            }

            public PAGImageItem getIcon() {
                return new PAGImageItem(0, 0, null);
            }

            public PAGMediaView getMediaView() {
                return new PAGMediaView(PAGSdk.context);
            }
        };
    }

    /** Every click view and creative view reports onAdClicked; registering reports onAdShowed. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        listener.onAdShowed();
    }
}
