/*
 * Binds MyAccountActivity to its layout. Three text views are looked up by id. The QR and avatar
 * images are stored in fields and also get click listeners, while the safety row and edit button
 * get listeners only. Each listener is debounced and calls one activity method: showFriendQrcode,
 * upload, gotoSafe or gotoEdit. unbind nulls every field it set and removes every listener, and it
 * may run only once.
 */
package cn.sylato.activity.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
    private MyAccountActivity target;

    private View view2131230748;

    private View view2131230746;

    private View view2131231484;

    private View view2131231009;

    @UiThread
    public MyAccountActivity_ViewBinding(MyAccountActivity target) {
        // The decor view is searched, so this depends on the activity having called
        // setContentView, which MyAccountActivity does before super.onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
        this.target = target;

        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'userNameTv'", TextView.class);
        target.useridTv = Utils.findRequiredViewAsType(source, R.id.userid_tv, "field 'useridTv'", TextView.class);
        target.accountBindTv = Utils.findRequiredViewAsType(source, R.id.my_account_tv, "field 'accountBindTv'", TextView.class);
        // One local variable is reused for each clickable lookup, and each result is also kept in
        // its own field so unbind can remove its listener later.
        View view;
        // findRequiredView fails if the id is absent, and castView then fails if the view is not
        // an ImageView; the quoted text names the field and method in either error.
        view = Utils.findRequiredView(source, R.id.account_qrcode_img, "field 'qrcode_img' and method 'showFriendQrcode'");
        target.qrcode_img = Utils.castView(view, R.id.account_qrcode_img, "field 'qrcode_img'", ImageView.class);
        view2131230748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showFriendQrcode();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_logo_img, "field 'faceImg' and method 'upload'");
        target.faceImg = Utils.castView(view, R.id.account_logo_img, "field 'faceImg'", ImageView.class);
        view2131230746 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upload();
            }
        });
        // safe_rl and edit_btn are not stored in activity fields; only their listeners are set.
        view = Utils.findRequiredView(source, R.id.safe_rl, "method 'gotoSafe'");
        view2131231484 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoSafe();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_btn, "method 'gotoEdit'");
        view2131231009 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoEdit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAccountActivity target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the activity holds no views, so any of its code that touches these
        // fields after unbind would hit null.
        target.userNameTv = null;
        target.useridTv = null;
        target.accountBindTv = null;
        target.qrcode_img = null;
        target.faceImg = null;

        // Removing each listener releases that listener's reference to the activity.
        view2131230748.setOnClickListener(null);
        view2131230748 = null;
        view2131230746.setOnClickListener(null);
        view2131230746 = null;
        view2131231484.setOnClickListener(null);
        view2131231484 = null;
        view2131231009.setOnClickListener(null);
        view2131231009 = null;
    }
}
