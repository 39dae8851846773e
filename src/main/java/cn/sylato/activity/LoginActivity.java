/*
 * Lets a user sign in and returns to the main screen once the login succeeds. onCreate wires the
 * password eye toggle and fills in the last account. login checks the two fields and hands them to
 * httpClient together with a response handler. saveUserInfo and gotoMain are the steps a
 * successful login takes afterwards. The remember state lives in isChecked, which mirrors the
 * checkbox and is written to config as IS_CHECKED, so the next onCreate knows whether to restore
 * USER_PASSWORD. flag_showpsd and toggleShowpsd hold the show-password state that
 * LoginPasswordToggleListener flips.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.register.RegisterNameActivity;
import cn.sylato.activity.resetPassword.ResetPasswordMainActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.User;
import cn.sylato.manager.UserManager;
import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.EditTextDrawable;

/**
 * Login screen. The last account is filled in, and its password too when "remember" was checked.
 * A successful login stores the session and opens the main screen (the MTool build opens its own
 * main screen with the user level).
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.account_et)
    public EditText accountEt;

    @BindView(R.id.password_et)
    public EditTextDrawable passwordEt;

    @BindView(R.id.remember_cb)
    public CheckBox rememberCb;

    /** True while the password field shows plain text. LoginPasswordToggleListener flips it. */
    boolean flag_showpsd = false;

    /** Mirrors the remember checkbox. */
    boolean isChecked;

    /**
     * Loaded once in onCreate and given their bounds there, because setCompoundDrawables draws a
     * drawable at its bounds and would show nothing without them.
     */
    private Drawable showpsdOn, showpsdOff;

    /**
     * Created as the object is constructed, before onCreate runs; it is attached to passwordEt
     * only after the views exist.
     */
    EditTextDrawable.DrawableListener drawableListener = new LoginPasswordToggleListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first because the bound fields used below come from it.
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        showpsdOn = getResources().getDrawable(R.mipmap.com_eye);
        showpsdOff = getResources().getDrawable(R.mipmap.com_eye_gray);
        showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight());
        showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight());
        passwordEt.setDrawableListener(drawableListener);
        // flag_showpsd is still false at this point, so the field starts masked with the gray eye.
        toggleShowpsd();

        // The last account is always filled in; its password only when it was remembered.
        String lastUser = getHelper().getConfig("LAST_USER_NAME");
        // Only the exact string "true" restores the remember state; a missing value leaves the box
        // unchecked.
        isChecked = "true".equals(getHelper().getConfig("IS_CHECKED"));
        rememberCb.setChecked(isChecked);
        // The listener is attached after setChecked, so restoring the saved state does not fire
        // it.
        rememberCb.setOnCheckedChangeListener(new RememberCheckListener(this));
        if (!StringUtils.isEmpty(lastUser)) {
            accountEt.setText(lastUser);
            // Puts the caret after the filled-in account.
            accountEt.setSelection(accountEt.getText().length());
            if (isChecked) {
                passwordEt.setText(getHelper().getConfig("USER_PASSWORD"));
            }
        }
    }

    /**
     * Checks that both fields are filled, then sends the login. The MTool build logs in to the
     * installer service, whose handler shows no wait dialog of its own.
     */
    @OnClick(R.id.login_btn)
    public void login() {
        // The account is trimmed and passed through lowCaseAccount before the checks, so an
        // account of only spaces counts as empty; the password is taken untrimmed.
        String account = UbiaUtil.lowCaseAccount(accountEt.getText().toString().trim());
        String password = passwordEt.getText().toString();
        if (StringUtils.isEmpty(account)) {
            getHelper().showMessage(R.string.reset_account_null);
            return;
        }
        if (StringUtils.isEmpty(password)) {
            getHelper().showMessage(R.string.password_null);
            return;
        }
        // Only the MTool branch shows the wait dialog here; the cloud branch also sends the device
        // token held by UbiaApplication.
        if (UbiaApplication.isMTool) {
            showWaitDialog();
            httpClient.loginMTool(this, account, password, new LoginJsonResponseHandler(this, account, password));
        } else {
            httpClient.login(this, account, password, UbiaApplication.getDeviceToken(), new LoginResponseHandler(this, account, password));
        }
    }

    @OnClick(R.id.register_tv)
    public void gotoRegister() {
        startActivity(new Intent(this, RegisterNameActivity.class));
    }

    @OnClick(R.id.reset_tv)
    public void goReset() {
        startActivity(new Intent(this, ResetPasswordMainActivity.class));
    }

    /**
     * Stores the session of a cloud login: the account and password, the token pair, the user's
     * uuid and kuid, and the keys of the face AI and cloud services.
     */
    public void saveUserInfo(String account, String password, String token, String tokenSecret, String uuid,
                             String aiKey, String aiSecret, String cloudKey, String cloudSecret, String kuid) {
        // The shared keys go through the three-argument overload first, which also updates the
        // UserManager user.
        saveUserInfo(account, password, token);
        getHelper().saveConfig("TOKEN_SECRET", tokenSecret);
        getHelper().saveConfig("USER_UUID", uuid);
        getHelper().saveConfig("AI_KEY", aiKey);
        getHelper().saveConfig("AI_SECERET", aiSecret);
        getHelper().saveConfig("CLOUD_KEY", cloudKey);
        getHelper().saveConfig("CLOUD_SECERET", cloudSecret);
        getHelper().saveConfig("USER_KUID_3", kuid);
    }

    /**
     * Stores the account, password and token, and whether the password is remembered on this
     * screen.
     */
    public void saveUserInfo(String account, String password, String token) {
        // USER_NAME marks the active session and MainActivity.logoutBack removes it;
        // LAST_USER_NAME survives logout so that onCreate can fill in the account.
        getHelper().saveConfig("USER_NAME", account);
        getHelper().saveConfig("LAST_USER_NAME", account);
        // The password is written in every case; onCreate reads it back only when IS_CHECKED holds
        // "true".
        getHelper().saveConfig("USER_PASSWORD", password);
        getHelper().saveConfig("IS_CHECKED", isChecked);
        getHelper().saveConfig("TOKEN", token);
        // The shared User object is changed in place and then set back on the manager.
        User user = UserManager.getInstance().getUser();
        user.setUserName(account);
        user.setUserPassword(password);
        UserManager.getInstance().setUser(user);
    }

    /**
     * Opens the main screen and closes this one. level is the MTool user level; the cloud login
     * passes 0.
     */
    public void gotoMain(int level) {
        Intent intent;
        // isMTool picks both the target screen and its extra: level for MToolMainActivity, which
        // reads it with a default of 0, or isFormLogin for MainActivity.
        if (UbiaApplication.isMTool) {
            intent = new Intent(this, MToolMainActivity.class);
            intent.putExtra("level", level);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("isFormLogin", true);
        }
        startActivity(intent);
        // finish takes the login screen off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    /**
     * Swaps the eye on the right of the password field and masks or shows the text, keeping the
     * caret at the end.
     */
    final void toggleShowpsd() {
        if (flag_showpsd) {
            // Index 2 of getCompoundDrawables is the right drawable; indexes 0, 1 and 3 (left,
            // top, bottom) are passed back unchanged, so only the eye changes.
            passwordEt.setCompoundDrawables(passwordEt.getCompoundDrawables()[0],
                    passwordEt.getCompoundDrawables()[1], showpsdOn, passwordEt.getCompoundDrawables()[3]);
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEt.setCompoundDrawables(passwordEt.getCompoundDrawables()[0],
                    passwordEt.getCompoundDrawables()[1], showpsdOff, passwordEt.getCompoundDrawables()[3]);
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the caret after the last character once the text is shown with the new
        // transformation method.
        passwordEt.setSelection(passwordEt.getText().length());
    }
}
