/*
 * Handles one delivery and closes at once. onCreate lets the OpenSDK read the launching intent and
 * call onReq or onResp back on this object. A successful auth code goes to WeChatLoginHelper,
 * whose callback pushes the result to the page through AdBridge.
 */
package com.dtyx.qckj.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ads.AdBridge;
import app.util2.WeChatLoginHelper;

/**
 * Where the OpenSDK delivers WeChat's answer to the login request; the user info, or the error
 * text, reaches the page's wechatLogincallback.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types and any non-OK error code send nothing to the page.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            new WeChatLoginHelper().requestAccessToken(((SendAuth.Resp) resp).code,
                    userInfoJson -> AdBridge.getInstance().sendResult("wechatLogincallback", userInfoJson));
        }
    }
}
