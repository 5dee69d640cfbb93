// Stand-in for the Mintegral SDK: only the members this project calls.
package com.mbridge.msdk.system;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.SDKInitStatusListener;
import java.util.HashMap;
import java.util.Map;

public class MBridgeSDKImpl implements MBridgeSDK {
    @Override
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("app_id", appId);
        config.put("app_key", appKey);
        return config;
    }

    @Override
    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        // Only checks that app id and key are non-empty; no real setup or server contact happens.
        boolean ok = config != null && !TextUtils.isEmpty(config.get("app_id")) && !TextUtils.isEmpty(config.get("app_key"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ok) {
                listener.onInitSuccess();
            } else {
                listener.onInitFail("app id or app key is empty");
            }
        });
    }
}
