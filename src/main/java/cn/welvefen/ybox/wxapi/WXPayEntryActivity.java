/*
 * Shows the outcome of a payment and reports it to the shared payment callback relay. onCreate
 * sets the result layout, passes the launching intent and this activity to api.a, keeps the API
 * object for later intents, and gives each button a listener that finishes the activity (back and
 * OK also report completion first). onResp acts only when resp.a() equals 5. Then a resp.a of 0
 * reports 0 and shows the success panel, and any other value reports -1 and shows the failure
 * panel.
 */
package cn.welvefen.ybox.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ubox.wxapi.WxModule;
import cn.sylato.ucon.R;

import com.cysatec.callback.PayCallbackRelay;
import com.tencent.b.a.f.d_2;

public class WXPayEntryActivity extends BaseActivity implements d_2 {
    // WeChat response type of a payment
    private static final int COMMAND_PAY_BY_WX = 5;

    @BindView(R.id.back_btn)
    public Button backBtn;
    @BindView(R.id.pay_success_ll)
    public LinearLayout successLL;
    @BindView(R.id.pay_fail_ll)
    public LinearLayout failLL;
    @BindView(R.id.ok_btn)
    public Button okBtn;
    @BindView(R.id.continue_btn)
    public Button continueBtn;

    private com.tencent.b.a.f.c_2 wxApi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The button fields must be non-null by the time the listeners are attached below; nothing
        // in this class assigns them, so that rests on the binding done before that point.
        setContentView(R.layout.activity_pay_result);
        super.onCreate(savedInstanceState);

        WxModule.getInstance().api.a(this.getIntent(), this);
        // Kept so that onNewIntent can pass later intents to the same object.
        wxApi = WxModule.api;

        backBtn.setOnClickListener(new PayBackClickListener(this));
        continueBtn.setOnClickListener(new ContinueClickListener(this));
        okBtn.setOnClickListener(new PayOkClickListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A second intent reaching this running screen is passed on the same way as the first one
        // in onCreate.
        wxApi.a(intent, this);
    }

    /**
     * After each call exactly one panel is visible; GONE, unlike INVISIBLE, also gives up the
     * hidden panel's layout space.
     */
    private void showResult(boolean success) {
        if(success) {
            successLL.setVisibility(View.VISIBLE);
            failLL.setVisibility(View.GONE);
        } else {
            successLL.setVisibility(View.GONE);
            failLL.setVisibility(View.VISIBLE);

        }
    }
    @Override
    public void onReq(com.tencent.b.a.b.a_2 baseReq) {
        Toast.makeText(this, "openid = " + baseReq.b, 0).show();
    }


    @Override
    public void onResp(com.tencent.b.a.b.b_2 resp) {
        Log.d("dbg..", "onPayFinish, errCode = " + resp.a);
        // Responses of any other type are ignored: no relay call is made and neither panel
        // changes.
        if(resp.a()== COMMAND_PAY_BY_WX){
            if(resp.a == 0){
                PayCallbackRelay.getInstance().payResultCallback(0);
                showResult(true);
            }else{
                PayCallbackRelay.getInstance().payResultCallback(-1);
                showResult(false);
            }

        }
    }
}
