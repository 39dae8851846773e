/*
 * First step of the password reset: a single ViewPager page holds the account field, the code
 * field, a send-code button and a next button. Sending runs queryAccount and then getValidCode
 * with the returned token. Meanwhile updateSendButton starts a countdown driven by handler and
 * CountdownHandlerCallback, and stopCount ends it. Next runs validVerificationCode, and a
 * successful reply calls goNextStep, which opens ResetPasswordInputActivity with the account and
 * mode.
 */
package cn.sylato.activity.resetPassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.RegisterJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.MyPagerAdapter;

import com.cloud.api.CloudApiClient;

import java.util.ArrayList;
import java.util.List;

/** 重置密码界面 */
public class ResetPasswordMainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    public ViewPager viewPager;


    private int currentItem;
    /**
     * The pager gets exactly one page, built in initViewPagerView.
     */
    private List<View> lists = new ArrayList<>();
    private int screenWidth;
    private MyPagerAdapter adapter;


    /**
     * Shared with the listeners and with CountdownHandlerCallback, which rewrite its text and
     * enabled state.
     */
    TextView validateBtn;

    /**
     * Set by VerifyCodeClickListener to 1 for an all-digit account and 0 otherwise; until then it
     * is 0.
     */
    int mode;

    /**
     * Seconds left on the send button; CountdownHandlerCallback decrements it once per tick.
     */
    int count;

    private CloudApiClient client = CloudApiClient.getInstance();

    @Override protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_password_reset);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.login_reset));
        initViewPagerView();
    }

    private void initViewPagerView() {
        View accountView = getLayoutInflater().inflate(R.layout.reset_password_account, null);
        initView(accountView);
        lists.add(accountView);
        adapter = new MyPagerAdapter(lists);
        viewPager.setAdapter(adapter);
    }

    private void initView(View view) {
        EditText accountEt = (EditText) view.findViewById(R.id.account_et);
        validateBtn = (TextView) view.findViewById(R.id.phone_validate_btn);
        EditText phoneValidateEt = (EditText) view.findViewById(R.id.phone_validate_et);
        Button nextBtn = (Button) view.findViewById(R.id.reset_phone_next_btn);

        validateBtn.setOnClickListener(new SendCodeClickListener(this,accountEt,phoneValidateEt));
        nextBtn.setOnClickListener(new VerifyCodeClickListener(this,phoneValidateEt,accountEt));
    }

    /**
     * Every countdown tick is message 0, which stopCount removes to end the loop.
     */
    Handler handler = new Handler(new CountdownHandlerCallback(this));

    final void stopCount(){
        validateBtn.setEnabled(true);
        validateBtn.setText(R.string.register_validate_send);
        handler.removeMessages(0);
    }

    final void requestTemporaryTokenAndRegister(final String account){
        // The account travels in the response handler, which calls getValidCode once the token
        // arrives.
        client.queryAccount("ucon",new RequestTokenResponseHandler(this,account));
    }

    final void getValidCode(final String account,String token,String tokenSecret){
        // The token pair is set on the shared client before the code request;
        // validVerificationCode later reads client.getToken().
        client.setCredentials(token,tokenSecret);//设置Token

        RegisterJsonBean registerJsonBean = new RegisterJsonBean();
        registerJsonBean.setAccount(account);
        registerJsonBean.setToken(token);//前提
        // Type 2 is sent in both the code request and the code check.
        registerJsonBean.setType(2);
        registerJsonBean.setMode(mode);
        registerJsonBean.setApp("ucon");
        // An all-digit account overrides mode with 1; mode itself is set only by the next button,
        // so it is 0 on a first send.
        if (StringUtils.isDigital(account)) {
            registerJsonBean.setMode(1);
        }
        client.getVerificationCode(this,registerJsonBean,new GetVerificationCodeResponseHandler(this));
    }


    final void updateSendButton(String account){
        // An email account gets 600 seconds and any other account 60; a digits-only account shows
        // 60 and then counts down once a second.
        count = 60;
        if (UbiaUtil.validateEmail(account)) {
            count = 600;
        }
        validateBtn.setText(String.format(getString(R.string.register_validate_count),count));
        validateBtn.setEnabled(false);
        // The first tick is queued here; CountdownHandlerCallback queues each one after it.
        handler.sendEmptyMessageDelayed(0, 1000L);
    }

    public void validVerificationCode(final String account, String validateCode) {
        RegisterJsonBean registerJsonBean = new RegisterJsonBean();
        registerJsonBean.setAccount(account);
        registerJsonBean.setToken(client.getToken());
        registerJsonBean.setCode(validateCode);
        registerJsonBean.setType(2);
        registerJsonBean.setApp("ucon");
        client.validVerificationCode(this,registerJsonBean,new ValidateCodeResponseHandler(this,account));
    }

    public void goNextStep(String account){
        Intent intentAgainEmail = new Intent(this, ResetPasswordInputActivity.class);
        intentAgainEmail.putExtra("account", account);
        // mode becomes the "type" extra that ResetPasswordInputActivity sends with the new
        // password.
        intentAgainEmail.putExtra("type",mode);
        startActivity(intentAgainEmail);
    }
}
