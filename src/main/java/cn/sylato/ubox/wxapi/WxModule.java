/*
 * Holds the single WeChat API object that every WeChat screen uses. initWxAPI creates and
 * registers it, and sendPayReq and wxLogin send their requests through it. initWxAPI must
 * therefore run first, or these calls reach a null api.
 */
package cn.sylato.ubox.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxModule {
    public static IWXAPI api;

    private static WxModule wxModule;

    public static WxModule getInstance() {
        if(wxModule == null) {
            wxModule = new WxModule();
        }
        return wxModule;
    }

    //注册到微信
    public void initWxAPI(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void sendPayReq(PayReq req) {
        api.sendReq(req);
    }

    public void wxLogin() {
        //微信登录
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WXEntryActivity.onResp reads the reply to this request, and its login branch expects
        // response type 1.
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
}
