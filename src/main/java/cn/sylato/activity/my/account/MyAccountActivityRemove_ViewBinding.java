/*
 * Attaches a debounced click listener to the remove button that calls removeAccount on the
 * activity, and detaches it on unbind. No activity fields are bound here, so this class sets
 * neither sendTv nor validataEt.
 */
package cn.sylato.activity.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class MyAccountActivityRemove_ViewBinding implements Unbinder {
    private MyAccountActivityRemove target;

    private View view2131231427;

    @UiThread
    public MyAccountActivityRemove_ViewBinding(MyAccountActivityRemove target) {
        // Searches the activity window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAccountActivityRemove_ViewBinding(final MyAccountActivityRemove target, View source) {
        this.target = target;

        view2131231427 = Utils.findRequiredView(source, R.id.remove_btn, "method 'removeAccount'");
        // DebouncingOnClickListener drops a second click in the same frame, so a fast double tap
        // sends one deregister request.
        view2131231427.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.removeAccount();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding twice throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131231427.setOnClickListener(null);
        view2131231427 = null;
    }
}
