/*
 * Butter Knife binding for ResetPasswordMainActivity. Construction looks up the pager in the given
 * root at once and stores it in the target's viewPager field, so the layout must already be set.
 * unbind clears that field and the binding's own reference.
 */
package cn.sylato.activity.resetPassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

/**
 * Binds R.id.view_pager to viewPager. An error is raised if the view is missing.
 */
public class ResetPasswordMainActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterward marks the binding as spent.
     */
    private ResetPasswordMainActivity target;

    @UiThread
    public ResetPasswordMainActivity_ViewBinding(ResetPasswordMainActivity target) {
        // Without an explicit source, views are looked up from the window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordMainActivity_ViewBinding(ResetPasswordMainActivity target, View source) {
        this.target = target;

        // The string names the field in the error raised when the view is absent or of another
        // type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPasswordMainActivity target = this.target;
        // The target is cleared on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity no longer holds the pager view.
        target.viewPager = null;
    }
}
