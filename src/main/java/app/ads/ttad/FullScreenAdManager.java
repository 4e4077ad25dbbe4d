/*
 * Requests a full-screen video ad and shows it as soon as the SDK reports it cached, so each
 * loadFullScreenVideo call leads straight to a display with no separate show step. The load
 * listener receives the ad twice, on load and on cache, and stores it in fullScreenVideoAd both
 * times. Only the cached callback attaches the interaction and download listeners and then shows
 * the ad over the activity passed in. Clicks forward the ad's show ECPM to click_ad and download
 * events go to lisenter_downcallback through AdBridge; load errors, closes, skips and completions
 * are only logged.
 */
package app.ads.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import app.ads.AdBridge;
import app.util2.LogUtil;

public class FullScreenAdManager {
    /**
     * Last ad delivered by the SDK. The click listener reads this field when fired, so a later
     * load changes which ad's ECPM is reported.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;

    public static class FullScreenHolder {
        public static FullScreenAdManager manager = new FullScreenAdManager();
    }

    public void loadFullScreenVideo(Activity activity) {

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Starts the video muted at 0.7 volume and asks for bid result notification.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setMuted(true)
                .setVolume(0.7f)
                .setBidNotify(true)
                .build();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_FULLSCREEN_CODE_ID")
                .setOrientation(1)
                .setMediationAdSlot(mediationAdSlot)
                .build();

        // Each call sends a new request; a call made while an ad is showing replaces
        // fullScreenVideoAd when the new ad arrives.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtil.log("InterstitialFull onError code = " + code + " msg = " + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtil.log( "InterstitialFull onFullScreenVideoLoaded");
                fullScreenVideoAd = ad;
            }

            // This form carries no ad and only logs; the display path runs in the overload below.
            @Override
            public void onFullScreenVideoCached() {
                LogUtil.log( "InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                LogUtil.log( "InterstitialFull onFullScreenVideoCached");
                fullScreenVideoAd = ad;
                // Listeners are attached before showFullScreenVideoAd, so the first show and click
                // events already reach them.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.log( "InterstitialFull onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.log( "InterstitialFull onAdVideoBarClick");
                        AdBridge.getInstance().sendShowEcpm("click_ad",fullScreenVideoAd.getMediationManager());
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.log( "InterstitialFull onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.log( "InterstitialFull onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.log( "InterstitialFull onSkippedVideo");
                    }
                });
                // Download events are reported to lisenter_downcallback in the same JSON text form
                // as the banner's: status holds the event name, and msg holds the file and app
                // names joined by a comma.
                fullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        AdBridge.getInstance().sendResult("lisenter_downcallback","{\"status\" : \"onDownloadActive\",\"msg\":\"" + fileName + "," + appName + "\"}");
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        AdBridge.getInstance().sendResult("lisenter_downcallback","{\"status\" : \"onDownloadPaused\",\"msg\":\"" + fileName + "," + appName + "\"}");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        AdBridge.getInstance().sendResult("lisenter_downcallback","{\"status\" : \"onDownloadFailed\",\"msg\":\"" + fileName + "," + appName + "\"}");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        AdBridge.getInstance().sendResult("lisenter_downcallback","{\"status\" : \"onDownloadFinished\",\"msg\":\"" + fileName + "," + appName + "\"}");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        AdBridge.getInstance().sendResult("lisenter_downcallback","{\"status\" : \"onInstalled\",\"msg\":\"" + fileName + "," + appName + "\"}");
                    }
                });
                // Shows over the activity captured when loadFullScreenVideo was called.
                fullScreenVideoAd.showFullScreenVideoAd(activity);
            }
        });

    }


    public static FullScreenAdManager getInstance() {
        return FullScreenHolder.manager;
    }
}
