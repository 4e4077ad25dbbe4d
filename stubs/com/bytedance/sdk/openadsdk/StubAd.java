// Stand-in for the ad SDK (not served): what every ad of the stand-in has. The listeners that the
// app sets stay in plain fields, so a test can fire an event as the SDK would.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public abstract class StubAd {
    public final AdSlot slot;
    public TTAppDownloadListener downloadListener;
    private final MediationBaseManager mediationManager = new MediationBaseManager();

    StubAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    /** The ad was shown: from now on the mediation manager has its show ecpm. */
    void shown() {
        mediationManager.showEcpm = new MediationAdEcpmInfo(slot);
    }

    /** A plain placeholder in one solid colour with the word AD; a click fires onClick, showing it fires onShow. */
    View placeholder(Context context, int color, Runnable onClick, Runnable onShow) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                slot.width > 0 ? slot.width : ViewGroup.LayoutParams.MATCH_PARENT,
                slot.height > 0 ? slot.height : ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> onClick.run());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown();
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
