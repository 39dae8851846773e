/*
 * Lists the boxes in DeviceRegistry.pendingDevices as groups of an expandable list, with each
 * box's boxBells as its children. Creating the screen builds the adapter and asks the server for
 * the device list behind a wait dialog. onResume makes this activity the listener of both callback
 * relays and posts message 0 to uiHandler. State events for the chosen boxDevice lead to an action
 * request, and an IO result with code 35 is decoded into boxDevice.boxBells before message 0 is
 * posted again. Adapter events choose boxDevice, open delete or error dialogs, toggle groups or
 * start the settings screen.
 */
package cn.sylato.activity.adddevice.box;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.BoxBell;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.widget.BoxListAdapter;
import cn.sylato.widget.DialogUtil;

import com.cysatec.CameraConnection;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.dialog.DialogHelper;
import com.cloud.api.ApiRequestManager;
import com.cloud.api.CloudApiClient;
import com.ubia.IOTC.Packet;

import java.util.ArrayList;
import java.util.List;

public class BoxListActivity extends BaseActivity implements BoxListAdapter.onSwipeListener, DeviceStateCallback, IOCtrlCallback {
    @BindView(R.id.box_lv)
    public ExpandableListView boxLv;
    public BoxListAdapter adapter;
    /**
     * Box that the state and IO callbacks act on; onSetting and onTip set it here, and both
     * callbacks ignore events while it is null.
     */
    CameraConnection boxDevice;
    /**
     * Created in initData; IOCtrlResultCallback uses it to look up each reported bell uid as a
     * stored device with its nickname and owning box.
     */
    DeviceDatabase deviceDB;
    @BindView(R.id.empty_tip_tv)
    public TextView emptyTipTv;

    private ApiRequestManager newHttpClient = ApiRequestManager.getInstance(); //http client连接

    private String password;

    /**
     * BoxListHandler gets message 0 after onResume and after each decoded bell table; every state
     * event for boxDevice also cancels a pending message 1.
     */
    Handler uiHandler = new Handler(new BoxListHandler(this));

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.activity_box_list);
        super.onCreate(bundle);

        initView();

        initData();
    }

    private void initView() {
        setTitle(getString(R.string.add_repeater_list));

        // The adapter reports deletes, expands, tips and settings back to this activity through
        // onSwipeListener, which setOnDelListener registers.
        adapter = new BoxListAdapter(this);
        boxLv.setAdapter(adapter);
        adapter.setOnDelListener(this);

        // 分组展开事件
        boxLv.setOnGroupExpandListener(new BoxListGroupExpandListener(this));
        // 孩子点击事件
        boxLv.setOnChildClickListener(new BoxListChildClickListener(this));
    }

    /**
     * Each registered device is paired with each of boxDevice's bells: a bell is kept when the
     * uids match and the device belongs to boxDevice, otherwise its uid goes to sendIdentifier.
     * boxDevice then takes the kept list and the adapter gets the pending devices; boxDevice must
     * be non-null.
     */
    private void checkBellList() {
        List<BoxBell> bellList = new ArrayList<>();
        for (CameraConnection device : DeviceRegistry.devices) {
            for (BoxBell bell : boxDevice.boxBells) {
                if (device.uid.equals(bell.bellUid) && device.deviceInfo.belong.equals(boxDevice.uid)) {
                    bellList.add(bell);
                } else {
                    // 移除其他的状态
                    boxDevice.deviceStatus.sendIdentifier(bell.bellUid);
                }
            }
        }
        boxDevice.boxBells = bellList;
        adapter.setData(DeviceRegistry.pendingDevices);

    }

    @Override
    public void onResume() {
        //调用回调注册控制台
        DeviceStateCallbackRelay.getInstance().setListener(this);
        IOCtrlCallbackRelay.getInstance().setListener(this);

        uiHandler.sendEmptyMessage(0);

        super.onResume();
    }

    private void initData() {
        deviceDB = new DeviceDatabase(this);
        loadMyCameraListFromWebServer();
    }

    /*
      删除摄像机
      */
    final void deleteDevice(final String uid, final boolean isBox) {

        // The request carries the cloud client's token, clear_cloud 0 and the uid;
        // DeleteDeviceResponseHandler receives isBox and uid to act on the reply.
        CloudApiClient value = CloudApiClient.getInstance();

        final DeviceListJsonBean jsonBean = new DeviceListJsonBean();
        jsonBean.setToken(value.getToken());
        jsonBean.setClear_cloud(0);
        jsonBean.setUid(uid);

        value.deleteDevice(this, jsonBean, new DeleteDeviceResponseHandler(this, isBox, uid));

	}

    /*
     * 加载摄像机列表从服务器端
     *
     */
    final void loadMyCameraListFromWebServer() {
        // Asks for page 1 of type 1 with the stored TOKEN; the wait dialog opens before the
        // request, and the state callback's default branch is one place that dismisses it.
        String accessToken = this.getHelper().getConfig("TOKEN");
        DeviceListJsonBean.DeviceList p = new DeviceListJsonBean().new DeviceList();
        p.setPage(1);
        p.setToken(accessToken);
        p.setType(1);
        showWaitDialog();

        ApiRequestManager httpClient = newHttpClient;

        httpClient.queryDevices(this, p, new DeviceListResponseHandler2(this));
    }

    /**
     * Builds a new CloudApiClient from the stored TOKEN and TOKEN_SECRET config values on each
     * call.
     */
    private CloudApiClient getHttpToken() {
        String token = this.getHelper().getConfig("TOKEN");
        String tokenSecret = this.getHelper().getConfig("TOKEN_SECRET");
        return new CloudApiClient(token, tokenSecret);
    }

    @Override
    public void DeviceStateCallbackToUiInterface(String uid, int state) {
        // Events for other uids are dropped, and all of them while no box is chosen.
        if (boxDevice == null || !uid.equals(boxDevice.uid))
            return;
        // States 3, 4 and 5 cancel pending message 1 and send the box an action request; any other
        // state also cancels message 1, then disconnects the box and dismisses the wait dialog.
        switch (state) {
            case 3:
            case 4:
            case 5:
                uiHandler.removeMessages(1);

                if (uid.equals(boxDevice.uid)) {
                    boxDevice.deviceStatus.sendActionRequest();
                }

                break;
            default:
                uiHandler.removeMessages(1);
                boxDevice.disconnect();
                dismissWaitDialog();
                break;
        }

    }

    @Override
    public void DeviceLoginCallbackToUiInterface(String isOnline, byte[] cameraOrGateway, String parentUID) {

    }

    @Override
    public void IOCtrlResultCallback(int msgId, int type, int resultsCode, byte[] result, int size) {
        // Code 35 carries the bell table: byte 4 is the record count, and 24-byte records start at
        // byte 8 with room for 8, so result needs at least 200 bytes for the copy below. Each
        // record holds the uid in bytes 0-19 and a little-endian state at byte 22. Example: with a
        // count of 2 the second record spans result[32..55], its uid result[32..51] and its state
        // result[54..55].
        if (resultsCode == 35) {
            byte cnt = result[4];
            byte[] infoTmp = new byte[24 * 8];
            byte[] user = new byte[20];

            System.arraycopy(result, 8, infoTmp, 0, infoTmp.length);
            if (boxDevice != null) {
                boxDevice.boxBells.clear();

                // Each record is decoded in its own try, so one that throws is logged and the loop
                // goes on with the next.
                for (int i = 0; i < cnt; i++) {
                    try {
                        byte[] info = new byte[24];
                        System.arraycopy(infoTmp, i * info.length, info, 0, info.length);
                        System.arraycopy(info, 0, user, 0, 20);

                        String uid = new String(user, "UTF-8");

                        short state = Packet.byteArrayToShort_Little(info, 22);
                        Log.d("debug..boxlist", "uid=" + uid + ",state=" + state);

                        CameraConnection device = deviceDB.getDevice(uid);
                        BoxBell bell;
                        // A bell whose device is stored is listed only if that device belongs to
                        // this box; one belonging elsewhere is left out, and for state 0 or 1 its
                        // uid is sent to sendIdentifier.
                        if (device != null) {
                            bell = new BoxBell(uid, device.deviceInfo.nickName, state, 1);
                            if (device.deviceInfo.belong.equals(boxDevice.uid)) {
                                boxDevice.boxBells.add(bell);
                            } else {
                                if (state == 0 || state == 1) {
                                    boxDevice.deviceStatus.sendIdentifier(uid);
                                }
                            }
                        } else {

                            // Uids not in the database are named by the uid; states 0 and 1 become
                            // -1, which onTip shows as the add_repeat_tip_29 message, and other
                            // states are kept.
                            if (state == 0 || state == 1) {
                                bell = new BoxBell(uid, uid, -1, 1);
                                boxDevice.boxBells.add(bell);
                            } else {
                                bell = new BoxBell(uid, uid, state, 1);
                                boxDevice.boxBells.add(bell);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Fewer than 8 real bells gets one extra entry with null uid, state 1 and last
                // argument 0; for example 3 decoded bells give 4 entries, while 8 stay at 8.
                if (boxDevice.boxBells.size() < 8) {
                    BoxBell bell = new BoxBell(null, null, 1, 0);
                    boxDevice.boxBells.add(bell);
                }

                uiHandler.sendEmptyMessage(0);
            }
        }

    }

    @Override
    public void onDestroy() {

        // Every pending box is disconnected on destroy, not only boxDevice.
        for (CameraConnection device : DeviceRegistry.pendingDevices) {
            device.disconnect();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDel(int position) {

        // Differs from onDelBox only in the third argument, 0 rather than 1, and in
        // DeleteDeviceCallback, which gets the swiped position.
        DialogUtil.getInstance().deleteDeviceDialog(this, 1, 0, new DeleteDeviceCallback(this, position));


    }

    @Override
    public void onExpand(int position) {
        if (boxLv.isGroupExpanded(position)) {
            boxLv.collapseGroup(position);
        } else {
            boxLv.expandGroup(position);
        }
    }

    @Override
    public void onTip(int groupPosition, int position) {
        // The box of the tapped group becomes boxDevice, whose bells position indexes. States 0
        // and 1 show nothing.
        boxDevice = DeviceRegistry.pendingDevices.get(groupPosition);
        // position must index that box's bells. Any state outside the named cases shows the retry
        // text plus the code, so a state of 7 ends in ":7".
        int state = boxDevice.boxBells.get(position).state;
        if (state != 0 && state != 1) {
            String error = "";
            switch (state) {
                case -1:
                    error = getString(R.string.add_repeat_tip_29);
                    break;
                case 30012:
                    error = getString(R.string.add_camera_setup_family_err);
                    break;
                case 30011:
                    error = getString(R.string.add_camera_other);
                    break;
                default:
                    error = getString(R.string.add_camera_bind_fail_retry) + ":" + state;
                    break;
            }

            // The dialog pairs the message with the delete string and hands position to
            // RemoveDeviceClickListener.
            DialogHelper.getInstance().showConfirmDialog(
                    this, null, getString(R.string.delete), error,
                    new RemoveDeviceClickListener(this, position));
        }
    }

    @Override
    public void onDelBox(int position) {
        DialogUtil.getInstance().deleteDeviceDialog(this, 1, 1, new DeleteBoxCallback(this, position));
    }

    @Override
    public void onSetting(int position) {
        // boxDevice chosen here is the one later callbacks and onActivityResult use, until a
        // group is expanded or one of its bell tips tapped.
        boxDevice = DeviceRegistry.pendingDevices.get(position);

        // Request code 1; onActivityResult ignores the code and result, so any return from
        // BoxSettings registers again and re-requests boxDevice's action state.
        Intent intent = new Intent(this, BoxSettings.class);
        intent.putExtra("uid", boxDevice.uid);
        startActivityForResult(intent, 1);
    }

    /**
     * True as soon as any registered device names deviceUid as its belong value; false when the
     * registry is empty.
     */
    private boolean isExistBellDevice(String deviceUid) {
        boolean hasItem = false;
        for (CameraConnection deviceConnection : DeviceRegistry.devices) {
            if (deviceConnection.deviceInfo.belong.equals(deviceUid)) {
                hasItem = true;
                break;
            }
        }
        return hasItem;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the only screen started for a result in this class, and onSetting sets boxDevice
        // just before, so boxDevice is non-null here.
        DeviceStateCallbackRelay.getInstance().setListener(this);
        IOCtrlCallbackRelay.getInstance().setListener(this);
        boxDevice.deviceStatus.sendActionRequest();
    }

}
