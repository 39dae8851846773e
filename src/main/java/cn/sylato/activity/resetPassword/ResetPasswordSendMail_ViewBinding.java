/*
 * Binds ResetPasswordSendMail's OK button and routes its clicks to gotoLogin through
 * SendMailOkClickAction. unbind clears the field and the listener, and may run only once.
 */
package cn.sylato.activity.resetPassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class ResetPasswordSendMail_ViewBinding implements Unbinder {
  private ResetPasswordSendMail target;

  private View okBtnView;

  @UiThread
  public ResetPasswordSendMail_ViewBinding(ResetPasswordSendMail target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordSendMail_ViewBinding(final ResetPasswordSendMail target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'gotoLogin'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    // Kept so that unbind can detach the click listener.
    okBtnView = view;
    view.setOnClickListener(new SendMailOkClickAction(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordSendMail target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okBtn = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
