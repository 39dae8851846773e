/*
 * Binds QrCodeAPNActivity's image, tip and Next button fields to views found by id under a root
 * view, and clears them in unbind.
 */
package cn.sylato.activity.adddevice.apn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class QrCodeAPNActivity_ViewBinding implements Unbinder {
  private QrCodeAPNActivity target;

  @UiThread
  public QrCodeAPNActivity_ViewBinding(QrCodeAPNActivity target) {
    // This form searches the window's decor view, so setContentView has to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeAPNActivity_ViewBinding(QrCodeAPNActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws at once, naming the field in the message.
    target.qr_code_iv = Utils.findRequiredViewAsType(source, R.id.fq_code_iv, "field 'qr_code_iv'", ImageView.class);
    target.qr_tip = Utils.findRequiredViewAsType(source, R.id.qr_tip, "field 'qr_tip'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeAPNActivity target = this.target;
    // A repeated unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qr_code_iv = null;
    target.qr_tip = null;
    target.btnNext = null;
  }
}
