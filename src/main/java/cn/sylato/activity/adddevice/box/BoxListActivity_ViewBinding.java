/*
 * Binds boxLv and emptyTipTv of BoxListActivity by id from a view tree, the window's decor view
 * unless another is given; findRequiredViewAsType throws if either view is missing or of another
 * type. unbind sets both fields and the stored target to null.
 */
package cn.sylato.activity.adddevice.box;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class BoxListActivity_ViewBinding implements Unbinder {
  private BoxListActivity target;

  @UiThread
  public BoxListActivity_ViewBinding(BoxListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxListActivity_ViewBinding(BoxListActivity target, View source) {
    this.target = target;

    target.boxLv = Utils.findRequiredViewAsType(source, R.id.box_lv, "field 'boxLv'", ExpandableListView.class);
    target.emptyTipTv = Utils.findRequiredViewAsType(source, R.id.empty_tip_tv, "field 'emptyTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxListActivity target = this.target;
    // The target is cleared right after this check, so a second unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boxLv = null;
    target.emptyTipTv = null;
  }
}
