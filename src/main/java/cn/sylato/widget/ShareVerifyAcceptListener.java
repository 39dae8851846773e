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
	 * Accepting sends code 1 for this share id, and reject sends 2. Ignored without a listener.
	 */
	public final void onClick(View v) {
		if (adapter.mOnSwipeListener != null)
			adapter.mOnSwipeListener.onVerifyShare(shareId, 1);
	}
}
