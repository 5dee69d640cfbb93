// Stand-in for the Chartboost SDK: only the members this project calls.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static volatile String appId;
    private static volatile ChartboostDelegate delegate;
    private static final Set<String> cached = Collections.synchronizedSet(new HashSet<>());

    private Chartboost() {
    }

    public enum CBPIDataUseConsent { NO_BEHAVIORAL, YES_BEHAVIORAL }

    /**
     * Only stores the app id; the signature is ignored and, unlike Chartboost, no session is
     * started with its servers.
     */
    public static void startWithAppId(Context context, String appId, String appSignature) {
        Chartboost.appId = appId;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    /**
     * Succeeds for any non-empty location once an app id is set, with no download, where
     * Chartboost fetches an ad.
     */
    public static void cacheRewardedVideo(String location) {
        ChartboostDelegate d = delegate;
        CBError.CBImpressionError error;
        if (appId == null || appId.isEmpty()) {
            error = CBError.CBImpressionError.SESSION_NOT_STARTED;
        } else if (location == null || location.isEmpty()) {
            error = CBError.CBImpressionError.INVALID_LOCATION;
        } else {
            error = null;
            cached.add(location);
        }
        if (d == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) d.didCacheRewardedVideo(location);
            else d.didFailToLoadRewardedVideo(location, error);
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    public static void showRewardedVideo(String location) {
        ChartboostDelegate d = delegate;
        boolean wasCached = cached.remove(location);
        if (d == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!wasCached) {
                d.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            d.didDisplayRewardedVideo(location);
            d.didCompleteRewardedVideo(location, 10);
            d.didCloseRewardedVideo(location);
            d.didDismissRewardedVideo(location);
        });
    }
}
