package cn.sylato.icamplus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sylato.ubox.wxapi.WxModule;

import com.cysatec.callback.InstanceHolder;
import com.tencent.b.a.b.a_2;
import com.tencent.b.a.b.b_2;
import com.tencent.b.a.f.d_2;

/**
 * Receives WeChat callbacks; onReq or onResp runs when onCreate hands the launch intent to
 * WxModule.api.
 */
public class WXEntryActivity extends Activity implements d_2 {

    private static final String TAG = "dev..WXPEntryActivity";

    private com.tencent.b.a.f.c_2 api;

    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxModule.getInstance();
        WxModule.api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(a_2 req) {
        Toast.makeText(this, "openid = " + req.b, Toast.LENGTH_SHORT).show();
    }


    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(b_2 resp) {
        Log.d(TAG, "onResp, errCode = " + resp.a + ",Type=" + resp.a());

        // Any nonzero resp.a closes the activity before the response type is looked at.
        if (resp.a != 0) {
            finish();
            return;
        }

        switch (resp.a()) {
            case RETURN_MSG_TYPE_LOGIN:
                // Only a login response reaches this cast, so a share response is never cast to
                // this subtype.
                String code = ((com.tencent.b.a.d.c_2.b_2) resp).e;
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
        // The activity closes once a login result has been handled.
        finish();
    }




}
