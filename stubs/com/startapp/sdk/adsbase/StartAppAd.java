// Stand-in for the Start.io SDK: only the members this project calls.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class StartAppAd extends Ad {
    private volatile AdMode mode;
    private volatile VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public enum AdMode { FULLPAGE, REWARDED_VIDEO }

    /**
     * Succeeds whenever an app id was set, fetching nothing; preferences are ignored.
     */
    public boolean loadAd(AdMode mode, AdPreferences preferences, AdEventListener listener) {
        String id = StartAppSDK.appId;
        boolean ok = id != null && !id.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            this.mode = mode;
            ready = ok;
            errorMessage = ok ? null : "Start.io SDK was not initialised with an app id";
            if (listener == null) return;
            if (ok) listener.onReceiveAd(this);
            else listener.onFailedToReceiveAd(this);
        });
        return ok;
    }

    public boolean showAd(AdDisplayListener listener) {
        boolean wasReady = ready;
        ready = false;
        // Nothing is displayed; the displayed, video-completed (rewarded mode only) and hidden
        // callbacks fire at once.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!wasReady) {
                if (listener != null) listener.adNotDisplayed(this);
                return;
            }
            if (listener != null) listener.adDisplayed(this);
            VideoListener video = videoListener;
            if (mode == AdMode.REWARDED_VIDEO && video != null) video.onVideoCompleted();
            if (listener != null) listener.adHidden(this);
        });
        return wasReady;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }
}
