/*
 * Debounced click action for the mail-sent screen's OK button; it only calls the screen's
 * gotoLogin.
 */
package cn.sylato.activity.resetPassword;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SendMailOkClickAction extends DebouncingOnClickListener {
    private final ResetPasswordSendMail_ViewBinding binding;
    private final ResetPasswordSendMail mail;

    SendMailOkClickAction(ResetPasswordSendMail_ViewBinding binding, ResetPasswordSendMail mail) {
        this.binding = binding;
        this.mail = mail;
    }

    @Override
    public final void doClick(View view) {
        mail.gotoLogin();
    }
}
