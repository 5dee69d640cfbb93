// Stand-in for the Google Mobile Ads (AdMob) SDK: only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Ignores the ad size and draws nothing, unlike AdMob; any non-empty unit id loads, with no
     * network request.
     */
    public void loadAd(AdRequest request) {
        AdListener listener = adListener;
        if (listener == null) return;
        boolean ok = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) listener.onAdLoaded();
            else listener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: empty ad unit id"));
        });
    }
}
