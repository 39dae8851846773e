/*
 * Settings screen for an offline device: it shows the uid, sharing, cloud service, SIM flow and
 * work-mode rows, and offers deletion. onCreate finds the device in MainCameraFragment by the
 * dev_uid extra. When the device has a belong value, onCreate also loads that box device and
 * connects to it locally; onDestroy disconnects it again. Row clicks either open other activities
 * or send cloud requests whose replies go to separate handler classes. A work-mode choice comes
 * back through onActivityResult under request code 14 and is sent to the server;
 * requestDeleteDevice and removeLocalDevice serve the delete flow.
 */
package com.cysatec.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.SimCardInfoActivity;
import cn.sylato.activity.share.ShareListActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.bean.json.DeviceServiceJsonBean;
import cn.sylato.bean.json.UConWorkModeBean;
import cn.sylato.manager.NotificationTagManager;
import cn.sylato.ucon.R;
import cn.sylato.util.ByteUtil;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.StringUtils;
import cn.sylato.widget.DialogUtil;

import com.cysatec.CameraConnection;
import com.cysatec.activity.ViewOfSettingSelect;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.device.DeviceCommand;
import com.cysatec.dialog.DialogHelper;
import com.cysatec.fragment.MainCameraFragment;
import com.cloud.api.ApiRequestManager;
import com.cloud.api.CloudApiClient;

public class OfflineSettingActivity extends BaseActivity implements View.OnClickListener, DeviceStateCallback,
        IOCtrlCallback {
    private String logTag = "guo..OfflineSettings";
    /**
     * Device found by uid in MainCameraFragment; null when the uid is not listed there.
     */
    CameraConnection deviceHolder;
    String deviceUid;
    /**
     * Box device named by deviceInfo.belong and loaded from the database; stays null when belong
     * is null or no such record exists.
     */
    CameraConnection boxDevice;
    @BindView(R.id.setting_delete_rl)
    public Button deleteBtn;
    @BindView(R.id.share_tv)
    public TextView shareTv;

    @BindView(R.id.uid_tv)
    public TextView uidTv;
    @BindView(R.id.iccid_tv)
    public TextView iccidTv;
    @BindView(R.id.setting_workmode_offline_tv)
    public TextView settingWorkModeTv;
    @BindView(R.id.setting_share_rl)
    public RelativeLayout shareRl;
    @BindView(R.id.setting_flow_rl)
    public RelativeLayout flowRl;
    @BindView(R.id.setting_workmode_offline_rl)
    public RelativeLayout settingWorkModeRl;
    @BindView(R.id.setting_cloud_rl)
    public RelativeLayout cloudRl;
    @BindView(R.id.cloud_tv)
    public TextView cloudTv;
    DeviceServiceJsonBean.Data.SList sList;
    /**
     * Message-type labels from R.array.messagetype, cut to the first two entries in onCreate when
     * both application flags there are true.
     */
    String[] messageTypes;
    private DeviceCommand cameraService;
    /**
     * Every message sent here shows the wait dialog through OfflineSettingMessageCallback; onPause
     * drops a pending message 0.
     */
    Handler handler = new Handler(new OfflineSettingMessageCallback(this));
    private DeviceDatabase deviceRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and bound views such as uidTv are used right
        // after that call.
        this.setContentView(R.layout.activity_device_setting);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.page25_base));
        this.deviceRepository = new DeviceDatabase(this);
        messageTypes = this.getResources().getStringArray(
                R.array.messagetype);
        Log.d("guo..initData", UbiaApplication.isOppo() + ".." + UbiaApplication.isInitOPPOPush);
        if (UbiaApplication.isOppo() && UbiaApplication.isInitOPPOPush) {
            // When both application checks are true, only the first two message types are kept and
            // the default receiver type is set to 1.
            messageTypes = new String[]{messageTypes[0], messageTypes[1]};
            UbiaApplication.DefaultReceiverType = 1;
        }
        deviceUid = getIntent().getStringExtra("dev_uid");
        deviceHolder = MainCameraFragment.findDeviceByUid(deviceUid);
        uidTv.setText(deviceUid);
        // Relay listeners and the box connection are set up only when both the device and its info
        // were found.
        if (this.deviceHolder != null && this.deviceHolder.deviceInfo != null) {
            if (deviceHolder != null)
                cameraService = deviceHolder.deviceStatus;
            if (this.deviceHolder.deviceInfo.belong != null) {
                // Both relays now hold this activity as listener, so IOCtrlResultCallback and the
                // state callbacks below start receiving events.
                DeviceStateCallbackRelay.getInstance().setListener(this);
                IOCtrlCallbackRelay.getInstance().setListener(this);
                boxDevice = deviceRepository.getBoxDevice(deviceHolder.deviceInfo.belong);
                Log.d("guo..delete", "boxDevice=" + boxDevice);
                if (boxDevice != null)
                    boxDevice.connectLocal();
            }
        }
        this.findViewById(R.id.deviceonline_scrollview).setVisibility(View.GONE);
        this.findViewById(R.id.deviceoffline_scrollview).setVisibility(View.VISIBLE);
        // If deviceHolder is null, the first access here throws and the catch below skips the
        // rest, leaving every row without a click listener.
        try {
            if (deviceHolder.deviceInfo.owner == 1) {
                shareRl.setOnClickListener(this);
            } else {
                shareTv.setTextColor(getResources().getColor(R.color.img_gary));
            }
            cloudRl.setOnClickListener(this);
            if (StringUtils.isEmpty(deviceHolder.deviceInfo.iccid) && (deviceHolder.deviceInfo.zoneid != 1 || deviceHolder.deviceInfo.zoneid != 4)) {
                flowRl.setVisibility(View.GONE);
            } else {
                iccidTv.setText(deviceHolder.deviceInfo.iccid);
            }
            Log.d("guo..", "uConWorkMode=" + deviceHolder.deviceInfo.uConWorkMode);
            if (!StringUtils.isEmpty(deviceHolder.deviceInfo.iccid)) {
                settingWorkModeRl.setVisibility(View.VISIBLE);
                // A pending switch shows the wait text. For example, cur 1 with new 0 shows it,
                // while cur 0 shows workMode[0]; cur must be a valid index into R.array.work_mode.
                if (deviceHolder.deviceInfo.uConWorkModeCur == 1 && deviceHolder.deviceInfo.uConWorkModeCur != deviceHolder.deviceInfo.uConWorkModeNew) {//正在切换工作模式
                    settingWorkModeTv.setText(getString(R.string.setting_workmode_wait));
                } else {
                    String[] workMode = getResources().getStringArray(
                            R.array.work_mode);
                    settingWorkModeTv.setText(workMode[deviceHolder.deviceInfo.uConWorkModeCur]);
                }

            } else {
                settingWorkModeRl.setVisibility(View.GONE);
            }
            deleteBtn.setOnClickListener(this);
            flowRl.setOnClickListener(this);
            settingWorkModeRl.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void IOCtrlResultCallback(int channel, int result, int msgType,
                                     byte[] timestamp, int length) {
        // Copies 8 bytes starting at offset 5 only to log them; timestamp must hold at least 13
        // bytes or arraycopy throws.
        byte[] time = new byte[8];
        System.arraycopy(timestamp, 5, time, 0, 8);
        Log.d("guo..", "IOCtrlResultCallback." + ByteUtil.getString(time));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Queries the cloud service list with the stored TOKEN; DeviceServiceHandler receives
            // the reply.
            case R.id.setting_cloud_rl:
                DeviceListJsonBean levelJsonBean = new DeviceListJsonBean();
                levelJsonBean.setToken(getHelper().getConfig("TOKEN"));
                httpClient.queryDeviceService(this, levelJsonBean, new DeviceServiceHandler(this));
                break;
            case R.id.setting_share_rl:
                startActivity(new Intent(this,
                        ShareListActivity.class).putExtra("uid", deviceUid));
                break;
            case R.id.setting_delete_rl:
                // With an empty belong or owner 0, the plain delete dialog is shown and given the
                // owner value. Otherwise a confirmation is shown whose answer goes to
                // BoxListClickListener.
                if (StringUtils.isEmpty(deviceHolder.deviceInfo.belong) || deviceHolder.deviceInfo.owner == 0) {
                    DialogUtil.getInstance().deleteDeviceDialog(this, deviceHolder.deviceInfo.owner, 0, new OfflineDialogCallback(this));
                } else {
                    DialogHelper.getInstance().showConfirmDialog(this, getString(R.string.relay_delete_device_tip), getString(R.string.ok), null, new BoxListClickListener(this));
                }
                break;
            case R.id.setting_flow_rl:
                intent = new Intent();
                intent.putExtra("iccid", deviceHolder.deviceInfo.iccid);
                intent.putExtra("uid", deviceHolder.uid);
                Log.d("guo..", "iccid=" + deviceHolder.deviceInfo.iccid);
                intent.setClass(this, SimCardInfoActivity.class);
                startActivity(intent);
                break;
            // Opens the selector with code 14, the item list and the current mode's label; the
            // choice returns in onActivityResult under the same code.
            case R.id.setting_workmode_offline_rl:
                String[] workMode = getResources().getStringArray(
                        R.array.work_mode);
                String title = getString(R.string.setting_workmode);
                String text = workMode[deviceHolder.deviceInfo.uConWorkModeCur];
                intent = new Intent();
                intent.setClass(this, ViewOfSettingSelect.class);
                Bundle bundle = new Bundle();
                bundle.putInt("code", 14);
                bundle.putStringArray("item", workMode);
                bundle.putString("text", text);
                bundle.putString("title", title);
                intent.putExtras(bundle);
                startActivityForResult(intent, 14);
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any returned data with request code 14 triggers a request,
        // and a missing result extra counts as 0.
        if (data != null) {
            int result = data.getIntExtra("result", 0);
            Log.d(logTag, "onActivityResult result=" + result);
            if (requestCode == 14) {// workMode
                Log.d(logTag, "onActivityResult requestCode = WORKMODE_CODE");
                // Stored before the request, so onCreate shows the wait text while uConWorkModeCur
                // is 1 and differs from this value.
                deviceHolder.deviceInfo.uConWorkModeNew = result;
                UConWorkModeBean levelJsonBean = new UConWorkModeBean();
                levelJsonBean.setDevice_uid(deviceUid);
                levelJsonBean.setToken(getHelper().getConfig("TOKEN"));
                // Choice 1 sends work_mode 129 and work_mode_cur 129; any other choice sends
                // work_mode 128 and leaves work_mode_cur unset. WorkModeHandler receives the
                // chosen index along with the reply.
                if (result == 1) {
                    levelJsonBean.setWork_mode(129);
                } else {
                    levelJsonBean.setWork_mode(128);
                }
                if (result == 1)
                    levelJsonBean.setWork_mode_cur(129);
                ApiRequestManager.getInstance().setWorkMode(this, levelJsonBean, new WorkModeHandler(this, result));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only a box that is still connected is disconnected; a null box or one already
        // disconnected is left alone.
        if (boxDevice != null) {
            if (boxDevice.connected)
                boxDevice.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Required by DeviceStateCallback; state changes are ignored on this screen.
     */
    @Override
    public void DeviceStateCallbackToUiInterface(String uuid, int state) {

    }

    @Override
    public void DeviceLoginCallbackToUiInterface(String did, byte[] bPassword,
                                                 String data) {

    }

    @Override
    protected void onPause() {
        // Drops a pending message 0 so the wait dialog is not shown after the activity leaves the
        // foreground.
        handler.removeMessages(0);
        super.onPause();
    }

    // Asks the cloud to delete this device, optionally clearing its cloud data
    static void requestDeleteDevice(OfflineSettingActivity activity, int clearCloud) {
        // clearCloud is passed through unchanged. DeleteDeviceHandler receives the server reply.
        CloudApiClient client = CloudApiClient.getInstance();
        DeviceListJsonBean bean = new DeviceListJsonBean();
        // The token comes from CloudApiClient here, while the other requests in this class read
        // TOKEN through getHelper().getConfig.
        bean.setToken(client.getToken());
        bean.setClear_cloud(clearCloud);
        bean.setUid(activity.deviceUid);
        client.deleteDevice(activity, bean, new DeleteDeviceHandler(activity));
    }

    // Removes every local trace of the deleted device
    static void removeLocalDevice(OfflineSettingActivity activity) {
        // With a box present, the removed device's uid is first sent to the box through its
        // deviceStatus.
        if (activity.boxDevice != null) {
            activity.boxDevice.deviceStatus.sendIdentifier(activity.deviceHolder.uid);
        }
        // Removal goes through the registry, the notification tag, the stored country code and
        // then the database; deviceUid must be non-null for toUpperCase.
        DeviceRegistry.devices.remove(activity.deviceHolder);
        NotificationTagManager.getInstance().removeTag(activity.deviceUid);
        // The key is COUNTRYCODE plus the upper-cased uid; for example, uid abc1 gives
        // COUNTRYCODEABC1.
        PreferenceUtil.getInstance().remove("COUNTRYCODE" + activity.deviceUid.toUpperCase());
        new DeviceDatabase(activity).deleteDevice(activity.deviceUid);
    }
}
