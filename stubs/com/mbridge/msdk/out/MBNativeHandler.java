// Stand-in for the Mintegral SDK: only the members this project calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * No request is made: on non-empty ids it returns ad_num placeholder campaigns, default 1,
     * with template 2.
     */
    public void load() {
        NativeListener.NativeAdListener l = listener;
        String placementId = properties.get("placement_id") instanceof String s ? s : null;
        String unitId = properties.get("unit_id") instanceof String s ? s : null;
        int adNum = properties.get("ad_num") instanceof Integer n ? n : 1;
        post(() -> {
            if (l == null) return;
            if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId)) {
                l.onAdLoadError("placement id or unit id is empty");
                return;
            }
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 0; i < adNum; i++) {
                campaigns.add(new Campaign(unitId));
            }
            l.onAdLoaded(campaigns, 2);
        });
    }

    /**
     * The root view is ignored; only click listeners are attached.
     */
    public void registerView(View root, List<View> views, Campaign campaign) {
        for (View view : views) {
            view.setOnClickListener(v -> post(() -> {
                if (listener != null) listener.onAdClick(campaign);
            }));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
