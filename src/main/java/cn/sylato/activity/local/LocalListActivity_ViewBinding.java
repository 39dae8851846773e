/*
 * Binds the address ListView and the empty-state add button of LocalListActivity by id, throwing
 * through Utils.findRequiredViewAsType if either view is missing, and sets both fields to null on
 * unbind.
 */
package cn.sylato.activity.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class LocalListActivity_ViewBinding implements Unbinder {
  private LocalListActivity target;

  @UiThread
  public LocalListActivity_ViewBinding(LocalListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalListActivity_ViewBinding(LocalListActivity target, View source) {
    this.target = target;

    target.familyLv = Utils.findRequiredViewAsType(source, R.id.family_lv, "field 'familyLv'", ListView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.family_add_ll, "field 'addBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalListActivity target = this.target;
    // Clearing target first makes a repeated call to unbind throw here rather than touch the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyLv = null;
    target.addBtn = null;
  }
}
