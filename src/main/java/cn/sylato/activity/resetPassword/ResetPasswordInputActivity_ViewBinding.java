/*
 * Binds ResetPasswordInputActivity's two password fields and reset button from a view tree, and
 * wires the button to resetPassword through ResetButtonClickAction. The constructor fills the
 * activity's public fields. unbind clears them, detaches the click listener, and may run only
 * once.
 */
package cn.sylato.activity.resetPassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;
import cn.sylato.widget.EditTextDrawable;

public class ResetPasswordInputActivity_ViewBinding implements Unbinder {
  private ResetPasswordInputActivity target;

  private View resetPasswordBtnView;

  @UiThread
  public ResetPasswordInputActivity_ViewBinding(ResetPasswordInputActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordInputActivity_ViewBinding(final ResetPasswordInputActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw, naming the field, if an id is missing or its view has another
    // type.
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditTextDrawable.class);
    target.passwordConfirmEt = Utils.findRequiredViewAsType(source, R.id.password_confirm_et, "field 'passwordConfirmEt'", EditTextDrawable.class);
    view = Utils.findRequiredView(source, R.id.reset_password_btn, "field 'passwordConfirmBtn' and method 'resetPassword'");
    target.passwordConfirmBtn = Utils.castView(view, R.id.reset_password_btn, "field 'passwordConfirmBtn'", Button.class);
    // The button view is kept so that unbind can remove its listener.
    resetPasswordBtnView = view;
    view.setOnClickListener(new ResetButtonClickAction(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordInputActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEt = null;
    target.passwordConfirmEt = null;
    target.passwordConfirmBtn = null;

    resetPasswordBtnView.setOnClickListener(null);
    resetPasswordBtnView = null;
  }
}
