// Stand-in for the ironSource SDK: only the members this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

public final class IronSource {
    private static String appKey;
    private static LogListener logListener;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoManualListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedAvailable;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey) {
        init(activity, appKey, null);
    }

    /**
     * Only stores the key and calls the listener at once on the calling thread, where ironSource
     * initialises asynchronously.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener) {
        IronSource.appKey = appKey;
        log("init appKey=" + appKey);
        if (listener != null) {
            listener.onInitializationComplete();
        }
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Any non-empty app key yields an ad with no network request, unlike ironSource; the ready
     * flag turns true only when the posted task runs.
     */
    public static void loadInterstitial() {
        log("loadInterstitial");
        InterstitialListener l = interstitialListener;
        if (TextUtils.isEmpty(appKey)) {
            post(() -> {
                if (l != null) l.onInterstitialAdLoadFailed(new IronSourceError(1, "ironSource not initialized with an app key"));
            });
            return;
        }
        post(() -> {
            interstitialReady = true;
            if (l != null) l.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        log("showInterstitial");
        InterstitialListener l = interstitialListener;
        boolean ready = interstitialReady;
        interstitialReady = false;
        post(() -> {
            if (l == null) return;
            if (!ready) {
                l.onInterstitialAdShowFailed(new IronSourceError(2, "No interstitial ad to show"));
                return;
            }
            l.onInterstitialAdOpened();
            l.onInterstitialAdClosed();
        });
    }

    public static void setManualLoadRewardedVideo(RewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        log("loadRewardedVideo");
        RewardedVideoManualListener l = rewardedListener;
        if (TextUtils.isEmpty(appKey)) {
            post(() -> {
                if (l != null) l.onRewardedVideoAdLoadFailed(new IronSourceError(1, "ironSource not initialized with an app key"));
            });
            return;
        }
        post(() -> {
            rewardedAvailable = true;
            if (l != null) l.onRewardedVideoAdReady();
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    /**
     * Shows no video: opened, rewarded and closed follow at once, so every successful show grants
     * the reward.
     */
    public static void showRewardedVideo() {
        log("showRewardedVideo");
        RewardedVideoManualListener l = rewardedListener;
        boolean available = rewardedAvailable;
        rewardedAvailable = false;
        post(() -> {
            if (l == null) return;
            if (!available) {
                l.onRewardedVideoAdShowFailed(new IronSourceError(2, "No rewarded video to show"));
                return;
            }
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAdRewarded();
            l.onRewardedVideoAdClosed();
        });
    }

    private static void log(String message) {
        LogListener l = logListener;
        if (l != null) {
            post(() -> l.onLog(IronSourceLogger.IronSourceTag.API, message, 1));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
