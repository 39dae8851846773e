/*
 * Verification-code step of registration: it shows where the code goes, starts a countdown on the
 * send button right away, and lets the user ask for a new code or submit the typed one. A resend
 * restarts the countdown and calls queryAccount with a TempTokenValidateHandler;
 * getValidCode(token, secret, client) then sets the client's credentials and requests a code, with
 * VerifyCodeResponseHandler taking the reply. Submitting sends the code with ValidCodeHandler, and
 * goNextStep passes the name and code on to RegisterPasswordActivity. CountdownCallback shares
 * count and handler with this activity.
 */
package cn.sylato.activity.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.RegisterJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;

import com.cloud.api.CloudApiClient;

public class RegisterValidateActivity extends BaseActivity {
    @BindView(R.id.reg_validate_edit) public EditText regValidateEdit;
    @BindView(R.id.reg_validate_btn) public Button validBtn;
    @BindView(R.id.reg_validate_count_btn) public Button sendValidBtn;
    @BindView(R.id.reg_validate_tip_tv) public TextView mValidCode;

    private String regName;
    /**
     * Seconds left on the send button; updateSendButton sets it and CountdownCallback shows and
     * decrements it.
     */
    int count = 60;
    String tempToken;
    CloudApiClient client = CloudApiClient.getInstance();
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_register_validate);
        super.onCreate(savedInstanceState);
        regName = getIntent().getStringExtra("name");
        String temp = getString(R.string.register_validate_send_tip);
        // The register_validate_send_tip format gets the account name inserted.
        mValidCode.setText(String.format(temp,regName));
        updateSendButton();
        findViewById(R.id.back_btn).setOnClickListener(new CloseValidateClickListener(this));
    }

    @OnClick(R.id.reg_validate_count_btn)
    public void getVerificationCode() {
        readyGetValidCode();
    }

    @OnClick(R.id.reg_validate_btn)
    public void validVerificationCode() {
        // Only emptiness is checked; any other text is sent as typed, with type 1 and the client's
        // current token.
        if (TextUtils.isEmpty(regValidateEdit.getText().toString())) {
            getHelper().showMessage(R.string.reset_ver_code_null);
            return;
        }
        RegisterJsonBean bean = new RegisterJsonBean();
        bean.setAccount(regName);
        bean.setToken(client.getToken());
        bean.setCode(regValidateEdit.getText().toString());
        bean.setType(1);
        bean.setApp("ucon");
        client.validVerificationCode(this, bean, new ValidCodeHandler(this));
    }

    public void goNextStep() {
        Intent intent = new Intent();
        intent.putExtra("name", regName);
        intent.putExtra("validate", regValidateEdit.getText().toString());
        intent.setClass(RegisterValidateActivity.this, RegisterPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * The field initializer runs when the activity is constructed on the main thread, so this
     * handler posts its countdown ticks to the main looper.
     */
    Handler handler = new Handler(new CountdownCallback(this));

    private void updateSendButton() {
        // An account accepted by validateEmail gets 600 seconds, which is ten minutes, and any
        // other account gets 60.
        if(UbiaUtil.validateEmail(regName))
            count = 600;
        else
            count = 60;
        sendValidBtn.setText(String.format(getString(R.string.register_validate_count), count));
        // Keeping the button disabled while counting means getVerificationCode cannot start a
        // second chain of tick messages.
        sendValidBtn.setEnabled(false);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void requestTemporaryTokenAndRegister() {
        client.queryAccount("ucon", new TempTokenValidateHandler(this));
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending tick stops CountdownCallback from touching the button after the
        // activity is destroyed.
        handler.removeMessages(0);
        super.onDestroy();
    }

    final void getValidCode(String token, String secret, CloudApiClient client) {
        client.setCredentials(token, secret);
        RegisterJsonBean bean = new RegisterJsonBean();
        bean.setAccount(regName);
        bean.setToken(token);
        bean.setType(1);
        // Mode starts at 0 and is switched to 1 only when StringUtils.isDigital accepts regName.
        bean.setMode(0);
        bean.setApp("ucon");
        if (StringUtils.isDigital(regName))
            bean.setMode(1);
        client.getVerificationCode(this, bean, new VerifyCodeResponseHandler(this));
    }
    private void readyGetValidCode() {
        // The countdown restarts before the token request, so the button stays disabled even if
        // that request fails.
        updateSendButton();
        requestTemporaryTokenAndRegister();
    }
}
