/*
 * Only starts the work: the splash request waits for initAdSdk's callback, and nothing in this
 * class opens MainActivity itself.
 */
package com.dtyx.qckj;

import android.app.Activity;
import android.os.Bundle;

import app.ads.AdBridge;

/**
 * The launcher: starts the ad SDK and shows the splash ad, then MainActivity.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdBridge.getInstance().initAdSdk(this, () -> AdBridge.getInstance().showSplash(this, "YOUR_SPLASH_CODE_ID", ""));
    }
}
