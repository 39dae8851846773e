/*
 * Wires the remove row to gotoRemove through a debounced click listener and removes that listener
 * on unbind. No activity view fields are assigned.
 */
package cn.sylato.activity.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class MyAccountActivitySafe_ViewBinding implements Unbinder {
    private MyAccountActivitySafe target;

    private View view2131231428;

    @UiThread
    public MyAccountActivitySafe_ViewBinding(MyAccountActivitySafe target) {
        // The decor view is searched, so this must run after the activity's setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAccountActivitySafe_ViewBinding(final MyAccountActivitySafe target, View source) {
        this.target = target;

        view2131231428 = Utils.findRequiredView(source, R.id.remove_rl, "method 'gotoRemove'");
        // A second click in the same frame is dropped, so one tap starts only one removal screen.
        view2131231428.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRemove();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind a second time throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131231428.setOnClickListener(null);
        view2131231428 = null;
    }
}
