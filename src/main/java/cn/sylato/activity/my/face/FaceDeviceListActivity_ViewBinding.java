/*
 * Binds FaceDeviceListActivity's device list from the window's decor view and clears it again on
 * unbind.
 */
package cn.sylato.activity.my.face;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class FaceDeviceListActivity_ViewBinding implements Unbinder {
  private FaceDeviceListActivity target;

  @UiThread
  public FaceDeviceListActivity_ViewBinding(FaceDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceDeviceListActivity_ViewBinding(FaceDeviceListActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks face_device_lv or if that view is not a ListView.
    target.deviceLv = Utils.findRequiredViewAsType(source, R.id.face_device_lv, "field 'deviceLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceDeviceListActivity target = this.target;
    // Unbinding twice throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceLv = null;
  }
}
