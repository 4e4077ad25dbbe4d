/*
 * Loads and shows rewarded videos in two stages tied to the adNative field. The first
 * loadRewardVideo call finds it null, preloads the reward slot through the mediation manager,
 * creates the loader and returns without showing anything. Each later call requests an ad with the
 * user id and options and shows it once the SDK reports it cached. Outcomes go to the page through
 * AdBridge: close and skip call close_ad() and close_ad2 with 'close' or 'skip', and a valid
 * reward sends the show ECPM JSON with its transId to both functions. Clicks and downloads are
 * reported as in the other managers.
 */
package app.ads.ttad;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdBridge;
import app.util2.LogUtil;

public class RewardAdManager {
    /**
     * Last ad delivered. The listeners read this field when they fire, so they report on whichever
     * ad was stored last.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Null until preloadRewardVideo runs. loadRewardVideo treats a non-null value as proof that
     * preloading happened and reuses it for every later request.
     */
    public TTAdNative adNative;

    public static class RewardHolder {
        public static RewardAdManager instance = new RewardAdManager();
    }

    /**
     * Builds one preload request for the reward slot and hands it to the mediation manager, then
     * creates the loader that loadRewardVideo uses.
     */
    public void preloadRewardVideo(Activity activity,String userId, String options) {
        AdSlot adSlot = new AdSlot.Builder()
                .build();
        List<String> codeIds = new ArrayList<>();
        codeIds.add("YOUR_REWARD_CODE_ID");

        MediationPreloadRequestInfo mediationPreloadRequestInfo = new MediationPreloadRequestInfo(7, adSlot, codeIds);
        List<IMediationPreloadRequestInfo> adRequestInfo = new ArrayList<>();
        adRequestInfo.add(mediationPreloadRequestInfo);
        TTAdSdk.getMediationManager().preload(activity, adRequestInfo, 2, 2);

        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    public void loadRewardVideo(Activity activity, String userId, String options) {
        // Example: the first tap only preloads and no video appears; the second tap reaches the
        // request below.
        if (adNative == null) {
            preloadRewardVideo(activity,userId, options);
            return;
        }
        // userId and options travel as mediation extras, and userId is also set on the slot
        // itself.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject("userId",userId)
                .setExtraObject("options",options)
                .build();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_CODE_ID")
                .setUserID(userId)
                .setAdCount(1)
                .setOrientation(1)
                .setMediationAdSlot(mediationAdSlot)
                .build();

        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.log( "reward load onError:" + code + "," + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stores the ad without showing it; showing waits for the cached callback that
                // carries the ad.
                LogUtil.log( "onRewardVideoAdLoad:");
                rewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                LogUtil.log( "onRewardVideoCached:");
                rewardVideoAd = ttRewardVideoAd;

                // The interaction listener is attached before showRewardVideoAd, so show, close
                // and reward events reach it.
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.log( "onRewardVideoCached:" + "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdBridge.getInstance().sendShowEcpm("click_ad", rewardVideoAd.getMediationManager());
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.log( "onAdClose>>");
                        // Close and skip both call close_ad with no arguments and close_ad2 with a
                        // reason, so a page can listen on either function; close sends 'close'.
                        AdBridge.getInstance().callJs("close_ad");
                        AdBridge.getInstance().sendResult("close_ad2","close");
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.log( "onSkippedVideo>>");
                        AdBridge.getInstance().callJs("close_ad");
                        AdBridge.getInstance().sendResult("close_ad2","skip");
                    }

                    @Override
                    public void onRewardArrived(boolean rewardValid, int rewardType, Bundle bundle) {
                        LogUtil.log( "onRewardArrived>>"+rewardValid);
                        // Only a valid reward is reported. Its ECPM JSON with transId goes to both
                        // close_ad and close_ad2, so close_ad can receive this JSON as well as the
                        // no-argument call from onAdClose. An invalid reward sends nothing.
                        if(rewardValid){
                            // A missing transId gives null, which sendShowEcpmWithTransId writes
                            // as "null".
                            String transId=(String)bundle.get("transId");
                            AdBridge.getInstance().sendShowEcpmWithTransId("close_ad", rewardVideoAd.getMediationManager(),transId);
                            AdBridge.getInstance().sendShowEcpmWithTransId("close_ad2", rewardVideoAd.getMediationManager(),transId);
                        }
                    }

                });

                rewardVideoAd.showRewardVideoAd(activity);

                // Reports downloads to lisenter_downcallback in the same JSON text form as the
                // other managers.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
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
            }
        });
    }

    public static RewardAdManager getInstance() {
        return RewardHolder.instance;
    }
}
