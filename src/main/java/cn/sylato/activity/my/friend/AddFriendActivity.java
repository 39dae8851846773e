/*
 * Screen for sending a friend request by account name, typed in or filled from a scan. The next
 * button's listener checks the text, then calls addFriend, which builds a FriendJsonBean with
 * action "1" and the lowercased account and submits it. AddFriendResponseHandler shows and
 * dismisses the wait dialog and finishes this activity when the server answers "success". A scan
 * result returned with RESULT_OK replaces the typed text.
 */
package cn.sylato.activity.my.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.sylato.activity.adddevice.CaptureActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.FriendJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.UbiaUtil;

import com.cloud.api.ApiRequestManager;

public class AddFriendActivity extends BaseActivity {
	private View addDeviceView;
	@BindView(R.id.friend_name_et)
	public EditText friendNameTv;
	@BindView(R.id.add_next_btn)
	public Button nextBtn;
	@BindView(R.id.scan_ll)
	public LinearLayout scanBtn;

	/**
	 * Shared request client; every request from this screen goes through it with this activity as
	 * context.
	 */
	private ApiRequestManager httpClient = ApiRequestManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initView dereferences the bound fields
		// nextBtn and friendNameTv, so they must already be populated when it runs.
		setContentView(R.layout.activity_my_friend_add);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.my_friend_add));
		initView();
	}

	private void initView() {
		nextBtn.setOnClickListener(new AddFriendClickListener(this));
		friendNameTv.clearFocus();
	}

	public void gotoScan(View view) {
		// Request code 0 is not checked on return; onActivityResult reacts to any RESULT_OK that
		// carries a "result" extra.
		startActivityForResult(new Intent(this, CaptureActivity.class), 0);
	}

	/**
	 * 添加好友
	 */
	final void addFriend() {
		// The TOKEN config value authenticates the call; the typed account is lowercased before
		// sending.
		FriendJsonBean friend = new FriendJsonBean();
		friend.setToken(getHelper().getConfig("TOKEN"));
		friend.setAction("1");
		friend.setAccount(UbiaUtil.lowCaseAccount(friendNameTv.getText().toString()));
		httpClient.submit(this, friend, new AddFriendResponseHandler(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
		switch (res) {
			case RESULT_OK:
				if (data == null) {
					return;
				}
				String scanResult = data.getStringExtra("result");
				if (scanResult != null) {
					friendNameTv.setText(scanResult);
					// Puts the cursor after the scanned text, e.g. at index 8 for an 8-character
					// result.
					friendNameTv.setSelection(scanResult.length());
				}
				break;
		}

	}

}
