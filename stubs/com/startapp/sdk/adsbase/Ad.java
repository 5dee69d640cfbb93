// Stand-in for the Start.io SDK: only the members this project calls.
package com.startapp.sdk.adsbase;

public class Ad {
    volatile String errorMessage;
    volatile boolean ready;

    Ad() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isReady() {
        return ready;
    }
}
