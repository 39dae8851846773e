/*
 * Fills RegisterEmailActivity's view fields and click handlers from a root view, and clears them
 * again. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor attaches GetValidCodeClickListener to the captcha image and NextStepClickListener to
 * the submit button. unbind reverses this and may run only once.
 */
package cn.sylato.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;
import cn.sylato.widget.EditTextDrawable;

public class RegisterEmailActivity_ViewBinding implements Unbinder {
    private RegisterEmailActivity target;
    private View codeImgView;
    private View registerBtnView;

    @UiThread
    public RegisterEmailActivity_ViewBinding(RegisterEmailActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public RegisterEmailActivity_ViewBinding(RegisterEmailActivity activity, View view) {
        this.target = activity;
        // Each lookup throws if the id is missing or has the wrong type; the quoted text names the
        // field in that error.
        activity.regPasswordEdit = Utils.findRequiredViewAsType(view, R.id.reg_password_edit, "field 'regPasswordEdit'", EditTextDrawable.class);
        activity.regRepeatPasswordEdit = Utils.findRequiredViewAsType(view, R.id.reg_repeat_password_edit, "field 'regRepeatPasswordEdit'", EditTextDrawable.class);
        activity.regValidateEdit = Utils.findRequiredViewAsType(view, R.id.reg_validate_edit, "field 'regValidateEdit'", EditText.class);
        activity.refreshBtn = Utils.findRequiredViewAsType(view, R.id.refresh_tv, "field 'refreshBtn'", TextView.class);
        // The captcha view is both a bound field and a click target, so it is also kept in
        // codeImgView for unbind to detach.
        View clickView = Utils.findRequiredView(view, R.id.code_img, "field 'codeImg' and method 'getValidCode'");
        activity.codeImg = Utils.castView(clickView, R.id.code_img, "field 'codeImg'", ImageView.class);
        this.codeImgView = clickView;
        clickView.setOnClickListener(new GetValidCodeClickListener(this, activity));
        clickView = Utils.findRequiredView(view, R.id.register_btn, "method 'goNextStep'");
        this.registerBtnView = clickView;
        clickView.setOnClickListener(new NextStepClickListener(this, activity));
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterEmailActivity registerEmailActivity = this.target;
        if (registerEmailActivity == null) {
            // A second unbind fails instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        registerEmailActivity.regPasswordEdit = null;
        registerEmailActivity.regRepeatPasswordEdit = null;
        registerEmailActivity.regValidateEdit = null;
        registerEmailActivity.refreshBtn = null;
        registerEmailActivity.codeImg = null;
        // Listeners are removed before the view references are dropped, so the views no longer
        // hold listeners that reference the activity.
        this.codeImgView.setOnClickListener(null);
        this.codeImgView = null;
        this.registerBtnView.setOnClickListener(null);
        this.registerBtnView = null;
    }
}
