/*
 * ButterKnife binding for AddCameraWifiActivity. The constructor finds six views by id under the
 * source view and stores them in the activity's @BindView fields. unbind sets those fields back to
 * null; a second unbind throws IllegalStateException.
 */
package cn.sylato.activity.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;
import cn.sylato.widget.EditTextDrawable;

public class AddCameraWifiActivity_ViewBinding implements Unbinder {
  private AddCameraWifiActivity target;

  @UiThread
  public AddCameraWifiActivity_ViewBinding(AddCameraWifiActivity target) {
    // Uses the window's decor view as the root, so the layout has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCameraWifiActivity_ViewBinding(AddCameraWifiActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of the wrong type; the quoted field
    // text names it in the error.
    target.edtSSID = Utils.findRequiredViewAsType(source, R.id.edtSSID, "field 'edtSSID'", EditText.class);
    target.edtKEY = Utils.findRequiredViewAsType(source, R.id.edtKey, "field 'edtKEY'", EditTextDrawable.class);
    target.eyeImg = Utils.findRequiredViewAsType(source, R.id.eye_img, "field 'eyeImg'", ImageView.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'moreBtn'", TextView.class);
    target.btnSonic = Utils.findRequiredViewAsType(source, R.id.btnSonic, "field 'btnSonic'", TextView.class);
    target.btnQr = Utils.findRequiredViewAsType(source, R.id.btnQr, "field 'btnQr'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCameraWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a later unbind finds null and throws.
    this.target = null;

    target.edtSSID = null;
    target.edtKEY = null;
    target.eyeImg = null;
    target.moreBtn = null;
    target.btnSonic = null;
    target.btnQr = null;
  }
}
