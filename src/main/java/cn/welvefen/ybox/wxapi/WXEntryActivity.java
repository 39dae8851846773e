/*
 * Receives the results that the WeChat SDK hands back after a login or share request. onCreate
 * passes the launching intent to the SDK's API object with this activity as the handler, and the
 * SDK then calls onReq or onResp. A successful login logs its auth code and closes the screen, a
 * successful share just closes it, and any other response type leaves it open.
 */
package cn.welvefen.ybox.wxapi;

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
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // WeChat response types: login (auth) and share
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WxModule.getInstance().api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; the intent is handed to the SDK in onCreate alone,
        // never here.
        setIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(this, "openid = " + baseReq.openId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("dbg..WXPEntryActivity", "onResp, errCode = " + resp.errCode + ",Type="+ resp.getType());
        // Any non-zero errCode closes the screen before the response type is looked at, so only
        // successful responses reach the switch.
        if(resp.errCode != 0) {
            finish();
            return;
        }
        switch (resp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:
                // The cast holds because type 1 is a login response; its code is logged but not
                // kept anywhere.
                String userID = ((SendAuth.Resp) resp).code;
                Log.d("dbg..WXPEntryActivity", "onResp, Code = " + userID);
                InstanceHolder.getInstance();
                finish();
                break;
            case RETURN_MSG_TYPE_SHARE:
                finish();
                break;
            default:
                break;
        }
    }
}
