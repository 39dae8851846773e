/*
 * Shows the WeChat payment result and passes it on. onCreate and onNewIntent hand the intent to
 * WxModule.api.a with this activity as the d_2 handler. onResp reports 0 or -1 through
 * PayCallbackRelay and shows the matching panel. The buttons then close the screen, and back and
 * ok notify completion first.
 */
package cn.sylato.icamplus.wxapi;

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
import com.tencent.b.a.b.a_2;
import com.tencent.b.a.b.b_2;
import com.tencent.b.a.f.d_2;

/**
 * WXPayEntryActivity 微信支付结果显示类
 */
public class WXPayEntryActivity extends BaseActivity implements d_2 {
	private static final String	TAG					= "WXPayEntryActivity";

	private com.tencent.b.a.f.c_2 api;

	@BindView(R.id.back_btn)
	public Button				backBtn;
	@BindView(R.id.pay_success_ll)
	public LinearLayout			successLL;
	@BindView(R.id.pay_fail_ll)
	public LinearLayout			failLL;
	@BindView(R.id.ok_btn)
	public Button				okBtn;
	@BindView(R.id.continue_btn)
	public Button				continueBtn;

	@Override
	 public void onCreate(Bundle savedInstanceState) {
		 setContentView(R.layout.activity_pay_result);
		 super.onCreate(savedInstanceState);
		 WxModule.getInstance();
		 WxModule.api.a(getIntent(), this);

		 // The buttons must already be bound here, because a null field would throw
		 // NullPointerException.
		 setBtnOnClickListener();
	 }

	private void setBtnOnClickListener(){
		this.backBtn.setOnClickListener(new BackClickListener(this));
		this.continueBtn.setOnClickListener(new ContinueClickListener(this));
		this.okBtn.setOnClickListener(new OkClickListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Unlike WXEntryActivity, a new intent delivered to the running activity is handled again,
		// so the result view updates in place.
		WxModule.api.a(intent, this);
	}

	/**
	 * Exactly one panel stays visible, and GONE also releases the hidden panel's layout space.
	 */
	private void showPayResult(boolean payState) {
		if (payState) {
			successLL.setVisibility(View.VISIBLE);
			failLL.setVisibility(View.GONE);
		} else {
			successLL.setVisibility(View.GONE);
			failLL.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onReq(a_2 req) {
		Toast.makeText(this, "openid = " + req.b, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 支付成功或失败回调
	 */
	@Override
	public void onResp(b_2 resp) {
		Log.d("dev..", "onPayFinish, errCode = " + resp.a);

		// 5: pay response type
		if (resp.a() == 5) {
            // Only a zero value counts as success; any other value, including positive ones, is
            // reported as -1 and shows the failure panel.
            if (resp.a == 0)
            {
                PayCallbackRelay.getInstance().payResultCallback(0);
                showPayResult(true);
            }
            else
			{
				PayCallbackRelay.getInstance().payResultCallback(-1);
				showPayResult(false);
			}
        }
	}

}
