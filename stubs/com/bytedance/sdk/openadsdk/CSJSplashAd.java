// Stand-in for the ad SDK (not served): a splash ad that closes itself a few seconds after it is shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class CSJSplashAd extends StubAd {
    public static final long SHOW_MS = 5000;
    public SplashAdListener splashAdListener;
    private final View view;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context, AdSlot slot) {
        super(slot);
        view = placeholder(context, Color.rgb(230, 81, 0), () -> splashAdListener.onSplashAdClick(this), () -> {
            splashAdListener.onSplashAdShow(this);
            // This stub closes the ad with closeType 1 five seconds after every time the view is
            // attached, and it has no skip control. The SDK's own splash view shows a countdown
            // that the user can skip.
            new Handler(Looper.getMainLooper()).postDelayed(() -> splashAdListener.onSplashAdClose(this, 1), SHOW_MS);
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    public View getSplashView() {
        return view;
    }
}
