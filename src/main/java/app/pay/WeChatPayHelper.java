/*
 * Starts a WeChat app payment from a server-issued PayModel. pay first checks that WeChat is
 * installed and recent enough to pay, showing a toast and stopping if not. It then stores the
 * model and calls sendPayRequest, which copies the model's fields into the PayReq that pay created
 * and sends it. sendPayRequest relies on pay having set both payReq and payModel, so it is only
 * reached through pay.
 */
package app.pay;

import android.content.Context;
import android.widget.Toast;

import com.dtyx.qckj.pay.model.PayModel;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayHelper {
    public Context context;
    public IWXAPI api;
    public PayReq payReq;
    public PayModel payModel;

    public WeChatPayHelper(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }

    public final void sendPayRequest() {
        // Every field comes from payModel, including the signature, except packageValue, which is
        // the fixed "Sign=WXPay". Nothing is computed or signed here.
        payReq.appId = payModel.getAppId();
        payReq.partnerId = payModel.getPartnerid();
        payReq.prepayId = payModel.getPrepay_id();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = payModel.getNonceStr();
        payReq.timeStamp = payModel.getTimestamp();
        payReq.sign = payModel.getPaySign();
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(payReq);
    }


    public void pay(PayModel payModel) {
        payReq = new PayReq();

        /*判断是否安装微信及微信版本是否支持支付*/
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信，请安装后再支付", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compares the API level the installed WeChat supports against the SDK's minimum level for
        // payment.
        boolean isSupport = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (!isSupport) {
            Toast.makeText(context, "您当前的微信版本不支持支付功能，请升级版本后再支付", Toast.LENGTH_SHORT).show();
            return;
        }

        this.payModel = payModel;
        api.registerApp("YOUR_WECHAT_APP_ID");
        sendPayRequest();
    }
}
