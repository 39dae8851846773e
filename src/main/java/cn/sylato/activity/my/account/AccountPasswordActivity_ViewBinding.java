/*
 * Connects AccountPasswordActivity to its layout. The constructor finds the three password fields
 * and the modify button under a root view and stores the fields in the activity's public members.
 * It then routes button clicks to modifyPassword via PasswordClickListener. unbind undoes all of
 * this and may run only once.
 */
package cn.sylato.activity.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class AccountPasswordActivity_ViewBinding implements Unbinder {
    private AccountPasswordActivity target;

    private View view2131231249;

    @UiThread
    public AccountPasswordActivity_ViewBinding(AccountPasswordActivity target) {
        // With no root given, the activity window's decor view is searched, so this must run after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountPasswordActivity_ViewBinding(AccountPasswordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is not an EditText, and the
        // quoted text names the field in that error.
        target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'oldPwdEt'", EditText.class);
        target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
        target.confirmEt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_et, "field 'confirmEt'", EditText.class);
        view2131231249 = Utils.findRequiredView(source, R.id.modify_btn, "method 'modifyPassword'");
        view2131231249.setOnClickListener(new PasswordClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountPasswordActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oldPwdEt = null;
        target.newPwdEt = null;
        target.confirmEt = null;

        // Clearing the listener drops its reference to the activity.
        view2131231249.setOnClickListener(null);
        view2131231249 = null;
    }
}
