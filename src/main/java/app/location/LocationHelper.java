/*
 * Gets one device location fix through the AMap location client and reports the result to script
 * code as a JSON string on the "getDeviceposcallback" channel. startLocation creates the client on
 * first use, registers locationListener, and starts a single battery-saving fix with address
 * lookup; the SDK then calls reportLocation. A success, an SDK error code, or an exception while
 * starting each sends one message, but only if setBridge was called beforehand. Without a bridge
 * the results are only logged or dropped. The singleton keeps its client and reuses it across
 * calls.
 */
package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;

import bridge.ScriptBridge;

import app.util2.LogUtil;

public class LocationHelper {
    public AMapLocationClient locationClient = null;

    /**
     * This initializer runs at construction, before any client exists; startLocation hands it to
     * the client.
     */
    public AMapLocationListener locationListener = (location) -> reportLocation(location);

    public ScriptBridge bridge;

    /**
     * A null location is ignored. On success the message holds longitude, latitude, address and
     * allow set to 1. Any other error code sends a single "error" property as "code,info"; for
     * example, code 4 with info "net" gives "4,net".
     */
    private void reportLocation(AMapLocation location) {
        if (null != location) {

            LogUtil.log("getErrorCode>>" + location.getErrorCode());

            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                if (null != bridge) {
                    JsonObject jsonObject = new JsonObject();

                    jsonObject.addProperty("longitude", location.getLongitude());
                    jsonObject.addProperty("latitude", location.getLatitude());
                    jsonObject.addProperty("address", location.getAddress());
                    jsonObject.addProperty("allow", 1);

                    LogUtil.log("location>>" + jsonObject);

                    bridge.getCallbackSender().send("getDeviceposcallback", jsonObject.toString());
                }
                //解析定位结果
            } else {
                if (null != bridge) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("error", location.getErrorCode() + "," + location.getErrorInfo());
                    bridge.getCallbackSender().send("getDeviceposcallback", jsonObject.toString());
                }
            }
        }
    }

    private static class LocationHolder {
        private static LocationHelper instance = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return LocationHolder.instance;
    }

    public void startLocation(Context context) {
        try {
            // The client is created only once; later calls reuse it and just set a fresh option
            // before starting again.
            if (null == locationClient) {
                // the client can't be made before the privacy notice was shown and agreed to
                AMapLocationClient.updatePrivacyShow(context, true, true);
                AMapLocationClient.updatePrivacyAgree(context, true);
                locationClient = new AMapLocationClient(context);
                locationClient.setLocationListener(locationListener);
            }

            AMapLocationClientOption option = new AMapLocationClientOption();
            // Once-location mode requests a single fix per startLocation call, not continuous
            // updates.
            option.setOnceLocation(true);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        } catch (Exception e) {
            // An exception from the privacy calls, the constructor or the start is reported with
            // its message under "error", the same key the SDK-error path uses.
            LogUtil.log("startLocation>>" + e.getMessage());
            if (null != bridge) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("error", e.getMessage());
                bridge.getCallbackSender().send("getDeviceposcallback", jsonObject.toString());
            }
        }
    }

    public void setBridge(ScriptBridge bridge) {
        this.bridge = bridge;
    }
}
