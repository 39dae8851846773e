/*
 * Connects RegisterValidateActivity's code field, validate button, send button and tip text to
 * views in the given tree. Clicks on the validate button go through ValidClickListener to
 * validVerificationCode, and clicks on the send button go through GetCodeClickListener to
 * getVerificationCode. unbind must run exactly once: it clears the activity's view fields and both
 * listeners, and a second call throws IllegalStateException.
 */
package cn.sylato.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class RegisterValidateActivity_ViewBinding implements Unbinder {
  private RegisterValidateActivity target;

  private View validBtnView;

  private View sendValidBtnView;

  @UiThread
  public RegisterValidateActivity_ViewBinding(RegisterValidateActivity target) {
    // The one-argument form searches from the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterValidateActivity_ViewBinding(RegisterValidateActivity target, View source) {
    this.target = target;

    View view;
    target.regValidateEdit = Utils.findRequiredViewAsType(source, R.id.reg_validate_edit, "field 'regValidateEdit'", EditText.class);
    // A required lookup throws if the id is absent, and the quoted text names both the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.reg_validate_btn, "field 'validBtn' and method 'validVerificationCode'");
    target.validBtn = Utils.castView(view, R.id.reg_validate_btn, "field 'validBtn'", Button.class);
    // Both button views are kept so that unbind can remove their listeners later.
    validBtnView = view;
    view.setOnClickListener(new ValidClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.reg_validate_count_btn, "field 'sendValidBtn' and method 'getVerificationCode'");
    target.sendValidBtn = Utils.castView(view, R.id.reg_validate_count_btn, "field 'sendValidBtn'", Button.class);
    sendValidBtnView = view;
    view.setOnClickListener(new GetCodeClickListener(this, target));
    target.mValidCode = Utils.findRequiredViewAsType(source, R.id.reg_validate_tip_tv, "field 'mValidCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterValidateActivity target = this.target;
    // target is cleared before the fields, so any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regValidateEdit = null;
    target.validBtn = null;
    target.sendValidBtn = null;
    target.mValidCode = null;

    validBtnView.setOnClickListener(null);
    validBtnView = null;
    sendValidBtnView.setOnClickListener(null);
    sendValidBtnView = null;
  }
}
