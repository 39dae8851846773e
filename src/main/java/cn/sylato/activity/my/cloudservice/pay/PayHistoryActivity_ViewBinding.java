/*
 * Butter Knife binding that finds history_lv in the activity's decor view, or in a given root
 * view, and stores it in historyLv. unbind clears the field and may run only once.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class PayHistoryActivity_ViewBinding implements Unbinder {
	  private PayHistoryActivity target;

	  @UiThread
	  public PayHistoryActivity_ViewBinding(PayHistoryActivity target) {
	    this(target, target.getWindow().getDecorView());
	  }

	  @UiThread
	  public PayHistoryActivity_ViewBinding(PayHistoryActivity target, View source) {
	    this.target = target;

	    target.historyLv = Utils.findRequiredViewAsType(source, R.id.history_lv, "field 'historyLv'", ListView.class);
	  }

	  @Override
	  @CallSuper public void unbind() {
	    PayHistoryActivity target = this.target;
	    // A second unbind throws, because the first one set target to null.
	    if (target == null) throw new IllegalStateException("Bindings already cleared.");
	    this.target = null;

	    target.historyLv = null;
	  }
	}
