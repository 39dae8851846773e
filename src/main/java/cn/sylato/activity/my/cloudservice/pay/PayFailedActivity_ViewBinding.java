/*
 * Butter Knife binding that finds back_btn and continue_btn in the activity's decor view, or in a
 * given root view, and stores them in backBtn and contiuneBtn. unbind clears both fields and may
 * run only once.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class PayFailedActivity_ViewBinding implements Unbinder {
	  private PayFailedActivity target;

	  @UiThread
	  public PayFailedActivity_ViewBinding(PayFailedActivity target) {
	    this(target, target.getWindow().getDecorView());
	  }

	  @UiThread
	  public PayFailedActivity_ViewBinding(PayFailedActivity target, View source) {
	    this.target = target;

	    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", Button.class);
	    target.contiuneBtn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'contiuneBtn'", Button.class);
	  }

	  @Override
	  @CallSuper public void unbind() {
	    PayFailedActivity target = this.target;
	    // A second unbind throws, because the first one set target to null.
	    if (target == null) throw new IllegalStateException("Bindings already cleared.");
	    this.target = null;

	    target.backBtn = null;
	    target.contiuneBtn = null;
	  }
	}
