/*
 * Handles the next button of the first reset step. It checks that a code and an account were
 * entered, sets the activity's mode from the account's form, and sends the code check through
 * validVerificationCode.
 */
package cn.sylato.activity.resetPassword;

import android.view.View;
import android.widget.EditText;

import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;

final class VerifyCodeClickListener implements View.OnClickListener {
    private final ResetPasswordMainActivity activity;
    private final EditText codeEt;
    private final EditText accountEt;

    /**
     * The code field comes before the account field here, the reverse of SendCodeClickListener's
     * argument order.
     */
    VerifyCodeClickListener(ResetPasswordMainActivity activity, EditText codeEt,
            EditText accountEt) {
        this.activity = activity;
        this.codeEt = codeEt;
        this.accountEt = accountEt;
    }

    @Override
    public final void onClick(View view) {
        // The code is checked before the account, so when both are empty only reset_ver_code_null
        // is shown.
        if (StringUtils.isEmpty(codeEt.getText().toString())) {
            activity.getHelper().showMessage(R.string.reset_ver_code_null);
            return;
        }

        String account = UbiaUtil.lowCaseAccount(accountEt.getText().toString());
        if (StringUtils.isEmpty(account)) {
            activity.getHelper().showMessage(R.string.reset_account_null);
            return;
        }

        // mode is 1 for an all-digit account and 0 otherwise; it is later passed on as the reset
        // type.
        if (StringUtils.isDigital(account)) {
            activity.mode = 1;
        } else {
            activity.mode = 0;
        }
        activity.validVerificationCode(account, codeEt.getText().toString());
    }
}
