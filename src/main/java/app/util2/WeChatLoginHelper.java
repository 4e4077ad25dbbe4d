/*
 * Runs the WeChat OAuth login. sendAuthRequest asks the WeChat app for authorization with the
 * snsapi_userinfo scope. requestAccessToken then exchanges the returned code for an access token
 * and openid over HTTP, and fetchUserInfo loads the user profile. Every result, success or error,
 * reaches the caller as one string through LoginCallback on the HTTP worker thread: the profile
 * JSON on success, otherwise an error text. apiBase is the prefix of every URL.
 */
package app.util2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatLoginHelper {
    public interface LoginCallback {
        void onResult(String userInfoJson);
    }

    /** Prefix of WeChat's sns API; a test or a run points it at another server. */
    public static String apiBase = "https://api.weixin.qq.com/sns/";

    public IWXAPI api;

    public static void notifyResult(LoginCallback callback, boolean success, String res) {
        if (!success) {
            callback.onResult(res);
        } else {
            callback.onResult(res);
        }
    }

    /**
     * A failed HTTP call is passed through unchanged. For example,
     * {"openid":"o1","access_token":"t1"} leads to a user-info request. A response missing either
     * field, such as an error object, is returned with a prefix, and invalid JSON returns the
     * exception message.
     */
    private void handleAccessToken(LoginCallback callback, boolean success, String res) {
        if (!success) {
            callback.onResult(res);
            return;
        }
        try {
            JSONObject json = new JSONObject(res);
            String openId = json.optString("openid");
            String accessToken = json.optString("access_token");
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                fetchUserInfo(openId, accessToken, callback);
            } else {
                callback.onResult("错误：openid/access_token为空：" + res);
            }
        } catch (Exception e) {
            callback.onResult("错误：" + e.getMessage());
        }
    }

    public void fetchUserInfo(String openId, String accessToken, LoginCallback callback) {
        String userInfoUrl = apiBase + "userinfo?access_token=" + accessToken + "&openid=" + openId;
        HttpHelper.httpGet(userInfoUrl, (success, res) -> {
            notifyResult(callback, success, res);
        });
    }

    public void requestAccessToken(String code, LoginCallback callback) {
        // Builds the authorization_code exchange URL from the app id, the secret and the code.
        String url = apiBase + "oauth2/access_token?appid="
                + "YOUR_WECHAT_APP_ID" + "&secret=" + "YOUR_WECHAT_APP_SECRET"
                + "&code=" + code + "&grant_type=authorization_code";
        HttpHelper.httpGet(url, (success, res) -> {
            handleAccessToken(callback, success, res);
        });
    }

    public void sendAuthRequest(Activity activity) {
        // api is created once, on first use, but registered again on every call.
        if (null == api) {
            api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is set to the package name so the reply can be matched to this request.
        req.state = activity.getPackageName();
        api.sendReq(req);
    }

    public void release() {
        // Unregisters only if sendAuthRequest has created api.
        if (api != null) {
            api.unregisterApp();
        }
    }
}
