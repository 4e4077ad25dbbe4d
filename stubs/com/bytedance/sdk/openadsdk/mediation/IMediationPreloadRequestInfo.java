// Stand-in for the ad SDK (not served): a preload request of the mediation layer.
package com.bytedance.sdk.openadsdk.mediation;

public interface IMediationPreloadRequestInfo {
}
