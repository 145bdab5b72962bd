/*
 * Fills a native ad layout once the ad SDK returns an ad, or empties the host container when
 * loading fails. On success, showNativeAd makes the container visible and copies the title,
 * description, icon and button text into the layout. It then inserts the ad's media view and
 * registers the layout and three child views with the ad for click handling. Mode 0 and other
 * values differ only in the number passed to NativeClickListener.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import nativeads.NativeClickListener;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.zaldefen.videodownloader.R;

import java.util.ArrayList;

public final class NativeAdLoadListener implements PAGNativeAdLoadListener {
    /**
     * 0 is passed on to NativeClickListener as 0 and any other value as 1.
     */
    public final int mode;
    /**
     * Outer frame, made visible on success and stripped of all children on error.
     */
    public final FrameLayout container;
    /**
     * Must contain views with ids ad_title, ad_body, ad_icon, creative_btn and ad_video; if
     * findViewById returns null for any of them, the matching call throws.
     */
    public final ConstraintLayout adView;
    /**
     * Provides the Glide request context and the fallback button label used when the ad's button
     * text is null or empty.
     */
    public final Activity activity;

    public NativeAdLoadListener(FrameLayout frameLayout, ConstraintLayout constraintLayout, Activity activity, int mode) {
        this.mode = mode;
        this.container = frameLayout;
        this.adView = constraintLayout;
        this.activity = activity;
    }

    /**
     * Container is made visible before any field is filled, so it shows even
     * if a later step throws.
     */
    public final void showNativeAd(PAGNativeAd nativeAd) {
        switch (this.mode) {
            case 0:
                this.container.setVisibility(View.VISIBLE);
                ConstraintLayout constraintLayout = this.adView;
                TextView textView = (TextView) constraintLayout.findViewById(R.id.ad_title);
                Log.d("ADsUtilSData", "Native Ad loaded");
                textView.setText(nativeAd.getNativeAdData().getTitle());
                ((TextView) constraintLayout.findViewById(R.id.ad_body)).setText(nativeAd.getNativeAdData().getDescription());
                PAGImageItem icon = nativeAd.getNativeAdData().getIcon();
                Activity activity = this.activity;
                // Glide loads the icon only when a URL is present; otherwise ad_icon keeps
                // whatever it showed before.
                if (icon.getImageUrl() != null) {
                    com.bumptech.glide.Glide.with(activity).load(icon.getImageUrl()).into((ImageView) constraintLayout.findViewById(R.id.ad_icon));
                }
                ((Button) constraintLayout.findViewById(R.id.creative_btn)).setText(TextUtils.isEmpty(nativeAd.getNativeAdData().getButtonText()) ? activity.getString(R.string.tt_native_banner_download) : nativeAd.getNativeAdData().getButtonText());
                // The SDK's media view is added as a child inside the layout's own PAGMediaView
                // placeholder rather than replacing it.
                PAGMediaView mediaView = nativeAd.getNativeAdData().getMediaView();
                ((PAGMediaView) constraintLayout.findViewById(R.id.ad_video)).addView(mediaView);
                // views that react to clicks on the ad
                ArrayList<View> arrayList = new ArrayList<>();
                arrayList.add(constraintLayout.findViewById(R.id.creative_btn));
                arrayList.add(constraintLayout.findViewById(R.id.ad_icon));
                arrayList.add(constraintLayout.findViewById(R.id.ad_title));
                // The same list serves as both clickable and creative views, so button, icon and
                // title each route clicks to the ad, with adView as the registered container.
                nativeAd.registerViewForInteraction(this.adView, arrayList, arrayList, null, new NativeClickListener(0));
                return;
            default:
                this.container.setVisibility(View.VISIBLE);
                ConstraintLayout constraintLayout2 = this.adView;
                TextView textView2 = (TextView) constraintLayout2.findViewById(R.id.ad_title);
                Log.d("ADsUtilSData", "Native Ad loaded");
                textView2.setText(nativeAd.getNativeAdData().getTitle());
                ((TextView) constraintLayout2.findViewById(R.id.ad_body)).setText(nativeAd.getNativeAdData().getDescription());
                PAGImageItem icon2 = nativeAd.getNativeAdData().getIcon();
                Activity activity2 = this.activity;
                if (icon2.getImageUrl() != null) {
                    com.bumptech.glide.Glide.with(activity2).load(icon2.getImageUrl()).into((ImageView) constraintLayout2.findViewById(R.id.ad_icon));
                }
                ((Button) constraintLayout2.findViewById(R.id.creative_btn)).setText(TextUtils.isEmpty(nativeAd.getNativeAdData().getButtonText()) ? activity2.getString(R.string.tt_native_banner_download) : nativeAd.getNativeAdData().getButtonText());
                PAGMediaView mediaView2 = nativeAd.getNativeAdData().getMediaView();
                ((PAGMediaView) constraintLayout2.findViewById(R.id.ad_video)).addView(mediaView2);
                ArrayList<View> arrayList2 = new ArrayList<>();
                arrayList2.add(constraintLayout2.findViewById(R.id.creative_btn));
                arrayList2.add(constraintLayout2.findViewById(R.id.ad_icon));
                arrayList2.add(constraintLayout2.findViewById(R.id.ad_title));
                // Same steps as mode 0, except that NativeClickListener receives 1.
                nativeAd.registerViewForInteraction(this.adView, arrayList2, arrayList2, null, new NativeClickListener(1));
                return;
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
    public final void onAdLoaded(PAGNativeAd nativeAd) {
        switch (this.mode) {
            case 0:
                // Both branches call showNativeAd, which does its own switch on mode.
                showNativeAd(nativeAd);
                return;
            default:
                showNativeAd(nativeAd);
                return;
        }
    }

    @Override // com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
    public final void onError(int code, String message) {
        switch (this.mode) {
            case 0:
                Log.d("ADsUtilSData", "Native Ad Failed ".concat(message));
                // Removes every child of container, including a previously shown ad layout; its
                // visibility is left unchanged.
                this.container.removeAllViews();
                return;
            default:
                Log.d("ADsUtilSData", "Native Ad Failed ".concat(message));
                this.container.removeAllViews();
                return;
        }
    }
}
