package app.ads.ttad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import app.ads.AdBridge;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.ViewUtil;

public class SplashAdManager {
    private CSJSplashAd splashAd;

    private static class SplashAdHolder {
        private static SplashAdManager instance = new SplashAdManager();
    }

    public static SplashAdManager getInstance() {
        return SplashAdHolder.instance;
    }


    //启动页广告
    public void showSplash(Activity activity, ViewGroup adContainer) {
        LogUtil.log("show>>");

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(AppUtils.getScreenWidth(activity), AppUtils.getScreenHeight(activity))
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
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

                splashAd = csjSplashAd;

                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        AdBridge.getInstance().sendShowEcpm("click_ad", splashAd.getMediationManager());
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        AdBridge.getInstance().openMainActivity(activity);
                    }

                });
                splashAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {
                        LogUtil.log("{\"status\" : \"onDownloadActive\",\"msg\":\"" + s + "," + s1 + "\"}");
                        AdBridge.getInstance().sendResult("lisenter_downcallback", "{\"status\" : \"onDownloadActive\",\"msg\":\"" + s + "," + s1 + "\"}");
                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {
                        LogUtil.log("{\"status\" : \"onDownloadPaused\",\"msg\":\"" + s + "," + s1 + "\"}");
                        AdBridge.getInstance().sendResult("lisenter_downcallback", "{\"status\" : \"onDownloadPaused\",\"msg\":\"" + s + "," + s1 + "\"}");
                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {
                        LogUtil.log("{\"status\" : \"onDownloadFailed\",\"msg\":\"" + s + "," + s1 + "\"}");
                        AdBridge.getInstance().sendResult("lisenter_downcallback", "{\"status\" : \"onDownloadFailed\",\"msg\":\"" + s + "," + s1 + "\"}");
                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {
                        LogUtil.log("{\"status\" : \"onDownloadFinished\",\"msg\":\"" + s + "," + s1 + "\"}");
                        AdBridge.getInstance().sendResult("lisenter_downcallback", "{\"status\" : \"onDownloadFinished\",\"msg\":\"" + s + "," + s1 + "\"}");
                    }

                    @Override
                    public void onInstalled(String s, String s1) {
                        LogUtil.log("{\"status\" : \"onInstalled\",\"msg\":\"" + s + "," + s1 + "\"}");
                        AdBridge.getInstance().sendResult("lisenter_downcallback", "{\"status\" : \"onInstalled\",\"msg\":\"" + s + "," + s1 + "\"}");
                    }
                });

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
