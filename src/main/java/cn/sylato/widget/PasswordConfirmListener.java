/*
 * Validates a four-field form on click and, only when every check passes, hands the account and
 * password to the callback. The checks run in order and stop at the first failure: empty fields,
 * then password against confirmation, then the limit field's byte length. That length is counted
 * in bytes of the default charset, so with Android's UTF-8 eleven three-byte characters (33 bytes)
 * already exceed 32.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sylato.ucon.R;

final class PasswordConfirmListener implements View.OnClickListener {

	final EditText accountText;
	final EditText passwordText;
	final Context context;
	final EditText confirmText;
	final EditText limitText;
	final DialogUtil util;
	final DialogUtil.DialogcallPasswordback callback;

	PasswordConfirmListener(DialogUtil dialog, EditText edittext, EditText edittext1, Context context1, EditText edittext2, EditText edittext3, DialogUtil.DialogcallPasswordback dialogcallpasswordback) {
		util = dialog;
		accountText = edittext;
		passwordText = edittext1;
		context = context1;
		confirmText = edittext2;
		limitText = edittext3;
		callback = dialogcallpasswordback;

	}

	public final void onClick(View v) {
		// Either field being empty produces the same toast; whitespace-only input counts as
		// non-empty and passes.
		if (accountText.getText().toString().equals("") || passwordText.getText().toString().equals("")) {
			Toast.makeText(context, context.getText(R.string.password_null), Toast.LENGTH_LONG).show();
			return;
		}
		// Exact string equality is used, so "abc" against "abc " fails and shows the mismatch
		// toast.
		if (!passwordText.getText().toString().equals(confirmText.getText().toString())) {
			Toast.makeText(context, context.getText(R.string.password_confirm_password_toast), Toast.LENGTH_LONG)
					.show();
			return;
		}
		// input longer than 32 bytes is silently ignored
		if (limitText.getText().toString().getBytes().length > 32)
			return;
		// Nothing is dismissed here; with a null callback a fully valid form produces no visible
		// result.
		if (callback != null)
			callback.commit(accountText.getText().toString(), passwordText.getText().toString());
	}

}
