/*
 * Assigns each of BoxCableReady's @BindView fields the view with the matching ID under a given
 * root. unbind clears them again and may run only once.
 */
package cn.sylato.activity.adddevice.box;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class BoxCableReady_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private BoxCableReady target;

  @UiThread
  public BoxCableReady_ViewBinding(BoxCableReady target) {
    // Uses the window's decor view, so views anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxCableReady_ViewBinding(BoxCableReady target, View source) {
    this.target = target;

    // Butter Knife throws if a required ID is missing or its view has the wrong type, so a layout
    // change fails here rather than later.
    target.searchTopImg = Utils.findRequiredViewAsType(source, R.id.search_top_img, "field 'searchTopImg'", ImageView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.device_name_et, "field 'nameEt'", TextView.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.add_area_tv, "field 'areaTv'", TextView.class);
    target.refreshBellTv = Utils.findRequiredViewAsType(source, R.id.refresh_tv, "field 'refreshBellTv'", TextView.class);
    target.qrImg = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'qrImg'", ImageView.class);
    target.settingWifiTv = Utils.findRequiredViewAsType(source, R.id.setting_wifi_tv, "field 'settingWifiTv'", TextView.class);
    target.wifiTipTv = Utils.findRequiredViewAsType(source, R.id.step_2a_tip_tv, "field 'wifiTipTv'", TextView.class);
    target.bellLv = Utils.findRequiredViewAsType(source, R.id.bell_lv, "field 'bellLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxCableReady target = this.target;
    // A second call throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTopImg = null;
    target.nameEt = null;
    target.areaTv = null;
    target.refreshBellTv = null;
    target.qrImg = null;
    target.settingWifiTv = null;
    target.wifiTipTv = null;
    target.bellLv = null;
  }
}
