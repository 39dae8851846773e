/*
 * Final registration step: it reads the account name from the intent, checks the two password
 * fields, and then calls CloudApiClient.queryAccount with a TempTokenRegisterHandler to get a
 * temporary token. register(token) builds a RegisterJsonBean that holds the hashed password and
 * the account type, and submits it through ApiRequestManager, with RegisterUserHandler taking the
 * reply. gotoLogin then opens LoginActivity and closes the registration screens. The wait dialog
 * is created lazily and shared by showWaitDialog and dismissWaitDialog.
 */
package cn.sylato.activity.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.activity.LoginActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.RegisterJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.DialogUtil;

import com.cloud.api.ApiRequestManager;
import com.cloud.api.Base64Util;
import com.cloud.api.CloudApiClient;
import com.cloud.api.HmacUtil;

public class RegisterPasswordActivity extends BaseActivity {
    @BindView(R.id.reg_password_edit) public EditText regPasswordEdit;
    @BindView(R.id.reg_repeat_password_edit) public EditText regRepeatPasswordEdit;
    @BindView(R.id.register_btn) public Button registerBtn;


    /**
     * Account name from the "name" extra; it is sent as the account and also decides the account
     * type.
     */
    String regName;
    private String validate;
    private ProgressDialog waitProgressDialog;
    /**
     * Two singleton clients are used: CloudApiClient for the token query and registerUser, and
     * ApiRequestManager for submitRegister.
     */
    private CloudApiClient mHttpClient = CloudApiClient.getInstance();
    private ApiRequestManager client = ApiRequestManager.getInstance();
    /**
     * Built on the first showWaitDialog call and reused after that.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when BaseActivity's
        // onCreate runs.
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_register_password);
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when an extra is absent, and nothing here checks for that.
        regName = getIntent().getStringExtra("name");
        validate = getIntent().getStringExtra("validate");

        findViewById(R.id.back_btn).setOnClickListener(new CloseClickListener(this));
    }

    @OnClick(R.id.register_btn)
    public void startDoRegister() {
        if (!UbiaUtil.validateLoginPassword(regPasswordEdit.getText().toString())) {
            getHelper().showMessage(R.string.reset_password_tip);
            return;
        }
        // The comparison is exact and untrimmed, so "abc123" and "abc123 " count as a mismatch and
        // show the confirm-password toast.
        if (!regPasswordEdit.getText().toString().equals(regRepeatPasswordEdit.getText().toString())) {
            getHelper().showMessage(getString(R.string.password_confirm_password_toast));
            return;
        }
        if (!UbiaUtil.validateLoginPassword(regPasswordEdit.getText().toString())) {
            getHelper().showMessage(R.string.reset_password_tip);
            return;
        }
        // The network request starts only after both the password rule and the match check have
        // passed.
        requestTemporaryTokenAndRegister();
    }

    final void register(String token) {
        RegisterJsonBean registerJson = new RegisterJsonBean();
        registerJson.setAccount(regName);
        registerJson.setTemp_token(token);
        registerJson.setApp("ucon");
        String s = regPasswordEdit.getText().toString();
        // The password is sent as its HMAC, Base64-encoded and then made URL-safe; the plain text
        // never enters the bean, and unlike registerUser the input is not trimmed first.
        String ss = new String(Base64Util.encode(HmacUtil.hmac(s, "")));
        String enPwd = CloudApiClient.toUrlSafe(ss);
        registerJson.setPassword(enPwd);
        // An account accepted by UbiaUtil.validateEmail gets account_type 0, and any other account
        // gets 1.
        if (UbiaUtil.validateEmail(regName)) {
            registerJson.setAccount_type(0);
        } else {
            registerJson.setAccount_type(1);
        }
        client.submitRegister(this, registerJson, new RegisterUserHandler(this));
    }
    final void requestTemporaryTokenAndRegister() {
        mHttpClient.queryAccount("ucon", new TempTokenRegisterHandler(this));
    }

    /**
     * Alternative path that sends the name, the trimmed password and the type as the string "0" or
     * "1", and gives RegisterCredentialsHandler the same name and password.
     */
    protected void registerUser() {
        String name = regName;
        String psd = regPasswordEdit.getText().toString().trim();
        String type;
        if(UbiaUtil.validateEmail(name))
            type = "0";
        else
            type = "1";
        mHttpClient.registerUser(name, psd, type, new RegisterCredentialsHandler(this, name, psd));
    }

    final void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finishRegisterActivity();
    }

    /**
     * Closes the password, validate and name screens by class once login has been started.
     */
    private void finishRegisterActivity() {
        finishActivity(RegisterPasswordActivity.class);
        finishActivity(RegisterValidateActivity.class);
        finishActivity(RegisterNameActivity.class);
    }

    @Override
    public void showWaitDialog() {
        if (progressDialog == null) {
            DialogUtil dialogUtil = new DialogUtil();
            progressDialog = dialogUtil.showProgressDialog(this, getString(R.string.com_wait));
        }
        progressDialog.show();
    }

    @Override
    public void dismissWaitDialog() {
        // Only dismisses a dialog that exists and is showing, so a call before showWaitDialog or a
        // repeated call does nothing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
