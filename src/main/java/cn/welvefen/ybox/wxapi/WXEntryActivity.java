package cn.welvefen.ybox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sylato.ubox.wxapi.WxModule;

import com.cysatec.callback.InstanceHolder;
import com.tencent.b.a.f.d_2;

public class WXEntryActivity extends Activity implements d_2 {
    // WeChat response types: login (auth) and share
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WxModule.getInstance().api.a(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onReq(com.tencent.b.a.b.a_2 baseReq) {
        Toast.makeText(this, "openid = " + baseReq.b, 0).show();
    }

    @Override
    public void onResp(com.tencent.b.a.b.b_2 resp) {
        Log.d("dbg..WXPEntryActivity", "onResp, errCode = " + resp.a + ",Type="+ resp.a());
        if(resp.a != 0) {
            finish();
            return;
        }
        switch (resp.a()) {
            case RETURN_MSG_TYPE_LOGIN:
                String userID = ((com.tencent.b.a.d.c_2.b_2) resp).e;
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
