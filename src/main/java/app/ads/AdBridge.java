/*
 * Connects the app's web page to the ad SDK. A single shared instance holds the script bridge,
 * starts the SDK with a fallback to MainActivity on timeout, and hands show requests to the
 * per-format managers in app.ads.ttad. Results go back to the page by evaluating JavaScript calls.
 * sendShowEcpm, sendShowEcpmWithTransId and sendResult pass one single-quoted string argument
 * escaped by escapeJs, while callJs calls a function with no arguments. Every page call is dropped
 * silently while jsBridge is null, so setJsBridge must run before ad events are meant to reach the
 * page. initDone and timeOut coordinate the SDK start callbacks with the delayed timer in
 * initAdSdk.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.dtyx.qckj.MainActivity;

import org.json.JSONObject;

import app.ads.ttad.BannerAdManager;
import app.ads.ttad.FullScreenAdManager;
import app.ads.ttad.RewardAdManager;
import app.ads.ttad.SplashAdManager;
import bridge.ScriptBridge;
import app.util2.AppUtils;
import app.util2.LogUtil;

public class AdBridge {
    /**
     * Null until setJsBridge is called; every method that talks to the page checks it and does
     * nothing while it is null.
     */
    public ScriptBridge jsBridge;
    /**
     * Set only by onInitTimeout; once true, both SDK start callbacks return without acting,
     * because MainActivity has already been opened.
     */
    public boolean timeOut;
    /**
     * Set by either SDK start callback, success or fail; the delayed check and onInitTimeout both
     * skip the timeout path once it is true.
     */
    public boolean initDone;
    /**
     * Holder class: the shared AdBridge is created when SdkHolder is first touched, at the latest
     * on the first getInstance call.
     */
    public static class SdkHolder {
        public static AdBridge sdk = new AdBridge();
    }

    public static AdBridge getInstance() {
        return SdkHolder.sdk;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes must be doubled first. Example: a'b becomes a\'b; if quotes were escaped
        // first, the backslash added for the quote would then be doubled to a\\'b, and the quote
        // would end the literal.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Appends empty parentheses, so fun must name a JavaScript function the page can reach; for
     * example "close_ad" runs close_ad() with no arguments.
     */
    public void callJs(String fun) {
        if (jsBridge != null) {
            jsBridge.getWebView().evaluateJs(fun + "()");
        }
    }

    /**
     * Reports the shown ad as JSON text to the page function named by callback. Each field is read
     * from the manager's show ECPM info and pasted in as a quoted string, with customData built as
     * a nested object, so a click yields click_ad('{"SdkName":"...",...}'). When manager is null
     * or has no show info, the function still runs, with an empty string argument.
     */
    public void sendShowEcpm(String callback, MediationBaseManager manager) {
        String ecpmResult = "";
        MediationAdEcpmInfo showEcpm = manager != null ? manager.getShowEcpm() : null;
        if (showEcpm != null) {
            ecpmResult = "{\"SdkName\":\"" + showEcpm.getSdkName() + "\","
                    + "\"CustomSdkName\":\"" + showEcpm.getCustomSdkName() + "\","
                    + "\"SlotId\":\"" + showEcpm.getSlotId() + "\","
                    + "\"Ecpm\":\"" + showEcpm.getEcpm() + "\","
                    + "\"ReqBiddingType\":\"" + showEcpm.getReqBiddingType() + "\","
                    + "\"ErrorMsg\":\"" + showEcpm.getErrorMsg() + "\","
                    + "\"RequestId\":\"" + showEcpm.getRequestId() + "\","
                    + "\"RitType\":\"" + showEcpm.getRitType() + "\","
                    + "\"AbTestId\":\"" + showEcpm.getAbTestId() + "\","
                    + "\"ScenarioId\":\"" + showEcpm.getScenarioId() + "\","
                    + "\"SegmentId\":\"" + showEcpm.getSegmentId() + "\","
                    + "\"Channel\":\"" + showEcpm.getChannel() + "\","
                    + "\"SubChannel\":\"" + showEcpm.getSubChannel() + "\","
                    + "\"customData\":" + new JSONObject(showEcpm.getCustomData()) + "}";
            LogUtil.log(ecpmResult);
        }
        if(jsBridge!=null) {
            // escapeJs keeps quotes and newlines in the JSON from ending the single-quoted
            // argument early.
            jsBridge.getWebView().evaluateJs(callback + "(\'" + escapeJs(ecpmResult) + "\')");
        }
    }

    /**
     * Builds the same JSON as sendShowEcpm plus a transId field before customData; a null transId
     * is written as the text "null" inside quotes.
     */
    public void sendShowEcpmWithTransId(String callback, MediationBaseManager manager,String transId) {
        String ecpmResult = "";
        MediationAdEcpmInfo showEcpm = manager != null ? manager.getShowEcpm() : null;
        if (showEcpm != null) {
            ecpmResult = "{\"SdkName\":\"" + showEcpm.getSdkName() + "\","
                    + "\"CustomSdkName\":\"" + showEcpm.getCustomSdkName() + "\","
                    + "\"SlotId\":\"" + showEcpm.getSlotId() + "\","
                    + "\"Ecpm\":\"" + showEcpm.getEcpm() + "\","
                    + "\"ReqBiddingType\":\"" + showEcpm.getReqBiddingType() + "\","
                    + "\"ErrorMsg\":\"" + showEcpm.getErrorMsg() + "\","
                    + "\"RequestId\":\"" + showEcpm.getRequestId() + "\","
                    + "\"RitType\":\"" + showEcpm.getRitType() + "\","
                    + "\"AbTestId\":\"" + showEcpm.getAbTestId() + "\","
                    + "\"ScenarioId\":\"" + showEcpm.getScenarioId() + "\","
                    + "\"SegmentId\":\"" + showEcpm.getSegmentId() + "\","
                    + "\"Channel\":\"" + showEcpm.getChannel() + "\","
                    + "\"SubChannel\":\"" + showEcpm.getSubChannel() + "\","
                    + "\"transId\":\"" + transId + "\","
                    + "\"customData\":" + new JSONObject(showEcpm.getCustomData()) + "}";
            LogUtil.log(ecpmResult);
        }
        if(jsBridge!=null) {
            jsBridge.getWebView().evaluateJs(callback + "(\'" + escapeJs(ecpmResult) + "\')");
        }
    }
    /**
     * Sends any value as its String.valueOf text, so null data arrives as 'null'; for example
     * sendResult("close_ad2", "skip") runs close_ad2('skip').
     */
    public void sendResult(String callback,Object data){
        if(jsBridge!=null) {
            jsBridge.getWebView().evaluateJs(callback + "(\'" + escapeJs(String.valueOf(data)) + "\')");
        }
    }
    /**
     * Finishing after starting takes the calling screen off the back stack, so Back from
     * MainActivity does not return to it.
     */
    public void openMainActivity(Activity activity){
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
    /**
     * Initialises the SDK, then starts it. On success, callback.init must move the app on, while a
     * failed start and the timeout open MainActivity themselves. It must be called on a thread
     * with a Looper, such as the main thread, because new Handler() with no arguments binds to the
     * calling thread's Looper.
     */
    public void initAdSdk(Activity activity,InitCallback callback){
        TTAdSdk.init(activity, new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName(AppUtils.getAppName())
                .debug(false)
                .useMediation(true)
                .build());

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Marking done before checking timeOut lets the timer skip its work. Example: an
                // answer at 2000 ms runs callback.init and the 3500 ms check does nothing; an
                // answer at 5000 ms finds timeOut set at 3500 ms and returns.
                initDone=true;
                if(timeOut){
                    return;
                }
                LogUtil.log("init>>success");
                callback.init();
            }

            @Override
            public void fail(int code, String msg) {
                initDone=true;
                if(timeOut){
                    return;
                }
                LogUtil.log("init>>fail:"+code+","+msg);
                // A failed start still opens the main screen, so the user is not left on the
                // current one.
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        // Fall back to the main screen if the SDK has not answered in time
        new Handler().postDelayed(()->{
            // The 3500 ms delay is the longest the caller waits for either start callback before
            // moving on.
            if(!initDone) {
                onInitTimeout(activity);
            }
        },3500);
    }

    /**
     * Re-checks initDone in case a start callback set it after the delayed check. Setting timeOut
     * before opening MainActivity makes any later start callback return early.
     */
    private void onInitTimeout(Activity activity){
        if(initDone){
            return;
        }
        LogUtil.log("init>>time out");
        timeOut=true;
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Implemented by the caller of initAdSdk; init runs only after a successful start that arrives
     * before the timeout.
     */
    public interface InitCallback {
        void init();
    }

    public void setJsBridge(ScriptBridge bridge) {
        this.jsBridge = bridge;
    }

    public boolean isReady() {
        return TTAdSdk.isSdkReady();
    }

    public void showSplash(Activity activity, String codeId, String extra) {
        // Hands the activity's content root view to SplashAdManager as the splash container.
        SplashAdManager.getInstance().showSplash(activity, activity.findViewById(android.R.id.content));
    }

    public void showBanner(Activity activity, ViewGroup container) {
        BannerAdManager.getInstance().loadBanner(activity, container);
    }

    public void showInterstitial(Activity activity) {
        // The full-screen manager loads and shows in one step, so the ad appears as soon as the
        // SDK has cached it.
        FullScreenAdManager.getInstance().loadFullScreenVideo(activity);
    }

    /**
     * Rewarded videos go through RewardAdManager, whose first call only preloads and creates its
     * ad loader; videos are requested and shown from the next call on.
     */
    public void showVideoAd(Activity activity, String userId, String options) {
        RewardAdManager.getInstance().loadRewardVideo(activity, userId, options);
    }
}
