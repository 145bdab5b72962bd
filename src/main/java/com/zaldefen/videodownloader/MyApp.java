/*
 * Runs once per process before any screen. It stores the preferences in the static companion,
 * starts the ad SDK, and on successful start requests the first interstitial, then creates the
 * app-open manager.
 */
package com.zaldefen.videodownloader;

import android.app.Application;

import app.ads.InterstitialLoadListener;

import appcore.AppCompanion;
import appcore.AppPrefs;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.zaldefen.videodownloader.ads.AppOpenManager;

/**
 * Sets up the preferences and the ads: the SDK, the app-open manager and the first interstitial.
 */
public class MyApp extends Application {
    public static final AppCompanion companion = new AppCompanion();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK starts, so the preferences are ready for any code that runs later.
        companion.setPrefs(new AppPrefs(this));
        // Both the SDK id and the interstitial slot come from string resources, not code.
        PAGConfig config = new PAGConfig.Builder().appId(getString(R.string.pangle_app_id)).build();
        PAGSdk.init(this, config, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                // Later interstitials are loaded after each dismissal.
                PAGInterstitialAd.loadAd(getString(R.string.pangle_interstitial_ad), new PAGInterstitialRequest(), new InterstitialLoadListener());
            }

            // On failure nothing is requested and nothing is retried here.
            @Override
            public void fail(int code, String message) {
            }
        });
        // No reference is kept: the constructor registers the manager with the application and the
        // process lifecycle, which hold it from then on.
        new AppOpenManager(this);
    }
}
