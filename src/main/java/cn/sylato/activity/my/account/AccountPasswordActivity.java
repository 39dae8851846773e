/*
 * Lets the signed-in user change their password. validDate checks the three bound text fields
 * locally and shows one message for the first check that fails. Only when every check passes does
 * modifyPassword build an AccountPwdJsonBean and send it through httpClient, and
 * ModifyPasswordResponseHandler handles the reply. Clicks on the modify button reach
 * modifyPassword through PasswordClickListener, which the view-binding class attaches.
 */
package cn.sylato.activity.my.account;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.AccountPwdJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.UbiaUtil;

public class AccountPasswordActivity extends BaseActivity {
    @BindView(R.id.old_pwd_et)
    public EditText oldPwdEt;
    @BindView(R.id.new_pwd_et)
    public EditText newPwdEt;
    @BindView(R.id.confirm_pwd_et)
    public EditText confirmEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so whatever the base class does in its
        // onCreate already sees these views.
        setContentView(R.layout.activity_account_password);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_account_password));
    }

    /**
     * Checks run in this order and stop at the first failure: empty current password, empty new
     * password, new not equal to confirm, current not equal to the stored USER_PASSWORD config
     * value, and finally UbiaUtil.validateLoginPassword. Each failure shows exactly one message
     * and returns false.
     */
    private boolean validDate() {
        if (oldPwdEt.getText().toString().length() == 0) {
            getHelper().showMessage(R.string.password_now_hint);
            return false;
        }
        if (newPwdEt.getText().toString().length() == 0) {
            getHelper().showMessage(R.string.password_new_hint);
            return false;
        }
        if (!newPwdEt.getText().toString().equals(confirmEt.getText().toString())) {
            getHelper().showMessage(R.string.password_confirm_password_toast);
            return false;
        }
        // The comparison uses the locally stored config value, so a wrong current password is
        // rejected without any network call.
        if (!oldPwdEt.getText().toString().equals(getHelper().getConfig("USER_PASSWORD"))) {
            getHelper().showMessage(R.string.password_now_error);
            return false;
        }

        if (!UbiaUtil.validateLoginPassword(newPwdEt.getText().toString())) {
            getHelper().showMessage(R.string.reset_password_tip);
            return false;
        }
        return true;
    }

    @OnClick(R.id.modify_btn)
    public void modifyPassword() {
        if (validDate()) {
            AccountPwdJsonBean mPwdBen = new AccountPwdJsonBean();
            mPwdBen.setToken(getHelper().getConfig("TOKEN"));
            mPwdBen.setPwd_new(newPwdEt.getText().toString());
            mPwdBen.setPwd_old(oldPwdEt.getText().toString());
            // The fields are read again after validation, and the TOKEN config value goes with the
            // request; the handler gets this activity so it can show messages and finish it.
            httpClient.modifyPassword(AccountPasswordActivity.this, mPwdBen, new ModifyPasswordResponseHandler(this));
        }
    }
}
