// Stand-in for the ad SDK (not served): init keeps the config, start answers on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;

import java.util.ArrayList;
import java.util.List;

public class TTAdSdk {
    /** Set by a test's own call only: 0 (default) answers success(), -1 not at all, else fail(code, msg). */
    public static int startAnswer = 0;
    /** The callback of the last start, so a test can answer late as the SDK would. */
    public static Callback startCallback;
    public static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager adManager = new TTAdManager();
    private static final MediationManager mediationManager = new MediationManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        ready = false;
    }

    /**
     * Here the outcome depends only on startAnswer, not on any setup work.
     */
    public static void start(Callback callback) {
        startCallback = callback;
        int answer = startAnswer;
        if (answer == -1) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == 0) {
                ready = true;
                callback.success();
            } else {
                callback.fail(answer, "start failed");
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public static MediationManager getMediationManager() {
        return mediationManager;
    }

    public static class MediationManager {
        public final List<IMediationPreloadRequestInfo> preloaded = new ArrayList<>();

        /**
         * Only records the requests; nothing loads and parallelNum and requestIntervalS are
         * ignored, unlike the SDK, which preloads the ads.
         */
        public void preload(Context context, List<IMediationPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
            preloaded.addAll(requests);
        }
    }
}
