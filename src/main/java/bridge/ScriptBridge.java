/*
 * The page calls the @JavascriptInterface methods on WebView's own background thread. Anything
 * that touches views, ads, location or WeChat is therefore posted with runOnUiThread and returns
 * at once, and its answer reaches the page later as a callback. The getters answer directly on the
 * calling thread instead. MainActivity creates one instance per screen and registers it under
 * NAME.
 */
package bridge;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.dtyx.qckj.pay.model.PayModel;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.ads.AdBridge;
import app.location.LocationHelper;
import app.pay.WeChatPayHelper;
import app.util2.AccessibilityChecker;
import app.util2.DeviceTokenHelper;
import app.util2.StorageUtil;
import app.util2.WeChatLoginHelper;

/**
 * The page's bridge: the one object the page calls (as "bridge"), and the way native code calls the
 * page. Each entry hands on to the app's code; page-side work runs on the UI thread.
 */
public class ScriptBridge {
    /**
     * Also the key the tests use to fetch this object back from the web view.
     */
    public static final String NAME = "bridge";
    private final Activity activity;
    private final ScriptWebView webView;
    private final ViewGroup bannerContainer;
    /**
     * One sender per bridge; it writes through the same webView, so its scripts run on the UI
     * thread.
     */
    private final CallbackSender callbackSender = new CallbackSender();

    public ScriptBridge(Activity activity, ScriptWebView webView, ViewGroup bannerContainer) {
        this.activity = activity;
        this.webView = webView;
        this.bannerContainer = bannerContainer;
    }

    public ScriptWebView getWebView() {
        return webView;
    }

    public CallbackSender getCallbackSender() {
        return callbackSender;
    }

    public class CallbackSender {
        /**
         * Calls the page function with the data as one safely quoted string.
         */
        public void send(String callback, String data) {
            // For data a"b it runs cb("a\"b"): quote escapes quotes, backslashes and control
            // characters, so the data stays inside one string literal.
            webView.evaluateJs(callback + "(" + JSONObject.quote(data) + ")");
        }
    }

    @JavascriptInterface
    public boolean isReady() {
        // Answers synchronously; the tests expect false until the ad SDK has started.
        return AdBridge.getInstance().isReady();
    }

    @JavascriptInterface
    public void showBanner() {
        activity.runOnUiThread(() -> AdBridge.getInstance().showBanner(activity, bannerContainer));
    }

    @JavascriptInterface
    public void showInterstitial() {
        activity.runOnUiThread(() -> AdBridge.getInstance().showInterstitial(activity));
    }

    @JavascriptInterface
    public void showVideoAd(String userId, String options) {
        // userId and options go to AdBridge as given, without parsing.
        activity.runOnUiThread(() -> AdBridge.getInstance().showVideoAd(activity, userId, options));
    }

    /** The answer reaches getDeviceposcallback. */
    @JavascriptInterface
    public void getDevicepos() {
        activity.runOnUiThread(() -> LocationHelper.getInstance().startLocation(activity));
    }

    /** WeChat's answer reaches wechatLogincallback (see WXEntryActivity). */
    @JavascriptInterface
    public void wechatLogin() {
        activity.runOnUiThread(() -> new WeChatLoginHelper().sendAuthRequest(activity));
    }

    @JavascriptInterface
    public void wechatPay(String orderJson) {
        // Gson fills PayModel by field name, so the order's keys must match its fields; the
        // parsing itself happens inside the UI-thread task.
        activity.runOnUiThread(() -> new WeChatPayHelper(activity).pay(new Gson().fromJson(orderJson, PayModel.class)));
    }

    @JavascriptInterface
    public String getDeviceToken() {
        return DeviceTokenHelper.getDeviceInfoToken();
    }

    @JavascriptInterface
    public String getStorageInfo() {
        return new Gson().toJson(StorageUtil.getStorageInfo());
    }

    @JavascriptInterface
    public boolean isAccessibilityEnabled() {
        return AccessibilityChecker.isAccessibilityEnabled(activity);
    }
}
