// Stand-in for the ad SDK (not served): a banner ad with its view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd extends StubAd {
    public ExpressAdInteractionListener interactionListener;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    public boolean destroyed;
    private final View view;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * No render step here: the view exists at once and neither onRenderSuccess nor onRenderFail is
     * ever called, unlike the SDK's render().
     */
    TTNativeExpressAd(Context context, AdSlot slot) {
        super(slot);
        view = placeholder(context, Color.rgb(21, 101, 192),
                () -> interactionListener.onAdClicked(getExpressAdView(), 1), () -> interactionListener.onAdShow(getExpressAdView(), 1));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    /** Takes the ad's view off the screen; the ad shows no more. */
    public void destroy() {
        destroyed = true;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
