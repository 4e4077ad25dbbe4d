package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.JsonObject;

import geo.LocationClient;
import geo.LocationListener;
import bridge.ScriptBridge;

import app.util2.LogUtil;

public class LocationHelper {
    public LocationClient locationClient = null;

    public LocationListener locationListener = (location) -> reportLocation(location);

    public ScriptBridge bridge;

    private void reportLocation(AMapLocation location) {
        if (null != location) {

            LogUtil.log("getErrorCode>>" + location.getErrorCode());

            if (location.getErrorCode() == 0) {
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
            if (null == locationClient) {
                locationClient = new LocationClient(context);
                locationClient.setLocationListener(locationListener);
            }

            AMapLocationClientOption option = new AMapLocationClientOption();
            option.L(true);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            option.K(true);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        } catch (Exception e) {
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
