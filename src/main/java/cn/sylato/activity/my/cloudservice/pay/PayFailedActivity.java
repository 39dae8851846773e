/*
 * Failure screen for a payment. On create it reports result -1 through PayCallbackRelay, then
 * attaches listeners to the back and continue buttons.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;

import com.cysatec.callback.PayCallbackRelay;

public class PayFailedActivity extends BaseActivity {

  @BindView(R.id.back_btn)
  public Button backBtn;

  @BindView(R.id.continue_btn)
  public Button contiuneBtn;

  @Override protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_pay_failed);
    super.onCreate(savedInstanceState);

    // Reported as soon as the screen opens, before any tap. PayHistoryActivity.payResultCallback
    // acts only on 0, so it ignores this value.
    PayCallbackRelay.getInstance().payResultCallback(-1);

    backBtn.setOnClickListener(new FinishClickListener(PayFailedActivity.this));

    contiuneBtn.setOnClickListener(new PayFailedClickListener(PayFailedActivity.this));
  }
}
