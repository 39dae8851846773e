/*
 * Binds FaceListActivity's add button, face list and progress bar from the decor view and hooks
 * both add buttons to click listeners. unbind clears the fields and listeners, and may run only
 * once.
 */
package cn.sylato.activity.my.face;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class FaceListActivity_ViewBinding implements Unbinder {
  private FaceListActivity target;

  private View addBtnClickView;

  private View addBtn2ClickView;

  @UiThread
  public FaceListActivity_ViewBinding(FaceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceListActivity_ViewBinding(final FaceListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.face_add_btn, "field 'addBtn' and method 'gotoAddFace'");
    target.addBtn = Utils.castView(view, R.id.face_add_btn, "field 'addBtn'", Button.class);
    // Kept so unbind can detach the listener after the field is cleared.
    addBtnClickView = view;
    view.setOnClickListener(new AddFaceClickListener(this,target));
    target.faceLv = Utils.findRequiredViewAsType(source, R.id.face_lv, "field 'faceLv'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.MyprogressBar, "field 'progressBar'", ProgressBar.class);
    // The second add button is looked up only for its click, so no activity field holds it and
    // unbind only removes its listener.
    view = Utils.findRequiredView(source, R.id.face_add_btn2, "method 'gotoAddFace'");
    addBtn2ClickView = view;
    view.setOnClickListener(new AddFaceFabClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceListActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
    target.faceLv = null;
    target.progressBar = null;

    addBtnClickView.setOnClickListener(null);
    addBtnClickView = null;
    addBtn2ClickView.setOnClickListener(null);
    addBtn2ClickView = null;
  }
}
