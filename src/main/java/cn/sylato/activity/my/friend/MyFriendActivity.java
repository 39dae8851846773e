/*
 * Friends screen: lists friends in an expandable list and turns adapter callbacks into server
 * requests. Every request carries the TOKEN config value, and each reply goes to a small handler
 * class that calls back into this activity, usually getFriendList to reload. friendLists and page
 * are shared with GetFriendListResponseHandler, which fills the list and moves page across a chain
 * of page requests. Opening the permission editor runs in three steps: getShareDeviceInfo, then
 * getPermissionsName, then showSharePermissionDialog; updatePermission saves the chosen set.
 */
package cn.sylato.activity.my.friend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.FriendJsonBean;
import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.widget.FriendExpandListAdapter;
import cn.sylato.widget.PermissionListAdapter;

import com.cloud.api.ApiRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's listener, so delete, verify, expand, unshare and permission actions in the
 * list arrive in the methods below.
 */
public class MyFriendActivity extends BaseActivity implements View.OnClickListener, FriendExpandListAdapter.onSwipeListener {

	@BindView(R.id.friend_lv)
	public ExpandableListView friendLv;
	@BindView(R.id.add_btn_ll)
	public RelativeLayout addBtn;
	private FriendExpandListAdapter adapter;
	/**
	 * Holds the permission choices; one instance is reused by every permission dialog.
	 */
	PermissionListAdapter permissionListAdapter;
	/**
	 * Filled across pages by GetFriendListResponseHandler; onDel indexes it by list position.
	 */
	List<FriendJsonBean.Friend> friendLists = new ArrayList<>();
	private ApiRequestManager httpClient = ApiRequestManager.getInstance();
	/**
	 * Current page for the next list request; 1 means start a new load.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_friend);

		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.my_friend));
		initView();
	}

	@Override
	public void onResume() {
		// Reloads on every return to the screen, including after AddFriendActivity finishes.
		getFriendList();
		super.onResume();
	}

	private void initView() {
		TextView addBtnText = (TextView) findViewById(R.id.add_tv);
		addBtnText.setText(R.string.my_friend_add);
		adapter = new FriendExpandListAdapter(this);
		permissionListAdapter = new PermissionListAdapter(this);
		this.friendLv.setAdapter(adapter);
		// The adapter's click callbacks arrive in this activity's onDel, onVerifyFriend, onPer and
		// similar methods.
		adapter.setOnDelListener(this);
		addBtn.setOnClickListener(this);
	}

	/**
	 * 取消共享设备
	 *
	 * @param friendUID        好友UID
	 * @param currentDeviceUID 设备UID
	 */
	private void unShare(final String friendUID, final String currentDeviceUID) {
		// The response handler reloads the friend list and shows a confirmation when the server
		// answers "success".
		ShareJsonBean.UnShare unShare = new ShareJsonBean().new UnShare();
		unShare.setToken(getHelper().getConfig("TOKEN"));
		unShare.setDevice_uid(currentDeviceUID);
		unShare.setAccount(friendUID);
		httpClient.request(MyFriendActivity.this, unShare, new UnShareResponseHandler(MyFriendActivity.this));
	}

	/**
	 * 添加好友确认或拒绝
	 */
	public void verify(String action, int id) {
		// The action value comes straight from the adapter's onVerifyFriend callback; id names the
		// request being accepted or refused.
		FriendJsonBean friend = new FriendJsonBean();
		friend.setToken(getHelper().getConfig("TOKEN"));
		friend.setAction(action);
		friend.setId(id);
		httpClient.submit(MyFriendActivity.this, friend, new VerifyFriendResponseHandler(MyFriendActivity.this));
	}

	/**
	 * 验证是否共享设备
	 */
	private void verifyShareDevice(final String uuid, int type) {
		ShareJsonBean.VerifyShare verifyShare = new ShareJsonBean().new VerifyShare();
		verifyShare.setToken(getHelper().getConfig("TOKEN"));
		verifyShare.setType(type);
		verifyShare.setUuid(uuid);
		// The wait dialog is shown here because VerifyShareResponseHandler.onStart does not show
		// one.
		showWaitDialog();
		httpClient.request(MyFriendActivity.this, verifyShare, new VerifyShareResponseHandler(MyFriendActivity.this));
	}

	final void getFriendList() {
		// Clearing only on page 1 keeps items from earlier pages while the handler chains page
		// requests.
		if (friendLists != null && page == 1) {
			friendLists.clear();
		}
		FriendJsonBean friend = new FriendJsonBean();
		friend.setToken(getHelper().getConfig("TOKEN"));
		friend.setPage(String.valueOf(page));
		httpClient.request(MyFriendActivity.this, friend, new GetFriendListResponseHandler(MyFriendActivity.this));
	}

	private void deleteFriend(FriendJsonBean.Friend friend) {
		FriendJsonBean f = new FriendJsonBean();
		f.setToken(getHelper().getConfig("TOKEN"));
		// Action "4" with the friend's id; a null friend is sent with no id set.
		f.setAction("4");
		if (friend != null) {
			f.setId(friend.getId());
		}
		httpClient.submit(MyFriendActivity.this, f, new DeleteFriendResponseHandler(MyFriendActivity.this));
	}

	private void getShareDeviceInfo(final int deviceId, final String friendId) {
		ShareJsonBean.ShareDeviceUser user = new ShareJsonBean().new ShareDeviceUser();
		user.setToken(getHelper().getConfig("TOKEN"));
		user.setId(deviceId);
		// friendId is carried in the handler's deviceUid field and later passed to
		// getPermissionsName as deviceUID.
		httpClient.request(MyFriendActivity.this, user, new ShareDeviceInfoResponseHandler(MyFriendActivity.this, deviceId, friendId));
	}

	/**
	 * 获取权限
	 */
	final void getPermissionsName(String permission, final int deviceId, final String deviceUID) {
		ShareJsonBean.SharePermission permissions = new ShareJsonBean().new SharePermission();
		permissions.setToken(getHelper().getConfig("TOKEN"));
		// The request sends only the token; permission, deviceId and deviceUID are kept in the
		// handler for use when the reply comes.
		httpClient.request(MyFriendActivity.this, permissions, new SharePermissionHandler(MyFriendActivity.this, deviceUID, permission, deviceId));
	}

	/**
	 * 选择权限
	 */
	public void showSharePermissionDialog(Context mContext, String permission, int deviceId) {
		// Each call builds a new dialog; cancel and save listeners both get this dialog so they
		// can close it.
		final Dialog dialog = new Dialog(mContext, R.style.Theme_Transparent);
		LayoutInflater inflater = dialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_share_permission, null);
		dialog.setCanceledOnTouchOutside(false);
		((TextView) view.findViewById(R.id.permission_cancel)).setOnClickListener(new DismissDialogListener(this, dialog));
		((TextView) view.findViewById(R.id.permission_save)).setOnClickListener(new PermissionUpdateListener(this, deviceId, dialog));
		((ListView) view.findViewById(R.id.permission_lv)).setAdapter(permissionListAdapter);
		// Marks the current permission string in the shared adapter before the dialog is shown.
		permissionListAdapter.setPermissionState(permission);
		dialog.setContentView(view);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			// 100 pixels of side padding keeps the full-width dialog off the screen edges.
			dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
			params.gravity = Gravity.CENTER;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
		}
	}

	/**
	 * 更新权限
	 */
	final void updatePermission(List<String> datas, int mDeviceId) {
		// A null list sends nothing; an empty list sends an empty permissions string.
		if (datas != null) {
			StringBuilder sb = new StringBuilder();
			// Joins the items with commas, e.g. ["a", "b", "c"] gives "a,b,c".
			for (int i = 0; i < datas.size(); i++) {

				if (i == 0) {
					sb.append(datas.get(i));
				} else {
					sb.append(",");
					sb.append(datas.get(i));
				}

			}
			ShareJsonBean.ShareDeviceUser user = new ShareJsonBean().new ShareDeviceUser();
			user.setToken(getHelper().getConfig("TOKEN"));
			user.setId(mDeviceId);
			user.setPermissions(sb.toString());
			httpClient.submit(MyFriendActivity.this, user, new UpdatePermissionResponseHandler(MyFriendActivity.this));
		}
	}

	final void updateFriendList() {
		// Every group is expanded after each load, so children are visible at once.
		adapter.setData(friendLists);
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			friendLv.expandGroup(i);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_btn_ll) {
			startActivity(new Intent(this, AddFriendActivity.class));
		}
	}

	@Override
	public void onCancel(String FriendUID, String currentDevice) {
		unShare(FriendUID, currentDevice);
	}

	@Override
	public void onVerifyShare(String uuid, int type) {
		verifyShareDevice(uuid, type);
	}

	@Override
	public void onExpand(int groupPosition) {
		Log.d("dev..FriendList", "onExpand:" + friendLv.isGroupExpanded(groupPosition));
		// Toggles the group: expanded groups collapse, collapsed ones expand.
		if (friendLv.isGroupExpanded(groupPosition)) {
			friendLv.collapseGroup(groupPosition);
		} else {
			friendLv.expandGroup(groupPosition);
		}
	}

	@Override
	public void onDel(int position) {
		// Assumes the adapter's positions match friendLists, which holds because setData is given
		// that same list.
		deleteFriend(friendLists.get(position));
	}

	@Override
	public void onVerifyFriend(String action, int id) {
		verify(action, id);
	}

	@Override
	public void onPer(int deviceId, String friendId) {
		getShareDeviceInfo(deviceId, friendId);
	}

}
