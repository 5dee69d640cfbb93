// Stand-in for the Mintegral SDK: only the members this project calls.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean loaded;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds on non-empty ids without fetching any ad, unlike the real SDK, which requests one.
     */
    public void load() {
        NewInterstitialListener l = listener;
        boolean ok = !TextUtils.isEmpty(ids.getPlacementId()) && !TextUtils.isEmpty(ids.getUnitId());
        post(() -> {
            loaded = ok;
            if (l == null) return;
            if (ok) {
                l.onLoadCampaignSuccess(ids);
                l.onResourceLoadSuccess(ids);
            } else {
                l.onResourceLoadFail(ids, "placement id or unit id is empty");
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        NewInterstitialListener l = listener;
        boolean wasLoaded = loaded;
        loaded = false;
        post(() -> {
            if (l == null) return;
            if (!wasLoaded) {
                l.onShowFail(ids, "ad is not loaded");
                return;
            }
            // Nothing is shown on screen; the show, complete and close callbacks fire at once.
            l.onAdShow(ids);
            l.onVideoComplete(ids);
            l.onAdClose(ids, new RewardInfo(true));
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
