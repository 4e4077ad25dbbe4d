// Stand-in for the ad SDK (not served): the ecpm info of a shown ad. The stand-in serves the ad
// itself, so there is no other network, bidding, test group or channel to name.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final Map<String, Object> customData;
    /**
     * A new random id per shown ad here, not the id of an SDK request.
     */
    private final String requestId = UUID.randomUUID().toString();

    public MediationAdEcpmInfo(AdSlot slot) {
        slotId = slot.codeId;
        customData = slot.mediationAdSlot != null ? slot.mediationAdSlot.extraObjects : new HashMap<>();
    }

    public String getSdkName() {
        return "stub";
    }

    public String getCustomSdkName() {
        return "";
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * A fixed "0" here, unlike the SDK, which reports the shown ad's price.
     */
    public String getEcpm() {
        return "0";
    }

    public int getReqBiddingType() {
        return 0;
    }

    public String getErrorMsg() {
        return "";
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRitType() {
        return "";
    }

    public String getAbTestId() {
        return "";
    }

    public String getScenarioId() {
        return "";
    }

    public String getSegmentId() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
