/*
 * Loads a full-screen splash ad, renders it into a container the caller supplies, and then hands
 * control to the main activity. showSplash builds an ad slot sized to the screen and starts an
 * asynchronous load. The listener then either attaches the rendered view or, if loading or
 * rendering fails, opens the main activity straight away. After rendering, the ad's click, close
 * and app-download events go out through AdBridge, and every way out of the splash ends in
 * openMainActivity. The singleton keeps only the most recently rendered ad.
 */
package app.ads.ttad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import app.ads.AdBridge;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.ViewUtil;

public class SplashAdManager {
    /**
     * Set only in onSplashRenderSuccess and replaced on each successful render. The click listener
     * reads this field rather than its parameter, so the click report always uses the newest
     * rendered ad.
     */
    private CSJSplashAd splashAd;

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so the
     * single instance is created lazily and safely across threads.
     */
    private static class SplashAdHolder {
        private static SplashAdManager instance = new SplashAdManager();
    }

    public static SplashAdManager getInstance() {
        return SplashAdHolder.instance;
    }


    //启动页广告
    public void showSplash(Activity activity, ViewGroup adContainer) {
        // Each call creates a new TTAdNative for the given activity and starts a new load. The
        // anonymous listener captures activity and adContainer, and its callbacks use them after
        // this method has already returned.
        LogUtil.log("show>>");

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The requested image size is the full screen width and height that AppUtils reports, for
        // example 1080 by 2340 on such a screen.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(AppUtils.getScreenWidth(activity), AppUtils.getScreenHeight(activity))
                .build();

        // Load success only logs; the view is attached later in onSplashRenderSuccess. Both the
        // load-failure and render-failure callbacks open the main activity, so a failed ad never
        // stops the user on the splash.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                LogUtil.log("onSplashLoadSuccess>>");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                LogUtil.log("onSplashLoadFail>>" + csjAdError.getCode() + "," + csjAdError.getMsg());

                AdBridge.getInstance().openMainActivity(activity);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                LogUtil.log("onSplashRenderSuccess>>");

                // Stored before the listeners are attached, because the click handler below reads
                // the ad through this field.
                splashAd = csjSplashAd;

                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        // Reports the click under the event name "click_ad", together with the
                        // mediation manager of the stored ad.
                        AdBridge.getInstance().sendShowEcpm("click_ad", splashAd.getMediationManager());
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        // Closing moves on to the main activity whatever the close type i is.
                        // onSplashAdShow does nothing.
                        AdBridge.getInstance().openMainActivity(activity);
                    }

                });
                // Every download state except onIdle is logged and sent to AdBridge under
                // "lisenter_downcallback" as a JSON-shaped string with status and msg. The msg
                // field is fileName and appName joined by a comma, and byte counts are not passed
                // on.
                splashAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.log("{\"status\" : \"onDownloadActive\",\"msg\":\"" + fileName + "," + appName + "\"}");
                        AdBridge.getInstance().sendResult("lisenter_downcallback", "{\"status\" : \"onDownloadActive\",\"msg\":\"" + fileName + "," + appName + "\"}");
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.log("{\"status\" : \"onDownloadPaused\",\"msg\":\"" + fileName + "," + appName + "\"}");
                        AdBridge.getInstance().sendResult("lisenter_downcallback", "{\"status\" : \"onDownloadPaused\",\"msg\":\"" + fileName + "," + appName + "\"}");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.log("{\"status\" : \"onDownloadFailed\",\"msg\":\"" + fileName + "," + appName + "\"}");
                        AdBridge.getInstance().sendResult("lisenter_downcallback", "{\"status\" : \"onDownloadFailed\",\"msg\":\"" + fileName + "," + appName + "\"}");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.log("{\"status\" : \"onDownloadFinished\",\"msg\":\"" + fileName + "," + appName + "\"}");
                        AdBridge.getInstance().sendResult("lisenter_downcallback", "{\"status\" : \"onDownloadFinished\",\"msg\":\"" + fileName + "," + appName + "\"}");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtil.log("{\"status\" : \"onInstalled\",\"msg\":\"" + fileName + "," + appName + "\"}");
                        AdBridge.getInstance().sendResult("lisenter_downcallback", "{\"status\" : \"onInstalled\",\"msg\":\"" + fileName + "," + appName + "\"}");
                    }
                });

                // ViewUtil.prepare runs on the view before it is attached. The container is
                // emptied first, so a repeated render leaves only the newest ad view.
                View view = splashAd.getSplashView();
                ViewUtil.prepare(view);

                adContainer.removeAllViews();
                adContainer.addView(view);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                LogUtil.log("onSplashRenderFail>>" + csjAdError.getCode() + "," + csjAdError.getMsg());

                AdBridge.getInstance().openMainActivity(activity);
            }
        }, 3500);
    }
}
