/*
 * Binds ShareConfigActivity's eight BindView fields to views by id and clears them again. The
 * one-argument constructor searches the activity window's decor view, so the content view must
 * already be set. Each lookup goes through Utils.findRequiredViewAsType, which fails with the
 * given field description if a view is missing or has the wrong type.
 */
package cn.sylato.activity.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class ShareConfigActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. Null afterwards, which marks the binding as cleared.
     */
    private ShareConfigActivity target;

    @UiThread
    public ShareConfigActivity_ViewBinding(ShareConfigActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareConfigActivity_ViewBinding(ShareConfigActivity target, View source) {
        this.target = target;

        // Each result is assigned straight to the activity's public field, so the class passed
        // here must match that field's declared type.
        target.shareAdminBtn = Utils.findRequiredViewAsType(source, R.id.share_admin_btn, "field 'shareAdminBtn'", LinearLayout.class);
        target.shareFamilyBtn = Utils.findRequiredViewAsType(source, R.id.share_family_btn, "field 'shareFamilyBtn'", LinearLayout.class);
        target.shareVisitorBtn = Utils.findRequiredViewAsType(source, R.id.share_visitor_btn, "field 'shareVisitorBtn'", LinearLayout.class);
        target.shareCustomBtn = Utils.findRequiredViewAsType(source, R.id.share_custom_btn, "field 'shareCustomBtn'", LinearLayout.class);
        target.shareNextBtn = Utils.findRequiredViewAsType(source, R.id.share_next_btn, "field 'shareNextBtn'", Button.class);
        target.shareAccountEt = Utils.findRequiredViewAsType(source, R.id.share_account_et, "field 'shareAccountEt'", EditText.class);
        target.shareUserTv = Utils.findRequiredViewAsType(source, R.id.share_user_tip, "field 'shareUserTv'", TextView.class);
        target.friendLv = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'friendLv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareConfigActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views; using them after unbind
        // hits null.
        target.shareAdminBtn = null;
        target.shareFamilyBtn = null;
        target.shareVisitorBtn = null;
        target.shareCustomBtn = null;
        target.shareNextBtn = null;
        target.shareAccountEt = null;
        target.shareUserTv = null;
        target.friendLv = null;
    }
}
