/*
 * Butter Knife binding for BoxSettings. The constructors look up each annotated view by id under a
 * root view and assign it to the matching activity field. unbind clears those fields again. The
 * one-argument form uses the window's decor view as the root, and each binding can be unbound only
 * once.
 */
package cn.sylato.activity.adddevice.box;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class BoxSettings_ViewBinding implements Unbinder {
  private BoxSettings target;

  @UiThread
  public BoxSettings_ViewBinding(BoxSettings target) {
    // The decor view is used as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxSettings_ViewBinding(BoxSettings target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is used in that error.
    target.settingIdTv = Utils.findRequiredViewAsType(source, R.id.setting_deviceid_tv, "field 'settingIdTv'", TextView.class);
    target.settingNameTv = Utils.findRequiredViewAsType(source, R.id.setting_devicename_tv, "field 'settingNameTv'", TextView.class);
    target.settingModelTv = Utils.findRequiredViewAsType(source, R.id.setting_devicemode_tv, "field 'settingModelTv'", TextView.class);
    target.settingVersionTv = Utils.findRequiredViewAsType(source, R.id.setting_deviceversion_tv, "field 'settingVersionTv'", TextView.class);
    target.systemVersionTv = Utils.findRequiredViewAsType(source, R.id.setting_system_version_tv, "field 'systemVersionTv'", TextView.class);
    target.settingProductsTv = Utils.findRequiredViewAsType(source, R.id.setting_deviceproducts_tv, "field 'settingProductsTv'", TextView.class);
    target.nameRl = Utils.findRequiredViewAsType(source, R.id.setting_name_rl, "field 'nameRl'", RelativeLayout.class);
    target.settingCheckVersionRl = Utils.findRequiredViewAsType(source, R.id.setting_checkversion_rl, "field 'settingCheckVersionRl'", RelativeLayout.class);
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.update_btn, "field 'updateBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxSettings target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.settingIdTv = null;
    target.settingNameTv = null;
    target.settingModelTv = null;
    target.settingVersionTv = null;
    target.systemVersionTv = null;
    target.settingProductsTv = null;
    target.nameRl = null;
    target.settingCheckVersionRl = null;
    target.updateBtn = null;
  }
}
