/*
 * First step of registration: the user enters an account and must tick the terms checkbox before
 * continuing. The protocol line is built from four string resources, two of them spans that open
 * the terms or privacy page in WebActivity. Continuing stores the account in regName and queries
 * the account service through RegisterNameTokenHandler. getCaptchaCode and getValidCode read
 * regName and, given a token and secret, send a captcha or verification code request. The back key
 * hides the embedded web view when it is showing.
 */
package cn.sylato.activity.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.activity.LoginActivity;
import cn.sylato.activity.WebActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.RegisterJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.DialogUtil;

import com.cloud.api.ApiRequestManager;
import com.cloud.api.CloudApiClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class RegisterNameActivity extends BaseActivity {
    private boolean isHttps;
    private ProgressDialog progressDialog;
    @BindView(R.id.show_protocol_cb)
    public CheckBox protocolCb;
    @BindView(R.id.protocol_tv)
    public TextView protocolTv;
    @BindView(R.id.reg_name_btn)
    public Button regBtn;
    @BindView(R.id.reg_login_btn)
    public Button regLoginBtn;
    /**
     * The account after UbiaUtil.lowCaseAccount. readyGetValidCode sets it and getCaptchaCode and
     * getValidCode read it, so those two must not run before it is set.
     */
    String regName;
    @BindView(R.id.reg_name_edit)
    public EditText regNameEdit;
    private SpannableString spanStringHead;
    private SpannableString spanStringProtocol;
    private SpannableString spanStringSplite;
    private SpannableString spanStringPrivacy;
    private ProgressDialog waitProgressDialog;
    @BindView(R.id.web_view)
    public WebView webView;
    CloudApiClient client = CloudApiClient.getInstance();

    @Override
    protected void onCreate(Bundle bundle) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_register_name);
        // super.onCreate runs after setContentView and before initProtocolText, which appends to
        // the bound protocolTv.
        super.onCreate(bundle);
        initProtocolText();
        findViewById(R.id.back_btn).setOnClickListener(new FinishNameClickListener(this));
    }

    private void initProtocolText() {
        this.spanStringHead = new SpannableString(getString(R.string.register_protocol_title));
        this.spanStringProtocol = new SpannableString(getString(R.string.register_protocol_title_1));
        this.spanStringSplite = new SpannableString(getString(R.string.register_protocol_title_and));
        this.spanStringPrivacy = new SpannableString(getString(R.string.register_protocol_title_2));
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
        // pulled into the span; each span covers its whole segment.
        this.spanStringProtocol.setSpan(new TermServiceSpan(this), 0, this.spanStringProtocol.length(), 33);
        this.spanStringPrivacy.setSpan(new PrivacySpan(this), 0, this.spanStringPrivacy.length(), 33);
        // The append order gives the visible sentence: heading, terms link, joining word, privacy
        // link.
        this.protocolTv.append(this.spanStringHead);
        this.protocolTv.append(this.spanStringProtocol);
        this.protocolTv.append(this.spanStringSplite);
        this.protocolTv.append(this.spanStringPrivacy);
        // LinkMovementMethod is what makes a TextView pass taps on to ClickableSpan objects in its
        // text.
        this.protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        this.protocolTv.setOnClickListener(new ProtocolCheckListener(this));
    }

    @OnClick(R.id.reg_name_btn)
    public void goNextStep() {
        // The checkbox gates everything: the account is not even read until it is checked.
        if (this.protocolCb.isChecked()) {
            readyGetValidCode();
        } else {
            getHelper().showMessage(R.string.register_protocol_tip);
        }
    }

    @OnClick(R.id.reg_login_btn)
    public void goLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finishActivity();
    }

    public void showTermService() {
        String string = getString(R.string.term_service_url);
        Object[] objArr = new Object[1];
        objArr[0] = "ucon";
        // The resource is a format string with one argument, the app name "ucon", the same value
        // sent as app in the requests.
        string = String.format(string, objArr);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", string);
        intent.putExtra("title", getString(R.string.register_protocol_title_1));
        startActivity(intent);
    }

    public void showPrivacy() {
        String string = getString(R.string.privacy_url);
        Object[] objArr = new Object[1];
        objArr[0] = "ucon";
        string = String.format(string, objArr);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", string);
        intent.putExtra("title", getString(R.string.register_protocol_title_2));
        startActivity(intent);
    }

    private void readyGetValidCode() {
        // Outcomes: empty input shows the account-null message; input accepted by isDigital or
        // validateEmail sends the account query; anything else shows the format error.
        this.regName = UbiaUtil.lowCaseAccount(this.regNameEdit.getText().toString());
        if (StringUtils.isEmpty(this.regName)) {
            getHelper().showMessage(R.string.reset_account_null);
        } else if (StringUtils.isDigital(this.regName) || UbiaUtil.validateEmail(this.regName)) {
            requestTemporaryTokenAndRegister();
        } else {
            getHelper().showMessage(R.string.register_password_format_err);
        }
    }

    final void requestTemporaryTokenAndRegister() {
        this.client.queryAccount("ucon", new RegisterNameTokenHandler(this));
    }

    /**
     * Credentials are stored on the client first. Unlike getValidCode, this sets a time-based code
     * and leaves mode at the bean default for accounts that isDigital rejects. It also hands the
     * token to MobileCodeResponseHandler along with the reply.
     */
    final void getCaptchaCode(String token, String secret, CloudApiClient cloudApiClient) {
        cloudApiClient.setCredentials(token, secret);
        RegisterJsonBean registerJsonBean = new RegisterJsonBean();
        registerJsonBean.setAccount(this.regName);
        registerJsonBean.setToken(token);
        registerJsonBean.setType(1);
        registerJsonBean.setApp("ucon");
        registerJsonBean.setCode("" + System.currentTimeMillis());
        if (StringUtils.isDigital(this.regName)) {
            registerJsonBean.setMode(1);
        }
        ApiRequestManager.getInstance().requestCaptcha(this, registerJsonBean, new MobileCodeResponseHandler(this, token));
    }

    /**
     * Mode is set to 0 first and overridden with 1 when isDigital accepts the account, so mode is
     * always explicit here. The casts select the getVerificationCode overload that takes a Context
     * and an AsyncHttpResponseHandler.
     */
    final void getValidCode(String token, String secret, CloudApiClient cloudApiClient) {
        cloudApiClient.setCredentials(token, secret);
        RegisterJsonBean registerJsonBean = new RegisterJsonBean();
        registerJsonBean.setAccount(this.regName);
        registerJsonBean.setToken(token);
        registerJsonBean.setType(1);
        registerJsonBean.setMode(0);
        registerJsonBean.setApp("ucon");
        if (StringUtils.isDigital(this.regName)) {
            registerJsonBean.setMode(1);
        }
        cloudApiClient.getVerificationCode((Context) this, registerJsonBean, (AsyncHttpResponseHandler) new SendCodeResponseHandler(this));
    }

    @Override
    public void showWaitDialog() {
        // Created once and reused on later calls.
        if (this.progressDialog == null) {
            this.progressDialog = new DialogUtil().showProgressDialog(this, getString(R.string.com_wait));
        }
        this.progressDialog.show();
    }

    @Override
    public void dismissWaitDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Keycode 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so only the back key press is
        // handled here; visibility 0 below is View.VISIBLE.
        if (i == 4 && keyEvent.getAction() == 0) {
            // back key hides the web view first, if it is showing
            if (this.webView.getVisibility() == 0) {
                this.webView.setVisibility(View.GONE);
                // Returns without calling super, so this press only hides the web view and the
                // screen stays open.
                return false;
            } else {
                // Otherwise the activity manager finishes the current activity, and super still
                // receives the event.
                ActivityManager.getAppManager().finishActivity();
            }
        }
        return super.onKeyDown(i, keyEvent);
    }
}
