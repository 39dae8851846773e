/*
 * When the validation dialog hands over its views, stores them on the activity and fills the text
 * view with the send-tip string, formatted with the saved LAST_USER_NAME.
 */
package cn.sylato.activity.my.account;

import android.widget.EditText;
import android.widget.TextView;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;

final class SendTipCallback implements DialogHelper.ValidateListener {
	final DeregisterResponseHandler owner;

	 SendTipCallback(DeregisterResponseHandler owner) {
		this.owner = owner;
	}

	 @Override
	 public final void onValidate(TextView textView, EditText editText) {
		owner.activity.sendTv = textView;
		String lastLoginName = owner.activity.getHelper().getConfig("LAST_USER_NAME");
		String tips = String.format(owner.activity.getString(R.string.register_validate_send_tip), lastLoginName);
		owner.activity.sendTv.setText(tips);
		// DeregisterClickListener later reads the typed code from this field.
		owner.activity.validataEt = editText;
	}
}
