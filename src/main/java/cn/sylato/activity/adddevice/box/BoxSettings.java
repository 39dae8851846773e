/*
 * Settings screen for one box, found by the uid intent extra. It registers with the state and
 * IO-control relays. When the device is already connected it fetches the latest versions at once;
 * otherwise it starts DeviceRunThread, and the login callback then does the fetch and UI refresh.
 * Clicks open the rename dialog or compare fetched and local versions to offer a firmware or
 * system update. isUpdating decides whether a dropped connection is retried through
 * reconnectHandler or ends with the device disconnected.
 */
package cn.sylato.activity.adddevice.box;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.DeviceEditBean;
import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;
import cn.sylato.widget.MyProgressBar;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.device.DeviceCommand;
import com.cloud.api.ApiRequestManager;

public class BoxSettings extends BaseActivity implements View.OnClickListener, DeviceStateCallback, IOCtrlCallback {
    @BindView(R.id.setting_deviceid_tv)
    public TextView settingIdTv;
    @BindView(R.id.setting_devicename_tv)
    public TextView settingNameTv;
    @BindView(R.id.setting_devicemode_tv)
    public TextView settingModelTv;
    @BindView(R.id.setting_deviceversion_tv)
    public TextView settingVersionTv;
    @BindView(R.id.setting_system_version_tv)
    public TextView systemVersionTv;
    @BindView(R.id.setting_deviceproducts_tv)
    public TextView settingProductsTv;
    @BindView(R.id.setting_name_rl)
    public RelativeLayout nameRl;
    @BindView(R.id.setting_checkversion_rl)
    public RelativeLayout settingCheckVersionRl;
    @BindView(R.id.update_btn)
    public TextView updateBtn;
    /**
     * Null when no pending device matches uid, and onCreate then skips all device setup.
     */
    CameraConnection device;
    /**
     * The device's deviceStatus. getLastVersion fills its version codes, and checkVersion compares
     * them.
     */
    DeviceCommand advancedSettings;
    String uid;
    MyProgressBar mProgressBar;
    ProgressDialog progressDialog;
    /**
     * While true, state changes post uiHandler message 2, drops ask reconnectHandler to reconnect,
     * and logins do not refetch versions.
     */
    boolean isUpdating = false;
    boolean isUpdataFw = false;
    /**
     * Screen updates are posted here as messages and handled by BoxSettingsHandler.
     */
    Handler uiHandler = new Handler(new BoxSettingsHandler(this));
    /**
     * Message 0 here asks for a reconnect. The hasMessages(0) check keeps at most one queued.
     */
    Handler reconnectHandler = new Handler(new DeviceRefreshHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_box_setting);
        super.onCreate(savedInstanceState);
        uid = getIntent().getStringExtra("uid");
        device = DeviceRegistry.findPendingDevice(uid);
        // Makes this activity the receiver of connection state, login and IO-control results.
        DeviceStateCallbackRelay.getInstance().setListener(this);
        IOCtrlCallbackRelay.getInstance().setListener(this);
        initView();
        if (device != null) {
            advancedSettings = device.deviceStatus;
            // If already connected, versions are fetched and message 0 posted here. Otherwise
            // DeviceLoginCallbackToUiInterface does both once the connection thread logs in.
            if (device.connected) {
                uiHandler.sendEmptyMessage(0);
                getLastVersion();
            } else {
                connect();
            }
        }
    }

    private void connect() {
        new DeviceRunThread(BoxSettings.this).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mProgressBar = new MyProgressBar(BoxSettings.this, null);
        nameRl.setOnClickListener(this);
        settingCheckVersionRl.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        // The id row shows uid even when no device was found.
        settingIdTv.setText(uid);
        if (device != null) {
            settingNameTv.setText(device.deviceInfo.nickName);
        }
    }

    /**
     * Builds a spinner starting at 0% that ignores outside touches. It is assigned to
     * progressDialog but shown only while the activity is not finishing.
     */
    public void showDialog() {
        Log.e("SettingActivity...guo", "showDialog");
        progressDialog = new ProgressDialog(BoxSettings.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.page10_u_firmware_updating).toString() + "0%");
        progressDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_btn:
                checkVersion();
                break;
            case R.id.setting_checkversion_rl:
                checkVersion();
                break;
            case R.id.setting_name_rl:
                showPwdNameDialog();
                break;
        }
    }

    /**
     * Firmware is checked first. Only when versionCodeV3 is not above fullFwVer is the system
     * version looked at, and a latest system version of 0 counts as none. Example: latest 5, local
     * 4 gives the firmware prompt; latest 4, local 4 falls through to the system check.
     */
    private void checkVersion() {
        Log.d("guo..", "lastVersion=" + advancedSettings.versionCodeV3 + ".localVer=" + device.deviceInfo.fullFwVer);
        if (advancedSettings.versionCodeV3 > device.deviceInfo.fullFwVer) {
            String message = getString(R.string.page10_u_firmware_update_newversion)
                    + advancedSettings.deviceMac + " \n" + advancedSettings.deviceVendor;
            getHelper().showDialog(
                    getString(R.string.page10_u_firmware_update_prompt), message,
                    new FirmwareUpdateConfirmCallback(BoxSettings.this));
        } else {
            Log.d("guo..", "lastSystemVer=" + advancedSettings.versionCodeV2 + ".localSystemVer=" + device.deviceInfo.fwVer4G);
            if (advancedSettings.versionCodeV2 != 0 && advancedSettings.versionCodeV2 > advancedSettings.localVersion4g) {
                String message = getString(R.string.page10_u_firmware_update_newversion)
                        + advancedSettings.deviceSerial + " \n" + advancedSettings.deviceModel;
                getHelper().showDialog(getString(R.string.page10_u_firmware_update_prompt), message,
                        new FirmwareUpdateCancelCallback(BoxSettings.this));
            } else
                getHelper().showMessage(R.string.page10_u_firmware_update_lastversion);
        }
    }

    private void showPwdNameDialog() {
        DialogUtil.getInstance().showNamePwdDialog(BoxSettings.this, true,
                new RenameDeviceCallback(BoxSettings.this), null, null);
    }

    /**
     * Forwards only IO-control sub-types 4630 and 4632, and only with non-null data. The sub-type
     * goes into msg.what and the raw bytes into msg.obj. All other types are dropped.
     */
    private void updateDataToUI(int type, byte[] data) {
        switch (type) {
            case 4630:
                if (data != null) {
                    if (data != null) {
                        Message msg = new Message();
                        msg.obj = data;
                        msg.what = 4630;
                        uiHandler.sendMessage(msg);
                    }
                }
                break;
            case 4632:
                if (data != null) {
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = 4632;
                    uiHandler.sendMessage(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the new name with the stored TOKEN config and this uid. strName is handed to
     * UpdateDeviceNameResponseHandler together with the reply.
     */
    final void updateDevice(String strName) {
        ApiRequestManager apiRequestManager = ApiRequestManager.getInstance();
        DeviceEditBean bean = new DeviceEditBean();
        bean.setName(strName);
        bean.setToken(getHelper().getConfig("TOKEN"));
        bean.setDevice_uid(uid);
        apiRequestManager.editDevice(this, bean, new UpdateDeviceNameResponseHandler(BoxSettings.this, strName));
    }

    //设备在线状态回调
    @Override
    public void DeviceStateCallbackToUiInterface(String deviceUid, int state) {
        // States 3, 4 and 5 act the same. During an update, pending message 1 is cancelled and
        // message 2 is posted after 2000 ms. Outside an update they are ignored.
        switch (state) {
            case 3:
                if (isUpdating) {
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessageDelayed(2, 2000);
                }
                break;
            case 4:
            case 5:
                if (isUpdating) {
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessageDelayed(2, 2000);
                }
                break;
            case 6:
            case -2004:
            case -2013:
                // While updating, try to reconnect once; otherwise give up on the connection
                if (isUpdating && !reconnectHandler.hasMessages(0)) {
                    reconnectHandler.sendEmptyMessage(0);
                } else {
                    // Also reached during an update when a reconnect is already queued, so a
                    // second failure in a row disconnects.
                    dismissWaitDialog();
                    device.disconnect();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void DeviceLoginCallbackToUiInterface(String deviceUid, byte[] data, String uid) {
        Log.d("guo..getLastVersion", "localVersion4G=" + advancedSettings.localVersion4g);
        // During an update, a new login neither refetches versions nor refreshes the screen.
        if (!isUpdating) {
            getLastVersion();
            uiHandler.sendEmptyMessage(0);
        }

    }

    @Override
    public void IOCtrlResultCallback(int nSessionId, int nIOCtrlType, int nSubIoctrlType, byte[] Data, int nDataSize) {
        // Session id, main type and size are ignored; only the sub-type and data reach
        // updateDataToUI.
        updateDataToUI(nSubIoctrlType, Data);
    }

    /**
     * Queries twice, once with the device's model number and once with 0. checkVersion later reads
     * versionCodeV3 and versionCodeV2 from advancedSettings.
     */
    private void getLastVersion() {
        // Both calls read device and advancedSettings, so this must only run after a device was
        // found.
        advancedSettings.getLastVersion(BoxSettings.this, device,
                getHelper().getConfig("TOKEN"), device.deviceInfo.modelNum);
        advancedSettings.getLastVersion(BoxSettings.this, device,
                getHelper().getConfig("TOKEN"), 0);
    }
}
