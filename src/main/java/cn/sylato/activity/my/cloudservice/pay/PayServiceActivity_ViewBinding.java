/*
 * Butter Knife binding for PayServiceActivity. The constructors find the five annotated views by
 * id in the given root and assign them to the activity's fields, failing if a view is missing or
 * of the wrong type. unbind clears those fields and may run only once.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class PayServiceActivity_ViewBinding implements Unbinder {
  private PayServiceActivity target;

  @UiThread
  public PayServiceActivity_ViewBinding(PayServiceActivity target) {
    // With no root given, the whole window is searched, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayServiceActivity_ViewBinding(PayServiceActivity target, View source) {
    this.target = target;

    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.serviceLv = Utils.findRequiredViewAsType(source, R.id.service_lv, "field 'serviceLv'", ExpandableListView.class);
    target.openBtn = Utils.findRequiredViewAsType(source, R.id.open_btn, "field 'openBtn'", Button.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'nameTv'", TextView.class);
    target.freeTv = Utils.findRequiredViewAsType(source, R.id.free_tv, "field 'freeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayServiceActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightTv = null;
    target.serviceLv = null;
    target.openBtn = null;
    target.nameTv = null;
    target.freeTv = null;
  }
}
