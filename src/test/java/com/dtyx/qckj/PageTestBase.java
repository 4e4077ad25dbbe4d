/*
 * Base for the Robolectric tests. Every WebView gets PageShadow, which records each script in the
 * shared scripts list instead of running it. Before each test, resetApp restores fresh singletons
 * and the default ad SDK answers. The helpers drive the main looper and reach into MainActivity's
 * layout.
 */
package com.dtyx.qckj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdBridge;
import app.ads.ttad.BannerAdManager;
import app.ads.ttad.FullScreenAdManager;
import app.ads.ttad.RewardAdManager;
import bridge.ScriptBridge;

/**
 * Starts the app's screens under Robolectric, and records every script that reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageTestBase.PageShadow.class)
public abstract class PageTestBase {
    /**
     * Static so that the shadow can append to it; because ScriptWebView posts its scripts, they
     * only land here after idle().
     */
    static final List<String> scripts = new ArrayList<>();

    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        @Implementation
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    @Before
    public void resetApp() {
        // the app's singletons outlive a test in Robolectric's class loader; a process starts afresh
        scripts.clear();
        AdBridge.SdkHolder.sdk = new AdBridge();
        BannerAdManager.BannerHolder.manager = new BannerAdManager();
        FullScreenAdManager.FullScreenHolder.manager = new FullScreenAdManager();
        RewardAdManager.RewardHolder.instance = new RewardAdManager();
        // Defaults: the SDK start succeeds, the splash renders, and nothing is preloaded.
        TTAdSdk.startAnswer = 0;
        TTAdNative.splashRenderError = null;
        TTAdSdk.getMediationManager().preloaded.clear();
    }

    /**
     * Runs every task already due on the main looper, without advancing the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by ms, running delayed tasks such as the splash close.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** MainActivity's layout: the web view, then the banner container. */
    static ViewGroup root(MainActivity main) {
        // content holds the LinearLayout that MainActivity set as its content view; these casts
        // fail if that layout changes.
        return (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The object the page calls, as the web view holds it. */
    static ScriptBridge page(MainActivity main) {
        return (ScriptBridge) shadowOf((WebView) root(main).getChildAt(0)).getJavascriptInterface(ScriptBridge.NAME);
    }
}
