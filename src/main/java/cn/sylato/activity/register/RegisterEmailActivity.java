/*
 * Second step of registration: the user types a password twice, along with the captcha shown from
 * a URL passed in by the previous screen, then submits. Submitting checks the password rules and
 * the match, then builds a register request from the intent's account name and temporary token
 * plus a hashed password, and hands the reply to RegisterResultHandler. Tapping the captcha image
 * queries the account service through TokenResponseHandler, at most once every two seconds.
 * getValidCode(token, secret, client) sends the captcha request once credentials are known.
 * gotoLogin opens the login screen and closes the registration screens.
 */
package cn.sylato.activity.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.activity.LoginActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.RegisterJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.DialogUtil;
import cn.sylato.widget.EditTextDrawable;

import com.cloud.api.ApiRequestManager;
import com.cloud.api.Base64Util;
import com.cloud.api.CloudApiClient;
import com.cloud.api.HmacUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RegisterEmailActivity extends BaseActivity {
    @BindView(R.id.code_img)
    public ImageView codeImg;
    /**
     * Time in ms of the last captcha refresh that was actually sent; it starts at 0, so the first
     * tap always goes through.
     */
    private long lastTime;
    private ProgressDialog progressDialog;
    @BindView(R.id.refresh_tv)
    public TextView refreshBtn;
    String regName;
    @BindView(R.id.reg_password_edit)
    public EditTextDrawable regPasswordEdit;
    @BindView(R.id.reg_repeat_password_edit)
    public EditTextDrawable regRepeatPasswordEdit;
    @BindView(R.id.reg_validate_edit)
    public EditText regValidateEdit;
    private Drawable showpsdOff1;
    private Drawable showpsdOff2;
    private Drawable showpsdOn1;
    private Drawable showpsdOn2;
    String tempToken;
    private String url;
    private ProgressDialog waitProgressDialog;
    /**
     * Minimum gap in ms between captcha refreshes; taps inside this window are dropped.
     */
    private int retryTime = 2000;
    CloudApiClient client = CloudApiClient.getInstance();
    /**
     * Listeners installed on the two password fields in initView, one per field.
     */
    EditTextDrawable.DrawableListener drawableListener1 = new ShowPassword1DrawableListener(this);
    EditTextDrawable.DrawableListener drawableListener2 = new ShowPassword2DrawableListener(this);
    /**
     * Visibility state read by toggleShowpsd1 and toggleShowpsd2; false means the text is masked,
     * which is the state initView starts in.
     */
    boolean flag_showpsd1 = false;
    boolean flag_showpsd2 = false;

    @Override
    protected void onCreate(Bundle bundle) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_register_emil);
        // super.onCreate runs before initView, which dereferences the @BindView fields, so they
        // must be bound by then.
        super.onCreate(bundle);
        // Intent extras from the previous step: the account name, the captcha image URL and the
        // temporary token used by register().
        this.regName = getIntent().getStringExtra("name");
        this.url = getIntent().getStringExtra("captcha");
        this.tempToken = getIntent().getStringExtra("tempToken");
        initView();
    }

    @OnClick(R.id.register_btn)
    public void goNextStep() {
        // Checks run in order: password format first, then an exact match with the repeat field;
        // the request is sent only when both pass. Example: a password that passes the format
        // check but differs from the repeat field by one character shows the confirm message and
        // sends nothing.
        if (UbiaUtil.validateLoginPassword(this.regPasswordEdit.getText().toString())) {
            if (this.regPasswordEdit.getText().toString().equals(this.regRepeatPasswordEdit.getText().toString())) {
                register();
                return;
            } else {
                getHelper().showMessage(getString(R.string.password_confirm_password_toast));
                return;
            }
        }
        getHelper().showMessage(R.string.reset_password_tip);
    }

    @OnClick(R.id.code_img)
    public void getValidCode() {
        long currentTimeMillis = System.currentTimeMillis();
        // Throttle example with retryTime 2000: taps at 10000 ms and 11500 ms differ by 1500, so
        // the second is ignored; lastTime moves only when a request is sent, so a tap at 12100
        // goes through.
        if (currentTimeMillis - this.lastTime > this.retryTime) {
            requestTemporaryTokenAndRegister();
            this.lastTime = currentTimeMillis;
        }
    }

    private void register() {
        RegisterJsonBean registerJsonBean = new RegisterJsonBean();
        registerJsonBean.setAccount(this.regName);
        registerJsonBean.setTemp_token(this.tempToken);
        registerJsonBean.setApp("ucon");
        CloudApiClient.getInstance();
        // The typed password is not sent as entered: it goes through HmacUtil.hmac, is
        // Base64-encoded, and is made URL-safe by CloudApiClient.toUrlSafe.
        registerJsonBean.setPassword(CloudApiClient.toUrlSafe(new String(Base64Util.encode(HmacUtil.hmac(this.regPasswordEdit.getText().toString(), "")))));
        // The captcha is sent exactly as typed; there is no empty check before the request.
        registerJsonBean.setCaptcha(this.regValidateEdit.getText().toString());
        ApiRequestManager.getInstance().register(this, registerJsonBean, new RegisterResultHandler(this));
    }

    private void requestTemporaryTokenAndRegister() {
        this.client.queryAccount("ucon", new TokenResponseHandler(this));
    }

    /**
     * LoginActivity is started first; then finishActivity is called for each of the four
     * registration activity classes, this one included.
     */
    final void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finishRegisterActivity();
    }

    private void finishRegisterActivity() {
        finishActivity(RegisterPasswordActivity.class);
        finishActivity(RegisterValidateActivity.class);
        finishActivity(RegisterNameActivity.class);
        finishActivity(RegisterEmailActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Credentials are stored on the client before the request is built and sent. The code field is
     * the current time in ms as text. Mode is set to 1 only when StringUtils.isDigital accepts the
     * account; otherwise the bean's default is left.
     */
    final void getValidCode(String token, String secret, CloudApiClient cloudApiClient) {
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
        ApiRequestManager.getInstance().requestCaptcha(this, registerJsonBean, new CaptchaResponseHandler(this));
    }

    @Override
    public void showWaitDialog() {
        // The dialog is created lazily on the first call and reused afterwards.
        if (this.progressDialog == null) {
            this.progressDialog = new DialogUtil().showProgressDialog(this, getString(R.string.com_wait));
        }
        this.progressDialog.show();
    }

    @Override
    public void dismissWaitDialog() {
        // Does nothing if the dialog was never created or is already hidden, so handlers can call
        // it on any path.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    private void initView() {
        // Bounds are set by hand because setCompoundDrawables draws each drawable at its own
        // bounds; without them the icons would have zero size. Each field gets separate drawable
        // instances, so bounds are not shared between fields.
        this.showpsdOn1 = getResources().getDrawable(R.mipmap.com_password_show);
        this.showpsdOff1 = getResources().getDrawable(R.mipmap.com_password_hidden);
        this.showpsdOn1.setBounds(0, 0, this.showpsdOn1.getIntrinsicWidth(), this.showpsdOn1.getIntrinsicHeight());
        this.showpsdOff1.setBounds(0, 0, this.showpsdOff1.getIntrinsicWidth(), this.showpsdOff1.getIntrinsicHeight());
        this.showpsdOn2 = getResources().getDrawable(R.mipmap.com_password_show);
        this.showpsdOff2 = getResources().getDrawable(R.mipmap.com_password_hidden);
        this.showpsdOn2.setBounds(0, 0, this.showpsdOn2.getIntrinsicWidth(), this.showpsdOn2.getIntrinsicHeight());
        this.showpsdOff2.setBounds(0, 0, this.showpsdOff2.getIntrinsicWidth(), this.showpsdOff2.getIntrinsicHeight());
        // Focus goes to the repeat field first and then the password field, so the password field
        // ends up focused.
        this.regRepeatPasswordEdit.requestFocus();
        this.regPasswordEdit.requestFocus();
        this.regPasswordEdit.setDrawableListener(this.drawableListener1);
        this.regRepeatPasswordEdit.setDrawableListener(this.drawableListener2);
        // With both flags still false, these calls put each field in masked mode with the hidden
        // icon from the start.
        toggleShowpsd1();
        toggleShowpsd2();
        findViewById(R.id.back_btn).setOnClickListener(new FinishEmailClickListener(this));
        // Loads the captcha image from the URL passed in the intent.
        ImageLoader.getInstance().displayImage(this.url, this.codeImg);
    }

    /**
     * Only reads flag_showpsd1. It swaps the right-hand drawable (index 2) for the matching icon,
     * keeps the left, top and bottom drawables, and switches between showing and masking the text.
     */
    final void toggleShowpsd1() {
        if (this.flag_showpsd1) {
            this.regPasswordEdit.setCompoundDrawables(this.regPasswordEdit.getCompoundDrawables()[0], this.regPasswordEdit.getCompoundDrawables()[1], this.showpsdOn1, this.regPasswordEdit.getCompoundDrawables()[3]);
            this.regPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.regPasswordEdit.setCompoundDrawables(this.regPasswordEdit.getCompoundDrawables()[0], this.regPasswordEdit.getCompoundDrawables()[1], this.showpsdOff1, this.regPasswordEdit.getCompoundDrawables()[3]);
            this.regPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation change.
        this.regPasswordEdit.setSelection(this.regPasswordEdit.getText().length());
    }

    /**
     * Same as toggleShowpsd1, but for the repeat field and flag_showpsd2.
     */
    final void toggleShowpsd2() {
        if (this.flag_showpsd2) {
            this.regRepeatPasswordEdit.setCompoundDrawables(this.regRepeatPasswordEdit.getCompoundDrawables()[0], this.regRepeatPasswordEdit.getCompoundDrawables()[1], this.showpsdOn2, this.regRepeatPasswordEdit.getCompoundDrawables()[3]);
            this.regRepeatPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.regRepeatPasswordEdit.setCompoundDrawables(this.regRepeatPasswordEdit.getCompoundDrawables()[0], this.regRepeatPasswordEdit.getCompoundDrawables()[1], this.showpsdOff2, this.regRepeatPasswordEdit.getCompoundDrawables()[3]);
            this.regRepeatPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        this.regRepeatPasswordEdit.setSelection(this.regRepeatPasswordEdit.getText().length());
    }
}
