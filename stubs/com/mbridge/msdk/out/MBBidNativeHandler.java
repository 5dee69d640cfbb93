// Stand-in for the Mintegral SDK: only the members this project calls.
package com.mbridge.msdk.out;

import java.util.HashMap;
import java.util.Map;

public class MBBidNativeHandler {
    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }
}
