/*
 * Builds a JSON string holding the device brand, model, SDK level and a token from MSManagerUtils.
 * Any Throwable, including a missing SDK class or a failing getToken, is logged and makes the
 * result an empty string, so callers must read "" as no token.
 */
package app.util2;

import android.os.Build;

import com.google.gson.JsonObject;
import com.volcengine.mobsecBiz.metasec.ml.MSManagerUtils;

public class DeviceTokenHelper {

    public static String getDeviceInfoToken() {
        try {
            String brand = Build.BRAND;
            String model = Build.MODEL;
            int versionCode = Build.VERSION.SDK_INT;

            String token = MSManagerUtils.get("YOUR_MSSDK_APP_ID").getToken();

            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("brand", brand);
            jsonObject.addProperty("model", model);
            // Holds the numeric API level, for example 33, not a release name.
            jsonObject.addProperty("version", versionCode);
            jsonObject.addProperty("token", token);

            // the token is left out of the log
            LogUtil.log("getDeviceHsToken>" + brand + "," + model + "," + versionCode);
            return jsonObject.toString();
        } catch (Throwable throwable) {
            LogUtil.log("getDeviceHsToken>>" + throwable.getMessage());
        }
        return "";
    }
}
