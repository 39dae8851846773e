/*
 * ButterKnife binding for AddCarmeraReadyActivity. It looks up six views by id, two buttons, an
 * image, a text view and two GifViews, and assigns them to the activity's @BindView fields. unbind
 * nulls them and throws if called twice.
 */
package cn.sylato.activity.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

import com.cunoraz.gifview.library.GifView;

public class AddCarmeraReadyActivity_ViewBinding implements Unbinder {
  private AddCarmeraReadyActivity target;

  @UiThread
  public AddCarmeraReadyActivity_ViewBinding(AddCarmeraReadyActivity target) {
    // Takes the decor view as root, so setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarmeraReadyActivity_ViewBinding(AddCarmeraReadyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the description text is used in that error.
    target.yesBtn = Utils.findRequiredViewAsType(source, R.id.btnYes, "field 'yesBtn'", Button.class);
    target.setupImg = Utils.findRequiredViewAsType(source, R.id.setup_img, "field 'setupImg'", ImageView.class);
    target.setup4GImg = Utils.findRequiredViewAsType(source, R.id.device_4g, "field 'setup4GImg'", GifView.class);
    target.noBtn = Utils.findRequiredViewAsType(source, R.id.btnNo, "field 'noBtn'", Button.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tipp, "field 'tipTv'", TextView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarmeraReadyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind fail rather than clear the fields twice.
    this.target = null;

    target.yesBtn = null;
    target.setupImg = null;
    target.setup4GImg = null;
    target.noBtn = null;
    target.tipTv = null;
    target.gifView = null;
  }
}
