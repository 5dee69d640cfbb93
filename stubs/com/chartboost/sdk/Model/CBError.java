// Stand-in for the Chartboost SDK: only the members this project calls.
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError { SESSION_NOT_STARTED, INVALID_LOCATION, NO_AD_FOUND }
}
