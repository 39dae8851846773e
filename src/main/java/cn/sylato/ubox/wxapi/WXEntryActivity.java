/*
 * Receives WeChat SDK callbacks for login and share. onCreate hands the launching intent to the
 * shared WxModule.api, which then calls onReq or onResp on this activity. A failed response or a
 * share result closes the screen. A login result extracts the authorization code and passes it to
 * bindWx, which also finishes the activity.
 */
package cn.sylato.ubox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cysatec.callback.InstanceHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "dev..WXPEntryActivity";

    private IWXAPI api;

    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WxModule.getInstance();

        // WxModule.api is a static field set only by initWxAPI, so that method must have run
        // earlier; getInstance alone does not create it.
        WxModule.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is only stored here and is not passed to handleIntent.
        setIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {

        Log.d(TAG, "onResp, errCode = " + resp.errCode + ",Type=" + resp.getType());

        if (resp.errCode != 0) {
            finish();
            return;
        }
        switch(resp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:
                //登录回调
                String code = ((SendAuth.Resp)resp).code;
                Log.d(TAG, "onResp, Code = " + code);
                bindWx(code);

                break;

            case RETURN_MSG_TYPE_SHARE:
                //分享回调
                finish();
                break;
            // Response types other than login and share leave the activity open.
            default:
                break;
        }
    }

    public void bindWx(String wxCode) {
        InstanceHolder.getInstance();
        finish();
    }
}
