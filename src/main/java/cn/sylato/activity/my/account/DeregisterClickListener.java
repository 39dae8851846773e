/*
 * Reads the code the user typed into the activity's validataEt field on click. A non-empty code
 * calls deregisterAccount(2); an empty one shows the reset_ver_code_null message instead.
 */
package cn.sylato.activity.my.account;

import android.view.View;

import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;

final class DeregisterClickListener implements View.OnClickListener {
	final DeregisterResponseHandler owner;

	 DeregisterClickListener(DeregisterResponseHandler owner) {
		this.owner = owner;
	}

	 @Override
	 public final void onClick(View v) {
		// validataEt is the EditText that SendTipCallback stores on the activity, so it must be
		// set before this click runs.
		owner.activity.valicode = owner.activity.validataEt.getText().toString();
		if (!StringUtils.isEmpty(owner.activity.valicode)) {
			owner.activity.deregisterAccount(2);
		} else {
			owner.activity.getHelper().showMessage(R.string.reset_ver_code_null);
		}
	}
}
