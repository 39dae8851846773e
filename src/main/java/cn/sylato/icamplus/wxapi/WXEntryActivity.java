/*
 * Receives WeChat SDK callbacks: onCreate passes the launching intent to the shared WxModule.api,
 * which calls onReq or onResp here. onReq toasts the request's openId. onResp finishes on any
 * failure code. On success, a login response's auth code goes to bindWx, which finishes the
 * activity, and a share response finishes directly.
 */
package cn.sylato.icamplus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sylato.ubox.wxapi.WxModule;

import com.cysatec.callback.InstanceHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "dev..WXPEntryActivity";

    private IWXAPI api;

    /**
     * These are compared with resp.getType() in onResp; any other type leaves the activity open.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the static WxModule.api field is read on the next line, so the module's
        // instance exists first.
        WxModule.getInstance();
        WxModule.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new intent so getIntent returns it; it is not passed to handleIntent
        // here.
        setIntent(intent);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
    }


    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp, errCode = " + resp.errCode + ",Type=" + resp.getType());

        // Any nonzero resp.errCode closes the activity before the response type is looked at.
        if (resp.errCode != 0) {
            finish();
            return;
        }

        switch (resp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:
                String code = ((SendAuth.Resp) resp).code;
                Log.d(TAG, "onResp, Code = " + code);
                bindWx(code);
                break;
            case RETURN_MSG_TYPE_SHARE:
                finish();
                break;
            default:
                break;
        }
    }





    public void bindWx(final String code) {
        InstanceHolder.getInstance();
        finish();
    }




}
