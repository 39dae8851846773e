/*
 * Shows which accounts a camera, named by the uid intent extra, is shared with. It lets the user
 * unshare an account, change an account's permissions, or start a new share. Each onResume asks
 * the server for the share users through ShareUserResponseHandler, and initData pushes userList
 * into the count label, the list adapter and the device name. Unshare buttons use
 * UnshareClickListener, and row taps go to ShareItemClickListener. The permission dialog works on
 * permissionListAdapter and sends edits through updatePermission, keyed by the share's id. The
 * share button opens ShareConfigActivity for the same uid.
 */
package cn.sylato.activity.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.widget.PermissionListAdapter;
import cn.sylato.widget.ShareListAdapter;

import com.cysatec.CameraConnection;
import com.cysatec.fragment.MainCameraFragment;
import com.cloud.api.ApiRequestManager;

import java.util.ArrayList;
import java.util.List;

public class ShareListActivity extends BaseActivity implements View.OnClickListener {
    String uid;
    /**
     * Singleton client used for listing and unsharing; the permission calls use the inherited
     * httpClient instead.
     */
    private ApiRequestManager client = ApiRequestManager.getInstance();
    @BindView(R.id.share_btn)
    public Button shareBtn;
    @BindView(R.id.shared_lv)
    public ListView shareLv;
    @BindView(R.id.device_name_tv)
    public TextView deviceNameTv;
    @BindView(R.id.shared_tv)
    public TextView sharedTv;
    private ShareListAdapter shareListAdapter;
    PermissionListAdapter permissionListAdapter;

    /**
     * Rows of this device's shares. UnshareClickListener indexes this list by the row's tag, so it
     * must stay in step with the data given to the adapter in initData.
     */
    List<ShareJsonBean.ShareDeviceUser.Result.Data> userList = new ArrayList<>();
    DeviceInfo deviceInfo;
    private ShareConfigActivity.RoleType roleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in ShareConfigActivity, the layout is set before super.onCreate so that the bound
        // fields exist for the lines below.
        setContentView(R.layout.activity_setting_share_list);
        super.onCreate(savedInstanceState);
        shareBtn.setOnClickListener(this);
        uid = getIntent().getStringExtra("uid");
        Log.d("guo..", "share:" + uid);
        setTitle(getString(R.string.setting_share_manager));
        initView();
    }

    private void initView() {
        shareListAdapter = new ShareListAdapter(this, new UnshareClickListener());
        permissionListAdapter = new PermissionListAdapter(this);
        shareLv.setAdapter(shareListAdapter);
        shareLv.setOnItemClickListener(new ShareItemClickListener(this));
    }

    @Override
    public void onResume() {
        // Reloading in onResume also refreshes the list after returning from ShareConfigActivity.
        getShareUser();
        super.onResume();
    }

    /**
     * Sends an unshare for one account on one device; UnShareResponseHandler handles the reply.
     */
    private void pauseShare(String account, String uid) {
        ShareJsonBean shareJsonBean = new ShareJsonBean();
        ShareJsonBean.UnShare unShare = shareJsonBean.new UnShare();
        unShare.setToken(getHelper().getConfig("TOKEN"));
        unShare.setDevice_uid(uid);
        unShare.setAccount(account);
        client.unshareDevice(this, unShare, new UnShareResponseHandler(this));
    }

    final void getShareUser() {
        ShareJsonBean jsonBean = new ShareJsonBean();
        ShareJsonBean.ShareDeviceUser shareDeviceUser = jsonBean.new ShareDeviceUser();
        shareDeviceUser.setDevice_uid(uid);
        shareDeviceUser.setToken(getHelper().getConfig("TOKEN"));
        client.getShareDeviceUsers(this, shareDeviceUser, new ShareUserResponseHandler(this));
    }

    /**
     * Opens the permission editor for one shared user. The permissions string is that user's
     * comma-separated list and is pre-checked in the adapter. indexUser goes to
     * PermissionConfirmListener, so the save targets the same share.
     */
    public void showSharePermissionDialog(Context context, String permissions, final int indexUser) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        View view = dialog.getLayoutInflater().inflate(R.layout.dialog_share_permission, null);
        dialog.setCanceledOnTouchOutside(false);
        TextView cancelTv = (TextView) view.findViewById(R.id.permission_cancel);
        cancelTv.setOnClickListener(new DismissDialogListener(this, dialog));
        TextView saveTv = (TextView) view.findViewById(R.id.permission_save);
        saveTv.setOnClickListener(new PermissionConfirmListener(this, indexUser, dialog));
        ListView permissionLV = (ListView) view.findViewById(R.id.permission_lv);
        permissionLV.setAdapter(permissionListAdapter);
        permissionListAdapter.setPermissionState(permissions);
        dialog.setContentView(view);
        dialog.show();
        // Sized after show(): screen width less 100 px of padding on each side, and wrapped
        // height.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the share button is registered here, so the clicked view is not checked.
        Intent intent = new Intent(this, ShareConfigActivity.class);
        startActivity(intent.putExtra("uid", uid));
    }

    /**
     * Fetches the permission list with the token. PermissionsNameResponseHandler carries the
     * user's permission string and indexUser until the reply arrives.
     */
    final void getPermissionsName(String permission, int indexUser) {
        ShareJsonBean jsonBean = new ShareJsonBean();
        ShareJsonBean.SharePermission sharePermission = jsonBean.new SharePermission();
        sharePermission.setToken(getHelper().getConfig("TOKEN"));
        httpClient.getSharePermission(this, sharePermission, new PermissionsNameResponseHandler(this, permission, indexUser));
    }

    /**
     * Joins the list with commas, e.g. ["a","b"] gives "a,b", and sends it with indexUser as the
     * share id. A null list sends nothing, and an empty list sends an empty string.
     */
    final void updatePermission(List<String> permissions, int indexUser) {
        if (permissions != null) {
            StringBuilder permissionStr = new StringBuilder();
            for (int i = 0; i < permissions.size(); i++) {
                if (i == 0) {
                    permissionStr.append(permissions.get(i));
                } else {
                    permissionStr.append(",").append(permissions.get(i));
                }
            }

            ShareJsonBean jsonBean = new ShareJsonBean();
            ShareJsonBean.ShareDeviceUser shareDeviceUser = jsonBean.new ShareDeviceUser();
            shareDeviceUser.setToken(getHelper().getConfig("TOKEN"));
            shareDeviceUser.setId(indexUser);
            shareDeviceUser.setPermissions(permissionStr.toString());
            httpClient.updateSharePermission(this, shareDeviceUser, new UpdatePermissionResponseHandler(this));
        }
    }

    private void setPermission(String permission) {
        permissionListAdapter.setPermissionState(permission);
    }

    private void setPermission() {
        switch (roleType) {
            case ADMIN:
                permissionListAdapter.setPermissionState(SharedPreferencesMaganger.getAdminPermission(this));
                break;
            case USER:
                permissionListAdapter.setPermissionState(SharedPreferencesMaganger.getUserPermission(this));
                break;
            case GUEST:
                permissionListAdapter.setPermissionState(SharedPreferencesMaganger.getGuestPermission(this));
                break;
            case CUSTER:
                permissionListAdapter.setPermissionState(SharedPreferencesMaganger.getCustomPermission(this));
                break;
        }
    }

    final class UnshareClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The row's tag is unboxed as an index into userList. The uid sent comes from that
            // row, not from the activity's field.
            int index = (Integer) v.getTag();
            String uid = userList.get(index).getDevice_uid();
            String account = userList.get(index).getTo_user_account();
            pauseShare(account, uid);
        }
    }

    final void initData() {
        // The label shows the number of shares; for example, 3 rows give "3".
        sharedTv.setText(String.valueOf(userList.size()));
        shareListAdapter.setData(userList);

        // The name is set only when uid is known and the camera fragment finds a connection for
        // it; otherwise the label keeps its current text.
        if (uid != null) {
            CameraConnection connection = MainCameraFragment.findDeviceByUid(uid);
            if (connection != null) {
                deviceInfo = connection.deviceInfo;
                deviceNameTv.setText(deviceInfo.nickName);
            }
        }
    }
}
