// Stand-in for the Chartboost SDK: only the members this project calls.
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    private CBLogging() {
    }

    public enum Level { NONE, ALL }
}
