/*
 * Success screen that, when created, reports result 0 through the PayCallbackRelay that
 * PayServiceActivity registers itself with. Its back button is wired to PaySuccessClickListener.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;

import com.cysatec.callback.PayCallbackRelay;

public class PaySuccessActivity extends BaseActivity {
    @BindView(R.id.back_btn)
    public	Button			backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_success);
        super.onCreate(savedInstanceState);
        PayCallbackRelay.getInstance().payResultCallback(0);
        backBtn.setOnClickListener(new PaySuccessClickListener(this));
    }
}
