/*
 * Binds qr_code_iv, finishBtn and deviceLv of BoxQrCodeAddActivity by id from a view tree, the
 * window's decor view unless another is given; findRequiredViewAsType throws if a view is missing
 * or of another type. unbind sets the three fields and the stored target to null, and calling it
 * again throws IllegalStateException.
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

public class BoxQrCodeAddActivity_ViewBinding implements Unbinder {
  private BoxQrCodeAddActivity target;

  @UiThread
  public BoxQrCodeAddActivity_ViewBinding(BoxQrCodeAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxQrCodeAddActivity_ViewBinding(BoxQrCodeAddActivity target, View source) {
    this.target = target;

    target.qr_code_iv = Utils.findRequiredViewAsType(source, R.id.fq_code_iv, "field 'qr_code_iv'", ImageView.class);
    // The same finish_btn view also gets its click listener by id in the activity's initView.
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", TextView.class);
    target.deviceLv = Utils.findRequiredViewAsType(source, R.id.dev_lv, "field 'deviceLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxQrCodeAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qr_code_iv = null;
    target.finishBtn = null;
    target.deviceLv = null;
  }
}
