/*
 * Builds the screen in code and wires the bridge before loading the page. The same ScriptBridge is
 * registered as the page's interface and also handed to AdBridge and LocationHelper. Their later
 * results therefore reach this web view.
 */
package com.dtyx.qckj;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ads.AdBridge;
import app.location.LocationHelper;
import app.util2.LogUtil;
import bridge.ScriptBridge;
import bridge.ScriptWebView;

/**
 * Shows the page, with a container for the banner below it.
 */
public class MainActivity extends Activity {
    public static final String PAGE_URL = "file:///android_asset/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScriptWebView webView = new ScriptWebView(this);
        FrameLayout bannerContainer = new FrameLayout(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the web view all the height that the wrapped banner
        // container leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bannerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        ScriptBridge bridge = new ScriptBridge(this, webView, bannerContainer);
        // JavaScript and the interface are set before loadUrl, so the very first page load already
        // sees bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, ScriptBridge.NAME);
        AdBridge.getInstance().setJsBridge(bridge);
        LocationHelper.getInstance().setBridge(bridge);
        LogUtil.log("page>>" + PAGE_URL);
        webView.loadUrl(PAGE_URL);
    }
}
