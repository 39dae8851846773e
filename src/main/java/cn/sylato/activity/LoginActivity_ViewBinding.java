/*
 * Connects LoginActivity's annotated fields and click methods to its layout. The constructor finds
 * each view by id and writes the three input fields straight into the activity. It keeps the three
 * clickable views so that unbind can later detach their listeners. Each click listener receives
 * both this binding and the target.
 */
package cn.sylato.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;
import cn.sylato.widget.EditTextDrawable;

/**
 * Binds the login fields and the login, register and reset clicks into LoginActivity. unbind
 * reverses this and may run only once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the double-unbind check tests for that null.
     */
    private LoginActivity target;
    private View loginBtnView;
    private View registerTvView;
    private View resetTvView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Looks the views up from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditTextDrawable.class);
        target.rememberCb = Utils.findRequiredViewAsType(source, R.id.remember_cb, "field 'rememberCb'", CheckBox.class);
        // One local variable is reused for the three clickable views; each view is also kept in a
        // field because unbind needs it after the constructor returns.
        View view = Utils.findRequiredView(source, R.id.login_btn, "method 'login'");
        this.loginBtnView = view;
        view.setOnClickListener(new LoginButtonClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.register_tv, "method 'gotoRegister'");
        this.registerTvView = view;
        view.setOnClickListener(new LoginRegisterClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.reset_tv, "method 'goReset'");
        this.resetTvView = view;
        view.setOnClickListener(new LoginResetClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means the binding no longer holds the activity, even while the
        // fields below are being cleared.
        this.target = null;

        target.accountEt = null;
        target.passwordEt = null;
        target.rememberCb = null;
        // The listeners are removed as well as the references, because each listener holds the
        // target activity.
        this.loginBtnView.setOnClickListener(null);
        this.loginBtnView = null;
        this.registerTvView.setOnClickListener(null);
        this.registerTvView = null;
        this.resetTvView.setOnClickListener(null);
        this.resetTvView = null;
    }
}
