/*
 * Watches the process lifecycle and each activity. It remembers which activity is in front and,
 * when the app returns to the foreground, either shows the held app-open ad on that activity or
 * starts loading one. A failed condition therefore only costs a load, and the ad appears on a
 * later foreground.
 */
package com.zaldefen.videodownloader.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AppOpenInteractionCallback;
import app.ads.AppOpenLoadListener;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.zaldefen.videodownloader.R;

/**
 * Shows the loaded app-open ad each time the app comes to the foreground, unless an ad is already
 * showing; with no ad loaded it fetches one for next time.
 */
public final class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    /**
     * Static so code outside this instance can set them; this class only reads them.
     */
    public static boolean isShowingAd;
    public static boolean isInterstitialShowing;

    public PAGAppOpenAd appOpenAd;
    private final Application application;
    /**
     * Set on every start and resume, and cleared only when that same activity is destroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * The load is asynchronous; its outcome goes to an AppOpenLoadListener that holds this
     * manager.
     */
    public final void fetchAd() {
        PAGAppOpenAd.loadAd(application.getString(R.string.pangle_open_ad), new PAGAppOpenRequest(), new AppOpenLoadListener(this));
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only the process's ON_START counts, which fires when the app comes to the foreground,
        // not on every activity start.
        if (event != Lifecycle.Event.ON_START) {
            return;
        }
        // All four must hold. For example, on the first foreground appOpenAd is still null, so a
        // load starts instead, and the ad shows the next time.
        if (!isShowingAd && !isInterstitialShowing && appOpenAd != null && currentActivity != null) {
            // A fresh interaction callback is attached before every show.
            appOpenAd.setAdInteractionCallback(new AppOpenInteractionCallback(this));
            appOpenAd.show(currentActivity);
        } else {
            fetchAd();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The check keeps the tracked activity when some other activity is destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
