package cn.sylato.widget;

import android.view.View;

final class ShareVerifyAcceptListener implements View.OnClickListener {

	final String shareId;
	final FriendExpandListAdapter adapter;
	ShareVerifyAcceptListener(FriendExpandListAdapter familylistadapter, String id) {
		adapter = familylistadapter;
		shareId = id;
	}

	/**
	 * Accepting sends code 2 with the share id. The reject listener sends 1.
	 */
	public final void onClick(View v) {
		if (adapter.mOnSwipeListener != null)
			adapter.mOnSwipeListener.onVerifyShare(shareId, 2);
	}
}
