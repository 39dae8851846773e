/*
 * Click handler for the add button that blocks an empty account name with a hint message and
 * otherwise calls the activity's addFriend.
 */
package cn.sylato.activity.my.friend;

import android.view.View;

import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;

final class AddFriendClickListener implements View.OnClickListener {
	final AddFriendActivity activity;

	AddFriendClickListener(AddFriendActivity addEquipActivity) {
		this.activity = addEquipActivity;
	}

	@Override
	public final void onClick(View view) {
		// Only an empty string is rejected; whitespace-only text still goes to addFriend.
		if (StringUtils.isEmpty(activity.friendNameTv.getText().toString())) {
			activity.getHelper().showMessage(R.string.my_friend_add_hint);
			return;
		}
		activity.addFriend();
	}

}
