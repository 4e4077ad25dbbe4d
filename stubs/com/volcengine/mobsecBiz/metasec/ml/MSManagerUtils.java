// Stand-in for the device-security SDK (not served): one manager per app id, whose token is made
// once for it.
package com.volcengine.mobsecBiz.metasec.ml;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MSManagerUtils {
    private static final Map<String, MSManagerUtils> managers = new HashMap<>();
    private final String token = UUID.randomUUID().toString();

    public static synchronized MSManagerUtils get(String appId) {
        return managers.computeIfAbsent(appId, id -> new MSManagerUtils());
    }

    /**
     * Here a random UUID, not a token made by the SDK.
     */
    public String getToken() {
        return token;
    }
}
