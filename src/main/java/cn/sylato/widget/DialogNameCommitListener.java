/*
 * Checks a name typed into an EditText on click: an empty field shows a long toast with a prompt
 * string, otherwise the text is passed to the callback's commit(String).
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sylato.ucon.R;

final class DialogNameCommitListener implements View.OnClickListener {

	final Context context;
	final DialogUtil util;
	final DialogUtil.DialogCallback callback;
	final EditText text;
	DialogNameCommitListener(DialogUtil dialog, DialogUtil.DialogCallback dialogcallback, EditText edittext, Context context1) {
		util = dialog;
		callback = dialogcallback;
		text = edittext;
		context = context1;
	}

	/**
	 * No dialog is dismissed here, and with a null callback even the empty check is skipped, so
	 * the click does nothing at all.
	 */
	public final void onClick(View v) {
		if (callback != null)
			if (text.getText().toString().equals(""))
				Toast.makeText(context, context.getText(R.string.page12_p11_name_new_hit), Toast.LENGTH_LONG)
						.show();
			else
				callback.commit("" + text.getText());
	}

}
