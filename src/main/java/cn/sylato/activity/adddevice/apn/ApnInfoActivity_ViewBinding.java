/*
 * Binds ApnInfoActivity's five annotated view fields to views found by id under a root view, and
 * clears them again in unbind.
 */
package cn.sylato.activity.adddevice.apn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class ApnInfoActivity_ViewBinding implements Unbinder {
  private ApnInfoActivity target;

  @UiThread
  public ApnInfoActivity_ViewBinding(ApnInfoActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApnInfoActivity_ViewBinding(ApnInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.apnNameEt = Utils.findRequiredViewAsType(source, R.id.set_apn_name_et, "field 'apnNameEt'", EditText.class);
    target.apnUserNameEt = Utils.findRequiredViewAsType(source, R.id.set_apn_username_et, "field 'apnUserNameEt'", EditText.class);
    target.apnPwdEt = Utils.findRequiredViewAsType(source, R.id.set_apn_password_et, "field 'apnPwdEt'", EditText.class);
    target.apnAuthEt = Utils.findRequiredViewAsType(source, R.id.set_apn_auth_et, "field 'apnAuthEt'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApnInfoActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apnNameEt = null;
    target.apnUserNameEt = null;
    target.apnPwdEt = null;
    target.apnAuthEt = null;
    target.okBtn = null;
  }
}
