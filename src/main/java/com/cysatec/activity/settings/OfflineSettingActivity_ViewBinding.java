/*
 * ButterKnife binding for OfflineSettingActivity. The constructor looks up each of the ten bound
 * ids in the source view and stores it in the matching public field; unbind sets those same fields
 * back to null. Each lookup names the expected class, so a layout change to one of these ids must
 * keep the view's type.
 */
package com.cysatec.activity.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class OfflineSettingActivity_ViewBinding implements Unbinder {
  private OfflineSettingActivity target;

  @UiThread
  public OfflineSettingActivity_ViewBinding(OfflineSettingActivity target, View source) {
    this.target = target;

    target.shareTv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'shareTv'", TextView.class);
    target.shareRl = Utils.findRequiredViewAsType(source, R.id.setting_share_rl, "field 'shareRl'", RelativeLayout.class);
    target.flowRl = Utils.findRequiredViewAsType(source, R.id.setting_flow_rl, "field 'flowRl'", RelativeLayout.class);
    // The view with id setting_delete_rl must be a Button, matching the deleteBtn field type.
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.setting_delete_rl, "field 'deleteBtn'", Button.class);
    target.uidTv = Utils.findRequiredViewAsType(source, R.id.uid_tv, "field 'uidTv'", TextView.class);
    target.iccidTv = Utils.findRequiredViewAsType(source, R.id.iccid_tv, "field 'iccidTv'", TextView.class);
    target.settingWorkModeRl = Utils.findRequiredViewAsType(source, R.id.setting_workmode_offline_rl, "field 'settingWorkModeRl'", RelativeLayout.class);
    target.settingWorkModeTv = Utils.findRequiredViewAsType(source, R.id.setting_workmode_offline_tv, "field 'settingWorkModeTv'", TextView.class);
    target.cloudRl = Utils.findRequiredViewAsType(source, R.id.setting_cloud_rl, "field 'cloudRl'", RelativeLayout.class);
    target.cloudTv = Utils.findRequiredViewAsType(source, R.id.cloud_tv, "field 'cloudTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineSettingActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareTv = null;
    target.shareRl = null;
    target.flowRl = null;
    target.deleteBtn = null;
    target.uidTv = null;
    target.iccidTv = null;
    target.settingWorkModeRl = null;
    target.settingWorkModeTv = null;
    target.cloudRl = null;
    target.cloudTv = null;
  }
}
