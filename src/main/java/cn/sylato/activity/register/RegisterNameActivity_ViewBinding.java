/*
 * Fills RegisterNameActivity's view fields from a root view and wires two buttons:
 * NextStepClickListener2 on the continue button and LoginClickListener on the login button. The
 * one-argument constructor uses the activity's decor view as that root. unbind clears every bound
 * field, removes both listeners and may run only once.
 */
package cn.sylato.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class RegisterNameActivity_ViewBinding implements Unbinder {
    private RegisterNameActivity target;
    private View regBtnView;
    private View regLoginBtnView;

    @UiThread
    public RegisterNameActivity_ViewBinding(RegisterNameActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public RegisterNameActivity_ViewBinding(RegisterNameActivity activity, View view) {
        this.target = activity;
        // Every lookup throws if the view is missing or of another type, with the quoted text
        // naming the field in the error.
        activity.regNameEdit = Utils.findRequiredViewAsType(view, R.id.reg_name_edit, "field 'regNameEdit'", EditText.class);
        View clickView = Utils.findRequiredView(view, R.id.reg_name_btn, "field 'regBtn' and method 'goNextStep'");
        activity.regBtn = Utils.castView(clickView, R.id.reg_name_btn, "field 'regBtn'", Button.class);
        // Views that get listeners are also kept here, so unbind can detach their listeners.
        this.regBtnView = clickView;
        clickView.setOnClickListener(new NextStepClickListener2(this, activity));
        clickView = Utils.findRequiredView(view, R.id.reg_login_btn, "field 'regLoginBtn' and method 'goLogin'");
        activity.regLoginBtn = Utils.castView(clickView, R.id.reg_login_btn, "field 'regLoginBtn'", Button.class);
        this.regLoginBtnView = clickView;
        clickView.setOnClickListener(new LoginClickListener(this, activity));
        // These three views are bound without a listener; protocolTv gets its span and click
        // handling from the activity itself in initProtocolText.
        activity.protocolTv = Utils.findRequiredViewAsType(view, R.id.protocol_tv, "field 'protocolTv'", TextView.class);
        activity.webView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'webView'", WebView.class);
        activity.protocolCb = Utils.findRequiredViewAsType(view, R.id.show_protocol_cb, "field 'protocolCb'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterNameActivity registerNameActivity = this.target;
        if (registerNameActivity == null) {
            // Unbinding twice throws rather than passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        registerNameActivity.regNameEdit = null;
        registerNameActivity.regBtn = null;
        registerNameActivity.regLoginBtn = null;
        registerNameActivity.protocolTv = null;
        registerNameActivity.webView = null;
        registerNameActivity.protocolCb = null;
        // Listeners are detached after the fields are cleared, so the views drop their references
        // to listeners that hold the activity.
        this.regBtnView.setOnClickListener(null);
        this.regBtnView = null;
        this.regLoginBtnView.setOnClickListener(null);
        this.regLoginBtnView = null;
    }
}
