/*
 * Lets the user pick a Wi-Fi network for a device and send it the network key. startScan clears
 * wifiList and sends a request through the device's DeviceCommand. Replies arrive in
 * IOCtrlResultCallback as message type 61; they are parsed into WifiInfo entries, sorted and
 * announced to scanHandler. Picking an entry hides the list and fixes selectedWifi, and OK sends
 * ssid, key and auth mode with setWifi, then schedules WifiScanTask after 5 s. Later replies,
 * while a network is chosen and the list is hidden, report whether it is joined as message 1 or 2.
 */
package com.cysatec.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.bean.WifiInfo;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.StringUtils;
import cn.sylato.widget.WifiListAdapter;

import com.cysatec.CameraConnection;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.device.DeviceCommand;
import com.cysatec.fragment.MainCameraFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class WifiSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        DeviceStateCallback, IOCtrlCallback {
    @BindView(R.id.wifi_lv)
    public ListView wifiLv;
    @BindView(R.id.wifi_list_ll)
    public LinearLayout wifiListLl;

    @BindView(R.id.edtKey)
    public EditText keyEt;
    @BindView(R.id.btn_ok)
    public TextView btnOk;
    @BindView(R.id.tip_tv)
    public TextView tipTv;
    @BindView(R.id.refresh_wifi_tv)
    public TextView refreshTv;

    private String logTag = "guo..WifiSettings";
    private String deviceUid;
    CameraConnection deviceHolder;
    private DeviceInfo deviceInfo;
    /**
     * Handed to the adapter in onCreate; startScan clears it and each type-61 reply appends to it
     * in place.
     */
    List<WifiInfo> wifiList = new ArrayList<>();
    private WifiInfo selectedWifi;
    private DeviceCommand wifiService;
    WifiListAdapter adapter;
    boolean stopped = true;
    /**
     * Receives message 0 when a device-state callback reports any state other than 3, 4 or 5.
     */
    Handler dialogHandler = new Handler(new WifiDismissCallback(this));
    /**
     * Messages posted to it in this class: 2 as a 10 s scan timeout, 16 when a reply's command
     * byte is 0, 1 or 2 for the join check, and 0 after each parsed reply.
     */
    Handler scanHandler = new Handler(new WifiMessageHandler(this));

    @Override
    protected void onResume() {
        // Both relays send their events to this activity each time it resumes.
        IOCtrlCallbackRelay.getInstance().setListener(this);
        DeviceStateCallbackRelay.getInstance().setListener(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the device-state listener is cleared here. Removing all scanHandler messages also
        // cancels a pending scan timeout.
        DeviceStateCallbackRelay.getInstance().setListener(null);
        scanHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_device_setting_wifi);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.setting_wifi));
        ActivityManager.getAppManager().addActivity(this);
        deviceUid = getIntent().getStringExtra("uid");
        this.deviceHolder = MainCameraFragment.findDeviceByUid(deviceUid);
        // Falls back to the database record when MainCameraFragment does not list the uid.
        if (deviceHolder == null)
            deviceHolder = new DeviceDatabase(this).getDevice(deviceUid);
        if (deviceHolder != null) {
            deviceInfo = deviceHolder.deviceInfo;
            wifiService = deviceHolder.deviceStatus;
        }
        // No scan starts when no device or DeviceCommand was found.
        if (wifiService != null)
            startScan();
        setTitle(getString(R.string.page10_dialog_AdvancedSetting));
        adapter = new WifiListAdapter(this);
        wifiLv.setAdapter(adapter);
        adapter.setData(wifiList);
        wifiLv.setOnItemClickListener(this);
        btnOk.setOnClickListener(this);
        refreshTv.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    final void startScan() {
        // The timeout is queued before the request, so message 2 arrives after 10 s unless onPause
        // or onDestroy removes it first.
        scanHandler.sendEmptyMessageDelayed(2, 10000L);
        showWaitDialog();
        // Clearing before the request lets the reply rebuild the list from empty.
        wifiList.clear();
        wifiService.getRecordType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // For any authMode other than 6, the key must be non-empty and at least 8
                // characters. For example, a 7-character key shows password_tooshort_8 and nothing
                // is sent.
                if (selectedWifi.authMode != (byte) 6) {
                    if (StringUtils.isEmpty(keyEt.getText().toString())) {
                        getHelper().showMessage(R.string.add_repeat_tip_22);
                        return;
                    }
                    if (keyEt.getText().toString().length() < 8) {
                        getHelper().showMessage(R.string.password_tooshort_8);
                        return;
                    }
                }
                wifiService.setWifi(selectedWifi.ssid, keyEt.getText().toString(), selectedWifi.authMode);
                tipTv.setText(String.format(getString(R.string.add_repeat_tip_14), selectedWifi.ssid));
                showWaitDialog();
                // A new Timer runs WifiScanTask on its own thread 5000 ms after the settings are
                // sent.
                new Timer().schedule(new WifiScanTask(this), 5000L);
                break;
            case R.id.refresh_wifi_tv:
                startScan();
                break;
        }

    }


    @Override
    public void IOCtrlResultCallback(int channel, int result, int msgType,
                                     byte[] msgData, int msgSize) {
        switch (msgType) {
            case 61: {
                try {
                    // Reply layout: byte 5 is the command, and from offset 8 follow 476 bytes
                    // holding seven 68-byte records. A shorter msgData makes arraycopy throw, and
                    // the outer catch drops the whole reply.
                    int cmd = msgData[5];
                    byte[] userData = new byte[476];
                    if (cmd == 0) {
                        scanHandler.sendEmptyMessage(16);
                    }
                    System.arraycopy(msgData, 8, userData, 0,
                            userData.length);
                    boolean joined = false;
                    for (int i = 0; i < 7; i++) {
                        byte[] data = new byte[68];
                        System.arraycopy(userData, i * data.length, data, 0, data.length);
                        // 第一个字节为ssid长度 第二个字节为鉴权方式 第三个字节为强度 第四个字节为Wifi是否有效
                        int ssidLen = data[0];
                        // The ssid takes ssidLen bytes from offset 4 of the record. A length above
                        // 64, or a negative byte value, throws and aborts the remaining records.
                        byte[] bytes = new byte[ssidLen];
                        System.arraycopy(data, 4, bytes, 0, bytes.length);
                        String ssid = new String(bytes, "UTF-8");
                        byte authMode = data[1];
                        byte rssiByte = data[2];
                        byte validByte = data[3];
                        // The chosen network is joined when its record has valid == 2.
                        joined |= selectedWifi != null && validByte == 2 && ssid.equals(selectedWifi.ssid);
                        // Empty slots are skipped: a record with length 0 or valid byte 0 is
                        // logged but not listed.
                        if (ssidLen > 0 && validByte > 0 && ssid.length() > 0) {
                            WifiInfo wifi = new WifiInfo();
                            wifi.ssid = ssid;
                            wifi.rssi = rssiByte;
                            wifi.valid = validByte;
                            wifi.authMode = authMode;
                            wifiList.add(wifi);
                        }
                        Log.d("guo..", "搜索到Wifi列表,ssidLen=" + ssidLen + ",ssid=" + ssid + ",authMode=" + authMode + "" +
                                ".rssi=" + rssiByte + ",valid=" + validByte);
                    }
                    // With a network chosen and the list hidden, the reply sends message 1 or 2 once.
                    if (wifiListLl.getVisibility() == View.GONE && selectedWifi != null) {
                        scanHandler.sendEmptyMessage(joined ? 1 : 2);
                    }
                    try {
                        // If WifiRssiComparator throws, the list keeps its current order and
                        // message 0 is still sent.
                        Collections.sort(wifiList, new WifiRssiComparator(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    scanHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    public void DeviceStateCallbackToUiInterface(final String did, int state) {
        // Events for a uid absent from MainCameraFragment are ignored, even when this screen
        // loaded the device from the database.
        CameraConnection deviceInfo = MainCameraFragment.findDeviceByUid(did);
        if (deviceInfo != null) {
            switch (state) {
                case 3:
                case 4:
                case 5:
                    // States 3, 4 and 5 post WifiScanRunnable on the scan handler.
                    scanHandler.post(new WifiScanRunnable(this));
                    break;
                default:
                    dialogHandler.sendEmptyMessage(0);
                    break;
            }
        }
    }

    @Override
    public void DeviceLoginCallbackToUiInterface(String did, byte[] bPassword,
                                                 String info) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is only logged; no request code is acted on here.
        if (data != null) {
            int result = data.getIntExtra("result", 0);
            Log.d(logTag, "onActivityResult result=" + result);
        }
    }

    @Override
    protected void onDestroy() {
        // Only message 2, the scan timeout, is removed here.
        scanHandler.removeMessages(2);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hiding the list marks a network as chosen; the reply parser checks this before reporting
        // the join result.
        selectedWifi = wifiList.get(position);
        tipTv.setText(String.format(getString(R.string.add_repeat_tip_14), selectedWifi.ssid));
        wifiListLl.setVisibility(View.GONE);
    }

}
