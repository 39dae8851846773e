/*
 * Binds FaceAddActivity's views: it finds the photo button, name field, save button and ring
 * progress bar under a root view and stores them in the activity's public fields. Clicks on the
 * two buttons are routed through listener objects. unbind reverses all of this and may run only
 * once.
 */
package cn.sylato.activity.my.face;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

public class FaceAddActivity_ViewBinding implements Unbinder {
  private FaceAddActivity target;

  private View addPhoneBtnView;

  private View addFaceBtnView;

  @UiThread
  public FaceAddActivity_ViewBinding(FaceAddActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceAddActivity_ViewBinding(final FaceAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing, so the layout must
    // contain every bound id.
    view = Utils.findRequiredView(source, R.id.add_phone_btn, "field 'addPhoneBtn' and method 'addPhone'");
    target.addPhoneBtn = Utils.castView(view, R.id.add_phone_btn, "field 'addPhoneBtn'", ImageView.class);
    // The raw view is kept so unbind can remove its click listener after the field is cleared.
    addPhoneBtnView = view;
    view.setOnClickListener(new AddPhoneClickListener(this,target));
    target.faceNameEt = Utils.findRequiredViewAsType(source, R.id.face_name_et, "field 'faceNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_face_btn, "field 'addFaceBtn' and method 'uploadFace'");
    target.addFaceBtn = Utils.castView(view, R.id.add_face_btn, "field 'addFaceBtn'", Button.class);
    addFaceBtnView = view;
    // Clicks on the save button go through UploadFaceClickListener, tied to this binding and the
    // activity.
    view.setOnClickListener(new UploadFaceClickListener(this,target));
    target.mRingProgressBar = Utils.findRequiredViewAsType(source, R.id.ring_progress_bar, "field 'mRingProgressBar'", RingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceAddActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addPhoneBtn = null;
    target.faceNameEt = null;
    target.addFaceBtn = null;
    target.mRingProgressBar = null;

    addPhoneBtnView.setOnClickListener(null);
    addPhoneBtnView = null;
    addFaceBtnView.setOnClickListener(null);
    addFaceBtnView = null;
  }
}
