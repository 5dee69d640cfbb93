// Stand-in for the Start.io SDK: only the members this project calls.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    static volatile String appId;

    private StartAppSDK() {
    }

    public static void init(Context context, String appId) {
        StartAppSDK.appId = appId;
    }

    /**
     * Does nothing here, unlike the real SDK.
     */
    public static void enableReturnAds(boolean enable) {
    }
}
