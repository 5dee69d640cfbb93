// Stand-in for the Mintegral SDK: only the members this project calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids = new MBridgeIds(null, null);
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    /**
     * The size argument is ignored here.
     */
    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads nothing remotely; on non-empty ids it just adds a text view naming the unit.
     */
    public void load() {
        BannerAdListener l = listener;
        MBridgeIds loadIds = ids;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(loadIds.getPlacementId()) || TextUtils.isEmpty(loadIds.getUnitId())) {
                if (l != null) l.onLoadFailed(loadIds, "placement id or unit id is empty");
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Mintegral banner " + loadIds.getUnitId());
            addView(text);
            if (l != null) l.onLoadSuccessed(loadIds);
        });
    }
}
