/*
 * Connects SimCardServiceActivity's list and open button to its layout, and clears both on unbind.
 */
package cn.sylato.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class SimCardServiceActivity_ViewBinding implements Unbinder {
  private SimCardServiceActivity target;

  @UiThread
  public SimCardServiceActivity_ViewBinding(SimCardServiceActivity target) {
    // Uses the decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimCardServiceActivity_ViewBinding(SimCardServiceActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or has the wrong
    // type.
    target.serviceLv = Utils.findRequiredViewAsType(source, R.id.service_lv, "field 'serviceLv'", ListView.class);
    target.openBtn = Utils.findRequiredViewAsType(source, R.id.open_btn, "field 'openBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimCardServiceActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceLv = null;
    target.openBtn = null;
  }
}
