/*
 * Loads one banner express ad into a container supplied by the caller and keeps it in bannerAd,
 * destroying the banner held before whenever a new one arrives. AdBridge.showBanner calls
 * loadBanner on the shared instance. The SDK's load callback then wires the click, dislike and
 * download listeners and swaps the ad's view into the container. Clicks send the ad's show ECPM to
 * the page function click_ad, and download progress goes to lisenter_downcallback, both through
 * AdBridge, so they reach the page only when AdBridge has a script bridge.
 */
package app.ads.ttad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.List;

import app.ads.AdBridge;
import app.util2.AppUtils;
import app.util2.LogUtil;

public class BannerAdManager {
    /**
     * Latest loaded banner, or null before the first successful load. The listeners below read
     * this field when they fire, so after a newer load they act on the newer ad.
     */
    public TTNativeExpressAd bannerAd;
    /**
     * Holds the one shared manager, created on first use of the holder class.
     */
    public static class BannerHolder {
        public static BannerAdManager manager = new BannerAdManager();
    }

    /**
     * Each call makes a fresh request, and nothing is shown until the SDK calls back. A failed
     * load only logs, leaving any banner already in the container in place.
     */
    public void loadBanner(Activity activity, ViewGroup container) {
        // Lets the mediated banner show its own close button.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder().setAllowShowCloseBtn(true).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The requested size is the full screen width by 90 dp, converted to pixels by
        // AppUtils.dp2px.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID")
                .setOrientation(2)
                .setImageAcceptedSize(AppUtils.getScreenWidth(activity),
                        AppUtils.dp2px(activity, 90.0F)
                )
                .setMediationAdSlot(mediationAdSlot)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.log("banner load onError:" + code + "," + msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad in the list is used; a null or empty list falls to the else
                // branch, which logs and keeps the current banner.
                if (ads != null && ads.size() > 0) {
                    LogUtil.log("banner load success");
                    // Destroying the old banner before replacing it keeps a single banner ad held
                    // by this manager.
                    if (bannerAd != null) {
                        bannerAd.destroy();
                    }
                    bannerAd = ads.get(0);
                    bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            LogUtil.log("banner clicked");
                            // Reports the clicked ad's show ECPM to the page function click_ad.
                            AdBridge.getInstance().sendShowEcpm("click_ad", bannerAd.getMediationManager());
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            LogUtil.log("banner showed");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            LogUtil.log("banner renderFail, errCode" + code + ", errMsg: " + msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            LogUtil.log("banner render success");
                        }
                    });

                    bannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            LogUtil.log("banner closed");
                            // Choosing any dislike reason takes the banner off the screen and destroys the ad.
                            if (container != null) {
                                container.removeAllViews();
                            }
                            bannerAd.destroy();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    // Each download event sends JSON text to lisenter_downcallback with the event
                    // name in status and the file and app names joined by a comma in msg; byte
                    // counts are not passed on. Example: onDownloadFinished for file a.apk and app
                    // Foo sends {"status" : "onDownloadFinished","msg":"a.apk,Foo"}.
                    bannerAd.setDownloadListener(new TTAppDownloadListener() {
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

                    View bannerView = bannerAd.getExpressAdView();
                    // The banner appears only if the ad has a view and a container was given.
                    // Clearing the container first replaces earlier banners rather than stacking
                    // them.
                    if (bannerView != null && container != null) {
                        container.removeAllViews();
                        container.addView(bannerView);
                    }
                } else {
                    LogUtil.log("banner load success, but list is null");
                }
            }
        });
    }

    public static BannerAdManager getInstance() {
        return BannerHolder.manager;
    }

}
