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
	 * Rejecting sends code 1 for this share id, and accept sends 2. Ignored without a listener.
	 */
	public final void onClick(View v) {
		if (adapter.mOnSwipeListener != null)
			adapter.mOnSwipeListener.onVerifyShare(shareId, 1);
	}
}
