/*
 * Connects RegisterPasswordActivity's two password fields and its register button to views in the
 * given tree, and routes button clicks through RegisterClickListener to the activity. unbind must
 * run exactly once: it clears the activity's view fields and the button's listener, and a second
 * call throws IllegalStateException because target is already null.
 */
package cn.sylato.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class RegisterPasswordActivity_ViewBinding implements Unbinder {
  private RegisterPasswordActivity target;

  private View registerBtnView;

  @UiThread
  public RegisterPasswordActivity_ViewBinding(RegisterPasswordActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterPasswordActivity_ViewBinding(RegisterPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw if the id is missing or the view has the wrong type,
    // and the quoted text names the field in that error.
    target.regPasswordEdit = Utils.findRequiredViewAsType(source, R.id.reg_password_edit, "field 'regPasswordEdit'", EditText.class);
    target.regRepeatPasswordEdit = Utils.findRequiredViewAsType(source, R.id.reg_repeat_password_edit, "field 'regRepeatPasswordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'startDoRegister'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    // Kept so that unbind can detach the click listener from the same view.
    registerBtnView = view;
    view.setOnClickListener(new RegisterClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regPasswordEdit = null;
    target.regRepeatPasswordEdit = null;
    target.registerBtn = null;

    // Clearing the listener stops the button from holding a path back to this binding and the
    // activity after unbinding.
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
  }
}
