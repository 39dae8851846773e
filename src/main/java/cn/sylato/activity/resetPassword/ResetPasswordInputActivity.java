/*
 * Second step of the password reset: the user enters a new password twice, and resetPassword
 * checks it and sends it with the account and type passed in by ResetPasswordMainActivity. Each
 * field has an eye icon on its right. A listener flips flag_showpsd1 or flag_showpsd2 and then
 * calls the matching toggle method, which swaps the icon and the masking. The server reply goes to
 * ResetPasswordResponseHandler, which calls showSuccessDialog; that dialog's button closes this
 * screen and the first step.
 */
package cn.sylato.activity.resetPassword;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.User;
import cn.sylato.bean.json.AccountPwdJsonBean;
import cn.sylato.manager.UserManager;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.EditTextDrawable;

import com.cysatec.dialog.DialogHelper;

/** 重置密码输入密码界面 */
public class ResetPasswordInputActivity extends BaseActivity {

    @BindView(R.id.password_et)
    public EditTextDrawable passwordEt;

    @BindView(R.id.password_confirm_et)
    public EditTextDrawable passwordConfirmEt;

    @BindView(R.id.reset_password_btn)
    public Button passwordConfirmBtn;

    /**
     * type and account are filled from the launching intent only when resetPassword runs.
     */
    private int type;
    private String account;
    private Drawable showpsdOn1, showpsdOff1; // 是否显示密码图标1
    private Drawable showpsdOn2, showpsdOff2; // 是否显示密码图标2

    @Override protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.reset_password_input);
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_reset);
        initView();
    }

    private void initView() {
        showpsdOn1 = getResources().getDrawable(R.mipmap.com_eye);
        showpsdOff1 = getResources().getDrawable(R.mipmap.com_eye_gray);
        // setCompoundDrawables draws a drawable with the bounds it already has, so each icon gets
        // its intrinsic size here before it is used.
        showpsdOn1.setBounds(0, 0, showpsdOn1.getIntrinsicWidth(), showpsdOn1.getIntrinsicHeight());
        showpsdOff1.setBounds(0, 0, showpsdOff1.getIntrinsicWidth(), showpsdOff1.getIntrinsicHeight());

        showpsdOn2 = getResources().getDrawable(R.mipmap.com_eye);
        showpsdOff2 = getResources().getDrawable(R.mipmap.com_eye_gray);
        showpsdOn2.setBounds(0, 0, showpsdOn2.getIntrinsicWidth(), showpsdOn2.getIntrinsicHeight());
        showpsdOff2.setBounds(0, 0, showpsdOff2.getIntrinsicWidth(), showpsdOff2.getIntrinsicHeight());

        passwordEt.requestFocus();
        passwordEt.setDrawableListener(drawableListener1);
        passwordConfirmEt.setDrawableListener(drawableListener2);
        // Both flags are still false, so these calls start both fields masked with the gray icon.
        toggleShowpsd2();
        toggleShowpsd1();
    }

    /**
     * Field initializers run before onCreate, so both listeners exist by the time initView
     * attaches them.
     */
    EditTextDrawable.DrawableListener drawableListener1 = new PasswordVisibilityListener(this);

    EditTextDrawable.DrawableListener drawableListener2 = new ConfirmPasswordVisibilityListener(this);

    @OnClick(R.id.reset_password_btn) public void resetPassword() {
        // The password rule is checked before the two fields are compared, so a password that
        // fails the rule reports reset_password_tip even when the confirmation differs.
        if (!UbiaUtil.validateLoginPassword(passwordEt.getText().toString())) {
            getHelper().showMessage(R.string.reset_password_tip);
            return;
        }

        if (!passwordEt.getText().toString().equals(passwordConfirmEt.getText().toString())) {
            getHelper().showMessage(R.string.password_confirm_password_toast);
            return;
        }

        AccountPwdJsonBean accountPwdJsonBean = new AccountPwdJsonBean();
        // These extras come from goNextStep: "type" is the first step's mode, 1 for an all-digit
        // account and 0 otherwise, and a missing type reads as 0.
        account = getIntent().getStringExtra("account");
        type = getIntent().getIntExtra("type", 0);
        accountPwdJsonBean.setAccount(account);
        accountPwdJsonBean.setType(type);
        accountPwdJsonBean.setPassword(passwordEt.getText().toString());
        // The expression evaluates to "ucon", the same app value the first step sends.
        accountPwdJsonBean.setApp("ucon".toLowerCase().replace(" ", ""));
        httpClient.resetPassword(this, accountPwdJsonBean, new ResetPasswordResponseHandler(this));

    }

    /**
     * true means the field shows plain text with the colored eye; the listeners invert these
     * before calling the toggle methods.
     */
    boolean flag_showpsd1 = false;
    boolean flag_showpsd2 = false;

    private void savePassword() {
        User user = UserManager.getInstance().getUser();
        user.setUserPassword(passwordEt.getText().toString());
        UserManager.getInstance().setUser(user);
    }

    /**
     * Called from ResetPasswordResponseHandler when the reply code is 0; the dialog's button then
     * runs FinishActivityClickListener.
     */
    final void showSuccessDialog() {
        DialogHelper.getInstance()
                .showTextTipDialog(this, getString(R.string.password_reset_success), getString(R.string.ok),
                        new FinishActivityClickListener(this));
    }

    final void finishResetPasswordActivity() {
        // Closes the first reset step and then this screen, both through the inherited
        // finishActivity by class.
        finishActivity(ResetPasswordMainActivity.class);
        finishActivity(ResetPasswordInputActivity.class);
    }

    final void toggleShowpsd2() {
        if (flag_showpsd2) {
            // Index 2 of getCompoundDrawables is the right drawable; left, top and bottom are
            // passed back unchanged, so only the eye icon changes.
            passwordConfirmEt.setCompoundDrawables(passwordConfirmEt.getCompoundDrawables()[0],
                    passwordConfirmEt.getCompoundDrawables()[1], showpsdOn2,
                    passwordConfirmEt.getCompoundDrawables()[3]);

            passwordConfirmEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordConfirmEt.setCompoundDrawables(passwordConfirmEt.getCompoundDrawables()[0],
                    passwordConfirmEt.getCompoundDrawables()[1], showpsdOff2,
                    passwordConfirmEt.getCompoundDrawables()[3]);

            passwordConfirmEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Keeps the cursor at the end of the text after the masking changes.
        passwordConfirmEt.setSelection(passwordConfirmEt.getText().length());
    }

    final void toggleShowpsd1() {
        if (flag_showpsd1) {
            passwordEt.setCompoundDrawables(passwordEt.getCompoundDrawables()[0],
                    passwordEt.getCompoundDrawables()[1], showpsdOn1, passwordEt.getCompoundDrawables()[3]);

            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEt.setCompoundDrawables(passwordEt.getCompoundDrawables()[0],
                    passwordEt.getCompoundDrawables()[1], showpsdOff1, passwordEt.getCompoundDrawables()[3]);

            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Same cursor handling as in toggleShowpsd2.
        passwordEt.setSelection(passwordEt.getText().length());
    }
}
