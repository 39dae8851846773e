/*
 * Butter Knife binding for BoxWireReady. Each constructor finds the required views by id under a
 * root and stores them in the activity's fields: images, tip texts, refresh and settings texts,
 * the two lists and the key entry. unbind nulls every field it set. The one-argument form roots
 * the lookup at the window's decor view, and unbinding twice throws.
 */
package cn.sylato.activity.adddevice.box;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class BoxWireReady_ViewBinding implements Unbinder {
  private BoxWireReady target;

  @UiThread
  public BoxWireReady_ViewBinding(BoxWireReady target) {
    // Uses the decor view, so the content layout must be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxWireReady_ViewBinding(BoxWireReady target, View source) {
    this.target = target;

    target.searchTopImg = Utils.findRequiredViewAsType(source, R.id.search_top_img, "field 'searchTopImg'", ImageView.class);
    target.searchTopImg1 = Utils.findRequiredViewAsType(source, R.id.search_top_img1, "field 'searchTopImg1'", ImageView.class);
    // nameEt is bound as a TextView, so the layout view only needs to be a TextView or a subclass
    // of it.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.device_name_et, "field 'nameEt'", TextView.class);
    // areaTv is the text that BoxWireAreaListener updates when an area is picked.
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.add_area_tv, "field 'areaTv'", TextView.class);
    target.connectWifiTipTv = Utils.findRequiredViewAsType(source, R.id.step_3b_tip_tv, "field 'connectWifiTipTv'", TextView.class);
    target.wifiTipTv = Utils.findRequiredViewAsType(source, R.id.step_2a_tip_tv, "field 'wifiTipTv'", TextView.class);
    target.deviceInfoTipTv = Utils.findRequiredViewAsType(source, R.id.step_3_tip_tv, "field 'deviceInfoTipTv'", TextView.class);
    target.wifiNameTipTv = Utils.findRequiredViewAsType(source, R.id.step_3c_tip_tv, "field 'wifiNameTipTv'", TextView.class);
    target.refreshBellTv = Utils.findRequiredViewAsType(source, R.id.refresh_tv, "field 'refreshBellTv'", TextView.class);
    target.settingWifiTv = Utils.findRequiredViewAsType(source, R.id.setting_wifi_tv, "field 'settingWifiTv'", TextView.class);
    target.refreshWifiTv = Utils.findRequiredViewAsType(source, R.id.refresh_wifi_tv, "field 'refreshWifiTv'", TextView.class);
    // bellLv and wifiLv are both required ListViews; a layout without either one makes this
    // constructor throw.
    target.bellLv = Utils.findRequiredViewAsType(source, R.id.bell_lv, "field 'bellLv'", ListView.class);
    target.wifiLv = Utils.findRequiredViewAsType(source, R.id.wifi_lv, "field 'wifiLv'", ListView.class);
    target.qrImg = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'qrImg'", ImageView.class);
    // The text of this field is what WifiConnectListener passes to addAndEnableNetwork along with
    // the target SSID.
    target.edtKEY = Utils.findRequiredViewAsType(source, R.id.edtKey, "field 'edtKEY'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxWireReady target = this.target;
    // Guards against a second unbind; target is nulled right after, so only the first call clears
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTopImg = null;
    target.searchTopImg1 = null;
    target.nameEt = null;
    target.areaTv = null;
    target.connectWifiTipTv = null;
    target.wifiTipTv = null;
    target.deviceInfoTipTv = null;
    target.wifiNameTipTv = null;
    target.refreshBellTv = null;
    target.settingWifiTv = null;
    target.refreshWifiTv = null;
    target.bellLv = null;
    target.wifiLv = null;
    target.qrImg = null;
    target.edtKEY = null;
  }
}
