// Stand-in for the Mintegral SDK: only the members this project calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean loaded;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds on non-empty ids without fetching any ad, unlike the real SDK.
     */
    public void load() {
        RewardVideoListener l = listener;
        boolean ok = !TextUtils.isEmpty(ids.getPlacementId()) && !TextUtils.isEmpty(ids.getUnitId());
        post(() -> {
            loaded = ok;
            if (l == null) return;
            if (ok) {
                l.onLoadSuccess(ids);
                l.onVideoLoadSuccess(ids);
            } else {
                l.onVideoLoadFail(ids, "placement id or unit id is empty");
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        RewardVideoListener l = listener;
        boolean wasLoaded = loaded;
        loaded = false;
        post(() -> {
            if (l == null) return;
            if (!wasLoaded) {
                l.onShowFail(ids, "ad is not loaded");
                return;
            }
            // Nothing is shown; all three callbacks fire at once with a full-view reward.
            l.onAdShow(ids);
            l.onVideoComplete(ids);
            l.onAdClose(ids, new RewardInfo(true));
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
