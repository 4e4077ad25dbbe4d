/*
 * Drives the launch flow and the ad jobs through SplashActivity, MainActivity and the page bridge.
 * The ad SDK classes are steered through static fields such as startAnswer, splashRenderError and
 * startCallback. Each test works the main looper with idle or idleFor so that posted and delayed
 * tasks run. It then checks the scripts the page received and the views left on screen.
 */
package com.dtyx.qckj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import app.ads.AdBridge;
import app.ads.ttad.BannerAdManager;
import app.ads.ttad.FullScreenAdManager;
import app.ads.ttad.RewardAdManager;

/** The start and the ad jobs. */
public class AdJobsTest extends PageTestBase {

    /**
     * setup() takes SplashActivity through create, start and resume, so initAdSdk has already been
     * called when this returns.
     */
    private static Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Checks that the launcher started MainActivity and is finishing; the intent is returned so
     * that the test can build MainActivity from it.
     */
    private static Intent assertOpenedMain(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return next;
    }

    /**
     * After one idle, the splash view is the launcher's only content and nothing has been started.
     * Advancing by SHOW_MS lets the splash close itself, which must open MainActivity and load
     * PAGE_URL.
     */
    @Test
    public void startShowsSplashThenMain() {
        Activity launcher = launch();
        idle();
        ViewGroup content = launcher.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0).isShown());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        idleFor(CSJSplashAd.SHOW_MS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, assertOpenedMain(launcher)).setup().get();
        assertEquals(MainActivity.PAGE_URL, shadowOf((WebView) root(main).getChildAt(0)).getLastLoadedUrl());
    }

    /**
     * A failing SDK start skips the splash: a single idle is enough for MainActivity to open.
     */
    @Test
    public void startOpensMainWhenSdkFails() {
        TTAdSdk.startAnswer = 40001;
        Activity launcher = launch();
        idle();
        assertOpenedMain(launcher);
    }

    @Test
    public void startOpensMainWhenSplashFailsToRender() {
        TTAdNative.splashRenderError = new CSJAdError(4011, "render failed");
        Activity launcher = launch();
        idle();
        assertOpenedMain(launcher);
    }

    /**
     * With startAnswer -1 the start never answers. Nothing opens by 3400 ms, but MainActivity has
     * opened by 3500 ms, so the fallback fires in between. A success that arrives afterwards must
     * neither start another activity nor add the splash view.
     */
    @Test
    public void startOpensMainOnceWhenSdkIsSilent() {
        TTAdSdk.startAnswer = -1;
        Activity launcher = launch();
        idleFor(3400);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        idleFor(100);
        assertOpenedMain(launcher);

        TTAdSdk.startCallback.success();
        idleFor(CSJSplashAd.SHOW_MS);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildCount());
    }

    /**
     * Before MainActivity exists there is no bridge, so pushes are dropped. Afterwards sendResult
     * single-quotes and escapes the data: it's arrives as 'it\'s', and a, backslash, b, newline, c
     * arrives as 'a\\b\nc'. callJs appends an empty argument list.
     */
    @Test
    public void pagePushesAreQuotedAndNeedABridge() {
        AdBridge ads = AdBridge.getInstance();
        ads.sendResult("cb", "it's");
        ads.callJs("close_ad");
        idle();
        assertTrue(scripts.isEmpty());

        startMain();
        ads.sendResult("cb", "it's");
        ads.sendResult("cb", "a\\b\nc");
        ads.callJs("close_ad");
        idle();
        assertEquals(Arrays.asList("cb('it\\'s')", "cb('a\\\\b\\nc')", "close_ad()"), scripts);
    }

    /**
     * Two showBanner calls must leave one view in the container. A click and a download event each
     * push one script, and the download message joins the file and app names with a comma.
     * Choosing a dislike reason destroys the ad and empties the container at once, with no idle
     * needed.
     */
    @Test
    public void bannerShowsInTheContainerAndReportsToThePage() {
        MainActivity main = startMain();
        page(main).showBanner();
        page(main).showBanner();
        idle();
        ViewGroup container = (ViewGroup) root(main).getChildAt(1);
        TTNativeExpressAd ad = BannerAdManager.getInstance().bannerAd;
        View view = ad.getExpressAdView();
        assertEquals(1, container.getChildCount());
        assertEquals(container, view.getParent());

        view.performClick();
        ad.downloadListener.onDownloadActive(100, 10, "game.apk", "Game");
        idle();
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("click_ad('{"));
        assertTrue(scripts.get(0).contains("\"SlotId\":\"YOUR_BANNER_CODE_ID\""));
        assertEquals("lisenter_downcallback('{\"status\" : \"onDownloadActive\",\"msg\":\"game.apk,Game\"}')", scripts.get(1));

        ad.dislikeCallback.onSelected(0, "not interested", false);
        assertTrue(ad.destroyed);
        assertEquals(0, container.getChildCount());
    }

    /**
     * A non-null show eCPM is taken as the sign that the ad was shown. The bar click pushes one
     * click_ad script naming the full-screen slot.
     */
    @Test
    public void fullScreenAdShowsOnceCachedAndReportsBarClick() {
        MainActivity main = startMain();
        page(main).showInterstitial();
        idle();
        TTFullScreenVideoAd ad = FullScreenAdManager.getInstance().fullScreenVideoAd;
        assertTrue(ad.getMediationManager().getShowEcpm() != null);

        ad.interactionListener.onAdVideoBarClick();
        idle();
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0).startsWith("click_ad('{") && scripts.get(0).contains("YOUR_FULLSCREEN_CODE_ID"));
    }

    /**
     * The first request only preloads one ad and shows nothing; the second shows it, with the user
     * id in the custom data. Close, skip and an unverified reward together give exactly these four
     * scripts. A verified reward carrying a transId pushes it as JSON to both close_ad and
     * close_ad2.
     */
    @Test
    public void rewardVideoPreloadsFirstThenShowsAndReportsClose() {
        MainActivity main = startMain();
        page(main).showVideoAd("u1", "o1");
        idle();
        assertEquals(1, TTAdSdk.getMediationManager().preloaded.size());
        assertNull(RewardAdManager.getInstance().rewardVideoAd);

        page(main).showVideoAd("u1", "o1");
        idle();
        TTRewardVideoAd ad = RewardAdManager.getInstance().rewardVideoAd;
        assertEquals("u1", ad.getMediationManager().getShowEcpm().getCustomData().get("userId"));

        ad.interactionListener.onAdClose();
        ad.interactionListener.onSkippedVideo();
        ad.interactionListener.onRewardArrived(false, 0, new Bundle());
        idle();
        assertEquals(Arrays.asList("close_ad()", "close_ad2('close')", "close_ad()", "close_ad2('skip')"), scripts);

        scripts.clear();
        Bundle extra = new Bundle();
        extra.putString("transId", "t1");
        ad.interactionListener.onRewardArrived(true, 0, extra);
        idle();
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0).startsWith("close_ad('{") && scripts.get(0).contains("\"transId\":\"t1\""));
        assertTrue(scripts.get(1).startsWith("close_ad2('{") && scripts.get(1).contains("\"transId\":\"t1\""));
    }

    /**
     * isReady reads the shared AdBridge singleton. It is false while the start is silent, and true
     * for the same MainActivity after a second launch whose start succeeds.
     */
    @Test
    public void adsAreReadyOnlyAfterTheSdkStarted() {
        TTAdSdk.startAnswer = -1;
        launch();
        MainActivity main = startMain();
        idle();
        assertFalse(page(main).isReady());

        TTAdSdk.startAnswer = 0;
        launch();
        idle();
        assertTrue(page(main).isReady());
    }
}
