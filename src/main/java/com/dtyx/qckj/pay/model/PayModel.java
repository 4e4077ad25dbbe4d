/*
 * A plain holder that Gson fills by field name and that is read through its getters; it has no
 * setters.
 */
package com.dtyx.qckj.pay.model;

/**
 * A WeChat pay order as the page hands it on (gson names are the field names).
 */
public class PayModel {
    /**
     * JSON keys must match these names exactly, mixed naming styles included; a missing key leaves
     * its field null.
     */
    private String appId;
    private String partnerid;
    private String prepay_id;
    private String nonceStr;
    private String timestamp;
    private String paySign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
