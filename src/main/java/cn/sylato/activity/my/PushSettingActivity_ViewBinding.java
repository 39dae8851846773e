/*
 * Connects PushSettingActivity's six public view fields to its layout through
 * Utils.findRequiredViewAsType, which fails with the quoted field name when an id is missing or of
 * the wrong type, and clears them in unbind. The one-argument constructor searches the window's
 * decor view, so the layout must already be set.
 */
package cn.sylato.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class PushSettingActivity_ViewBinding implements Unbinder {
  private PushSettingActivity target;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    this.target = target;

    target.autorunRl = Utils.findRequiredViewAsType(source, R.id.setting_autorun_rl, "field 'autorunRl'", RelativeLayout.class);
    target.permissionRl = Utils.findRequiredViewAsType(source, R.id.setting_permission_rl, "field 'permissionRl'", RelativeLayout.class);
    target.callRl = Utils.findRequiredViewAsType(source, R.id.setting_call_rl, "field 'callRl'", RelativeLayout.class);
    target.callTv = Utils.findRequiredViewAsType(source, R.id.setting_call_tv, "field 'callTv'", TextView.class);
    target.powerRl = Utils.findRequiredViewAsType(source, R.id.setting_battery_rl, "field 'powerRl'", RelativeLayout.class);
    target.keepliveCb = Utils.findRequiredViewAsType(source, R.id.keeplive_cb, "field 'keepliveCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    // target doubles as the bound flag: it is nulled before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autorunRl = null;
    target.permissionRl = null;
    target.callRl = null;
    target.callTv = null;
    target.powerRl = null;
    target.keepliveCb = null;
  }
}
