/*
 * OK handler of the registration-success dialog: sends the activity to the main screen without
 * closing the dialog itself.
 */
package cn.sylato.activity.adddevice;

import android.view.View;

final class RegisterSuccessClickListener implements View.OnClickListener {
    final RegisterUserHandler registerHandler;
    RegisterSuccessClickListener(RegisterUserHandler registerUserHandler) {
        this.registerHandler = registerUserHandler;
    }

    @Override
    public final void onClick(View v) {
        this.registerHandler.activity.gotoMain();
    }
}
