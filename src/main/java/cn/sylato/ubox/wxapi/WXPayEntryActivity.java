/*
 * Shows the outcome of a WeChat payment. The SDK delivers the pay response through onResp, which
 * reports 0 or -1 to PayCallbackRelay and switches between the success and failure panels. The
 * back, ok and continue buttons then close the screen through their listener classes, and two of
 * them first signal that paying is complete.
 */
package cn.sylato.ubox.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;

import com.cysatec.callback.PayCallbackRelay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXPayEntryActivity";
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
    	
	private IWXAPI api;
	    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay_result);
		super.onCreate(savedInstanceState);

		//微信sdk初始化
		WxModule.getInstance();

		api = WxModule.api;
    	api.handleIntent(getIntent(), this);
		// The bound button fields must already be set here, or the setOnClickListener calls throw
		// a NullPointerException.
		setBtnOnClickListener();
    }

    private void setBtnOnClickListener() {
		backBtn.setOnClickListener(new BackClickListener(this));
		continueBtn.setOnClickListener(new ContinueClickListener(this));
		okBtn.setOnClickListener(new OkClickListener(this));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
    	// A relaunch of the running activity is passed to handleIntent again, so a later pay
    	// response still reaches onResp.
    	api.handleIntent(intent, this);
	}

	/**
	 * Afterwards exactly one panel is visible, and the other is GONE so it takes no layout space.
	 */
	private void showPayResult(boolean isSuccess) {
		if (isSuccess) {
			successLL.setVisibility(View.VISIBLE);
			failLL.setVisibility(View.GONE);
		} else {
			successLL.setVisibility(View.GONE);
			failLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("dev..WX", "onPayFinish, errCode = " + resp.errCode + ",Type=" + resp.getType());
		// type 5: WeChat pay response
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				PayCallbackRelay.getInstance().payResultCallback(0);
				showPayResult(true);
			} else {
				PayCallbackRelay.getInstance().payResultCallback(-1);
				showPayResult(false);
			}
		}
	}
}
