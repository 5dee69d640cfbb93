// Stand-in for the Mintegral SDK: only the members this project calls.
package com.mbridge.msdk.out;

public class Campaign {
    private final String unitId;

    Campaign(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Fixed text from the unit id, not served ad content.
     */
    public String getAppName() {
        return "Mintegral ad " + unitId;
    }

    public String getAppDesc() {
        return "Mintegral description " + unitId;
    }

    public String getAdCall() {
        return "Install";
    }

    public String getIconUrl() {
        return "https://example.com/mintegral/" + unitId + "/icon.png";
    }

    public String getImageUrl() {
        return "https://example.com/mintegral/" + unitId + "/image.png";
    }
}
