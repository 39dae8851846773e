/*
 * Checks a name and password before submitting them. An empty field shows a toast, and a password
 * shorter than 8 characters shows another. Otherwise the callback receives both values joined by a
 * comma.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sylato.ucon.R;

final class PasswordValidateClickListener implements View.OnClickListener {

    final DialogUtil util;
    final EditText nameInput;
    final EditTextDrawable passwordInput;
    final Context context;
    final DialogUtil.DialogCallback callback;

    PasswordValidateClickListener(DialogUtil dialogUtil, EditText editText, EditTextDrawable editTextDrawable, Context context, DialogUtil.DialogCallback callback) {
        this.util = dialogUtil;
        this.nameInput = editText;
        this.passwordInput = editTextDrawable;
        this.context = context;
        this.callback = callback;
    }

    public final void onClick(View view) {
        if (this.nameInput.getText().toString().equals("") || this.passwordInput.getText().toString().equals("")) {
            Toast.makeText(this.context, R.string.password_null, Toast.LENGTH_LONG).show();
        } else if (this.passwordInput.getText().toString().equals("") || this.passwordInput.getText().toString().equals("")) {
            Toast.makeText(this.context, R.string.page7_tips_camera_name, Toast.LENGTH_LONG).show();
        } else if (this.passwordInput.getText().toString().length() < 8) {
            Toast.makeText(this.context, R.string.password_tooshort_8, Toast.LENGTH_LONG).show();
        } else if (this.callback != null) {
            // Example: name "cam" and password "12345678" give "cam,12345678". This listener
            // closes no dialog itself, and with no callback a valid entry is simply dropped.
            this.callback.commit(this.nameInput.getText().toString() + "," + this.passwordInput.getText().toString());
        }
    }
}
