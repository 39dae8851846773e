package cn.sylato.widget;

import android.view.View;

final class ShareVerifyRejectListener implements View.OnClickListener {

	final String shareId;
	final FriendExpandListAdapter adapter;
	ShareVerifyRejectListener(FriendExpandListAdapter familylistadapter, String id) {
		adapter = familylistadapter;
		shareId = id;
	}

	/**
	 * Rejecting sends code 2 with the share id. The accept listener sends 1.
	 */
	public final void onClick(View v) {
		if (adapter.mOnSwipeListener != null)
			adapter.mOnSwipeListener.onVerifyShare(shareId, 2);
	}
}
