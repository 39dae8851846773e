/*
 * Fills WXPayEntryActivity's five view fields from its layout and clears them again. The
 * one-argument constructor searches the window's decor view, so setContentView must have run
 * first. Each findRequiredViewAsType lookup fails if the id is missing or the view has the wrong
 * type. unbind nulls the same fields and the stored target.
 */
package cn.sylato.icamplus.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class WXPayEntryActivity_ViewBinding implements Unbinder {

	private WXPayEntryActivity target;

	@UiThread
	public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target, View source) {
		this.target = target;

		target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", Button.class);
		target.successLL = Utils.findRequiredViewAsType(source, R.id.pay_success_ll, "field 'successLL'", LinearLayout.class);
		target.failLL = Utils.findRequiredViewAsType(source, R.id.pay_fail_ll, "field 'failLL'", LinearLayout.class);
		target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
		target.continueBtn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'continueBtn'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WXPayEntryActivity target = this.target;
		// A second unbind call throws instead of silently succeeding, because target is cleared
		// just below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.backBtn = null;
		target.successLL = null;
		target.failLL = null;
		target.okBtn = null;
		target.continueBtn = null;
	}
}
