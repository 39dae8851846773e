/*
 * Lets the user share one camera, named by the uid intent extra, with another account under a
 * chosen role. The account is typed in or filled by tapping a friend row. The role buttons and the
 * next button send a share request, and its permission string is read from SharedPreferences for
 * the chosen role; ShareResponseHandler closes the screen on success. The show buttons instead
 * fetch the permission list, and PermissionsResponseHandler then opens a dialog where the role's
 * stored permissions can be edited and saved back. roleType ties each click to the later save or
 * share, so it must be set before either runs.
 */
package cn.sylato.activity.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.bean.json.FriendJsonBean;
import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.FriendListAdapter;
import cn.sylato.widget.PermissionListAdapter;

import com.cysatec.CameraConnection;
import com.cysatec.database.DeviceDatabase;

import java.util.List;

public class ShareConfigActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Device uid from the intent, used for the database lookups and in the share request.
     */
    String uid;
    /**
     * Loaded once in initData. onClick and FriendItemClickListener read its deviceInfo.iccid to
     * choose between the two share flows.
     */
    com.cysatec.CameraConnection device;
    /**
     * Indexed by row position in FriendItemClickListener; getFriendList clears it before asking
     * for a new list.
     */
    List<FriendJsonBean.Friend> friendLists;
    @BindView(R.id.share_admin_btn)
    public LinearLayout shareAdminBtn;
    @BindView(R.id.share_family_btn)
    public LinearLayout shareFamilyBtn;
    @BindView(R.id.share_visitor_btn)
    public LinearLayout shareVisitorBtn;
    @BindView(R.id.share_custom_btn)
    public LinearLayout shareCustomBtn;
    @BindView(R.id.share_next_btn)
    public Button shareNextBtn;
    @BindView(R.id.share_account_et)
    public EditText shareAccountEt;
    @BindView(R.id.share_user_tip)
    public TextView shareUserTv;
    @BindView(R.id.friend_lv)
    public ListView friendLv;
    FriendListAdapter friendListAdapter;
    /**
     * Filled by PermissionsResponseHandler before the dialog is shown, pre-checked by
     * setPermission, and read back by PermissionSaveListener through getPermission.
     */
    PermissionListAdapter permissionListAdapter;
    /**
     * Set by the button that was clicked last. savePermission, setPermission and sharePermission
     * all switch on it, so each click path assigns it before calling them.
     */
    private RoleType roleType;
    /**
     * Becomes true after any save from the permission dialog and stays true while this activity
     * lives. From then on, admin, user and guest shares are sent with an empty role name.
     */
    private boolean isModyfy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView uses the BindView fields at once, so the layout is set before super.onCreate;
        // binding then has views to find.
        setContentView(R.layout.activity_setting_share);
        super.onCreate(savedInstanceState);
        uid = getIntent().getStringExtra("uid");
        setTitle(getString(R.string.setting_share_manager));
        initView();
        initData();
    }

    private void initView() {
        shareNextBtn.setOnClickListener(this);
        shareAdminBtn.setOnClickListener(this);
        shareFamilyBtn.setOnClickListener(this);
        shareVisitorBtn.setOnClickListener(this);
        shareCustomBtn.setOnClickListener(this);
        findViewById(R.id.show_admin_per_btn).setOnClickListener(this);
        findViewById(R.id.show_user_per_btn).setOnClickListener(this);
        findViewById(R.id.show_guset_per_btn).setOnClickListener(this);
        findViewById(R.id.show_custer_per_btn).setOnClickListener(this);
        friendLv.setOnItemClickListener(new FriendItemClickListener(this));
        friendListAdapter = new FriendListAdapter(this);
        permissionListAdapter = new PermissionListAdapter(this);
    }

    private void initData() {
        // Loaded once here for the iccid checks; sharePermission looks the device up again on its
        // own.
        device = new DeviceDatabase(ShareConfigActivity.this).getDevice(uid);
        // The adapter is attached before the friend request goes out, so the list is ready when
        // the reply fills it.
        friendLv.setAdapter(friendListAdapter);
        getFriendList();
    }

    @Override
    public void onClick(View v) {
        // Every click, including the show buttons, first needs a non-blank account. The entry goes
        // through UbiaUtil.lowCaseAccount before the check.
        String account = UbiaUtil.lowCaseAccount(shareAccountEt.getText().toString());
        if (account.equals("")) {
            getHelper().showMessage(R.string.setting_share_user_hint);
            return;
        }
        // Role buttons share at once. The show buttons only set roleType and fetch the permission
        // list, and the share waits for a later click.
        switch (v.getId()) {
            case R.id.share_family_btn:
                roleType = RoleType.USER;
                sharePermission(account);
                break;
            case R.id.share_admin_btn:
                roleType = RoleType.ADMIN;
                sharePermission(account);
                break;
            case R.id.share_visitor_btn:
                roleType = RoleType.GUEST;
                sharePermission(account);
                break;
            case R.id.share_custom_btn:
                roleType = RoleType.CUSTER;
                sharePermission(account);
                break;
            case R.id.share_next_btn:
                // Without an ICCID the next button only moves to the role panel, with a tip naming
                // the account; the role buttons there then send the share.
                if (StringUtils.isEmpty(device.deviceInfo.iccid)) {
                    if (StringUtils.isEmpty(account)) {
                        getHelper().showMessage(R.string.setting_share_user_hint);
                        return;
                    }
                    findViewById(R.id.share_input_ll).setVisibility(View.GONE);
                    findViewById(R.id.share_permission_ll).setVisibility(View.VISIBLE);
                    String tip = String.format(getString(R.string.setting_share_user_role), account);
                    shareUserTv.setText(tip);
                } else {
                    // Devices with an ICCID are shared with admin rights right away
                    roleType = RoleType.ADMIN;
                    sharePermission(account);
                }
                break;
            case R.id.show_admin_per_btn:
                roleType = RoleType.ADMIN;
                getPermissions();
                break;
            case R.id.show_user_per_btn:
                roleType = RoleType.USER;
                getPermissions();
                break;
            case R.id.show_guset_per_btn:
                roleType = RoleType.GUEST;
                getPermissions();
                break;
            case R.id.show_custer_per_btn:
                roleType = RoleType.CUSTER;
                getPermissions();
                break;
        }
    }

    public void showSharePermissionDialog(Context context) {
        // Builds the permission editor dialog. PermissionsResponseHandler opens it once the
        // permission list is in permissionListAdapter.
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        View view = dialog.getLayoutInflater().inflate(R.layout.dialog_share_permission, null);
        // Outside taps do not close it, so it ends only through cancel or save.
        dialog.setCanceledOnTouchOutside(false);
        TextView cancelTv = (TextView) view.findViewById(R.id.permission_cancel);
        cancelTv.setOnClickListener(new PermissionCancelListener(this, dialog));
        TextView saveTv = (TextView) view.findViewById(R.id.permission_save);
        saveTv.setOnClickListener(new PermissionSaveListener(this, dialog));
        ListView permissionLV = (ListView) view.findViewById(R.id.permission_lv);
        permissionLV.setAdapter(permissionListAdapter);
        // Pre-checks the permissions stored for the current roleType; this relies on roleType
        // having been set by a show button.
        setPermission();
        dialog.setContentView(view);
        dialog.show();
        // The window is sized after show(): it spans the screen width less 100 px of padding on
        // each side, and it wraps its content in height.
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

    /**
     * Joins the list with commas; for example, ["a","b","c"] gives "a,b,c". An empty list stores
     * an empty string. A null list stores nothing, but the modified flag is still set.
     */
    final void savePermission(List<String> permissions) {
        if (permissions != null) {
            StringBuilder permissionStr = new StringBuilder();
            for (int i = 0; i < permissions.size(); i++) {
                if (i == 0) {
                    permissionStr.append(permissions.get(i));
                } else {
                    permissionStr.append(",").append(permissions.get(i));
                }
            }
            // Writes the string to the SharedPreferences slot of the current role; sharePermission
            // and setPermission read it from there.
            switch (roleType) {
                case ADMIN:
                    SharedPreferencesMaganger.setAdminPermission(this, permissionStr.toString());
                    break;
                case USER:
                    SharedPreferencesMaganger.setUserPermission(this, permissionStr.toString());
                    break;
                case GUEST:
                    SharedPreferencesMaganger.setGuestPermission(this, permissionStr.toString());
                    break;
                case CUSTER:
                    SharedPreferencesMaganger.setCustomPermission(this, permissionStr.toString());
                    break;
            }
        }
        isModyfy = true;
    }

    /**
     * Reads the device from the database again instead of using the field, and sends nothing if
     * the device or its deviceInfo is missing.
     */
    private void sharePermission(String account) {
        DeviceDatabase deviceDatabase = new DeviceDatabase(this);
        CameraConnection device = deviceDatabase.getDevice(uid);
        Log.d("guo..", "sharePermission=" + device);
        if (device != null) {
            DeviceInfo deviceInfo = device.deviceInfo;
            if (deviceInfo != null) {
                ShareJsonBean jsonBean = new ShareJsonBean();
                ShareJsonBean.Share shareRole = jsonBean.new Share();
                // The request carries the stored token, the lower-cased target account, the device
                // uid, and the device's view account and password.
                shareRole.setToken(getHelper().getConfig("TOKEN"));
                shareRole.setAccount(UbiaUtil.lowCaseAccount(account));
                shareRole.setDevice_uid(uid);
                shareRole.setLogin_id(deviceInfo.viewAccount);
                shareRole.setLogin_pwd(deviceInfo.viewPassword);
                // A CUSTER share sends only the stored custom permission string, with no role
                // name.
                if (roleType == RoleType.CUSTER) {
                    shareRole.setPermissions(SharedPreferencesMaganger.getCustomPermission(this));
                } else {
                    switch (roleType) {
                        case ADMIN:
                            shareRole.setPermissions(SharedPreferencesMaganger.getAdminPermission(this));
                            shareRole.setRole_name("admin");
                            break;
                        case USER:
                            shareRole.setPermissions(SharedPreferencesMaganger.getUserPermission(this));
                            shareRole.setRole_name("user");
                            break;
                        case GUEST:
                            shareRole.setPermissions(SharedPreferencesMaganger.getGuestPermission(this));
                            shareRole.setRole_name("guest");
                            break;
                    }
                    // After any save in the permission dialog, the role name is blanked, so the
                    // request is described by its permission string alone.
                    if (isModyfy) {
                        shareRole.setRole_name("");
                    }
                }
                // ShareResponseHandler reports the result and finishes this activity on success.
                httpClient.shareDevice(this, shareRole, new ShareResponseHandler(this));
            }
        }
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

    /**
     * Asks for the permission list with only the token. The reply opens the dialog for whatever
     * roleType is set when it arrives.
     */
    private void getPermissions() {
        ShareJsonBean jsonBean = new ShareJsonBean();
        ShareJsonBean.SharePermission sharePermission = jsonBean.new SharePermission();
        sharePermission.setToken(getHelper().getConfig("TOKEN"));
        httpClient.getSharePermission(this, sharePermission, new PermissionsResponseHandler(this));
    }

    private void getFriendList() {
        // Old rows are cleared before the new request; FriendListResponseHandler handles the
        // reply.
        if (friendLists != null) {
            friendLists.clear();
        }
        FriendJsonBean jsonBean = new FriendJsonBean();
        jsonBean.setToken(getHelper().getConfig("TOKEN"));
        httpClient.requestFriendList(this, jsonBean, new FriendListResponseHandler(this));
    }

    /**
     * CUSTER maps to the custom-permission preference slot and, unlike the other roles, sends no
     * role name.
     */
    enum RoleType {
        ADMIN, USER, GUEST, CUSTER
    }
}
