/*
 * Handles the send-code button of the first reset step. It reads and checks the account, moves
 * focus to the code field, starts the token and code requests, and starts the button countdown.
 */
package cn.sylato.activity.resetPassword;

import android.view.View;
import android.widget.EditText;

import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;

final class SendCodeClickListener implements View.OnClickListener {
    private final ResetPasswordMainActivity activity;
    private final EditText accountEt;
    private final EditText phoneValidateEt;

    SendCodeClickListener(ResetPasswordMainActivity activity, EditText accountEt,
            EditText phoneValidateEt) {
        this.activity = activity;
        this.accountEt = accountEt;
        this.phoneValidateEt = phoneValidateEt;
    }

    @Override
    public final void onClick(View view) {
        String account = UbiaUtil.lowCaseAccount(accountEt.getText().toString());
        // An empty account shows reset_account_null and sends nothing.
        if (account.equals("")) {
            activity.getHelper().showMessage(R.string.reset_account_null);
            return;
        }

        // The account must be all digits or a valid email; "abc" fails both checks and shows
        // reset_mail_err.
        if (!StringUtils.isDigital(account) && !UbiaUtil.validateEmail(account)) {
            activity.getHelper().showMessage(R.string.reset_mail_err);
            return;
        }

        // The code field is made focusable first, because requestFocus is ignored on a view that
        // cannot take focus.
        phoneValidateEt.setFocusable(true);
        phoneValidateEt.setFocusableInTouchMode(true);
        phoneValidateEt.requestFocus();
        activity.requestTemporaryTokenAndRegister(account);
        // The countdown starts without waiting for the server; GetVerificationCodeResponseHandler
        // stops it if the reply code is nonzero.
        activity.updateSendButton(account);
    }
}
