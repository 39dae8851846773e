/*
 * Drives the last step of adding a camera: the user picks a name and an area, then the app
 * connects to the camera, pushes the setup values and records the device. Connection goes over the
 * LAN through a CameraConnection, or for 4G devices straight to the setup step. Progress comes
 * back through two relay callbacks, DeviceStateCallbackToUiInterface and IOCtrlResultCallback,
 * which hand work to setupHandler, uiHandler and timeoutHandler. Helper classes (handler
 * callbacks, runnables, listeners) receive the activity and reach its state through the static
 * bridge methods. The order matters: an area must be chosen before adding, and connectCamera must
 * create randomPassword before the configure, register and save steps read it.
 */
package com.cysatec.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.adddevice.AddCameraMainActivity;
import cn.sylato.activity.adddevice.AddCameraWifiActivity;
import cn.sylato.activity.adddevice.AddCarmeraReadyActivity;
import cn.sylato.activity.adddevice.apn.ApnInfoActivity;
import cn.sylato.activity.adddevice.apn.QrCodeAPNActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.LocalInfo;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.DateUtil;
import cn.sylato.util.MD5Util;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.SoundPoolUtil;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.DialogUtil;

import com.cloud.api.ApiRequestManager;
import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.database.LocalInfoStore;
import com.cysatec.fragment.MainCameraFragment;

import java.security.SecureRandom;
import java.util.List;

/**
 * Registers itself with the device-state and IOCtrl relays in onCreate and clears both in
 * onDestroy, so callbacks reach only the live instance.
 */
public class AddCameraSetupActivity extends BaseActivity implements DeviceStateCallback, IOCtrlCallback {

    @BindView(R.id.device_name_et)
    public EditText nameEt;
    @BindView(R.id.add_area_tv)
    public TextView areaTv;
    @BindView(R.id.add_btn)
    public TextView addBtn;
    @BindView(R.id.add_area_ll)
    public RelativeLayout areaLL;
    private Drawable eyeDrawable;
    private Drawable eyeGrayDrawable;
    ProgressDialog progressDialog;
    private PopupWindow deviceNamePopup;
    private int currentStep = 4;
    private int maxSteps = 4;
    private int cameraType = 0;
    /**
     * Chosen area; saveDevice, configureDevice and addDeviceToServer read its zone id, country
     * code and id, so it must be set before those run.
     */
    LocalInfo selectedArea;
    List<LocalInfo> areas;
    private int familyId;
    /**
     * Uppercased country code of the chosen area; addCamera refuses to continue while it is null,
     * and addDeviceToServer sends it as the location.
     */
    String areaCode;
    CameraConnection session;
    /**
     * Set true by connectAndAdd when the uid is already in the local database; it makes saveDevice
     * update instead of insert and makes configureDevice refresh only a few fields; nothing in
     * this class sets it back to false.
     */
    boolean deviceExists;
    boolean is4GConnecting;
    String deviceUid = "";
    /**
     * Regenerated on every connectCamera call and then sent to the camera, the server and the
     * local database, so all three get the same value.
     */
    String randomPassword;
    int hardwarePkg;
    private int useKuid;
    /**
     * Makes sure only the first online state after a connect schedules the setup message, even
     * when several online states arrive.
     */
    private boolean lanSetupStarted;
    /**
     * Stays -1 within this class; passed as the install mode to the camera, the database and the
     * device info.
     */
    int aV3Mode = -1;
    /**
     * Holds the 15 s timeouts for the connect and server steps; cleared when the camera reports
     * setup done and in onDestroy.
     */
    Handler timeoutHandler = new Handler();
    Handler setupHandler = new Handler(new SetupHandlerCallback(this));
    Handler uiHandler = new Handler(new SetupMessageHandler(this));
    /**
     * Retries connectCamera every 2 s up to maxRetries, then reports failure through uiHandler.
     */
    Handler stateHandler = new Handler(new SetupPollHandler(this));
    int maxRetries = 3;
    int retryCount = 0;

    /**
     * Static bridge so helper classes can call the private selectArea with an explicit activity.
     */
    static void applyArea(AddCameraSetupActivity activity, LocalInfo info) {
        activity.selectArea(info);
    }

    /**
     * Stores the device with prodInfo 1; saveDeviceAndFinish uses 0.
     */
    static void saveNewDevice(AddCameraSetupActivity activity) {
        activity.saveDevice(1);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_sonic_three);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.add_sonic_adddevice));
        // Each relay holds one listener, so registering here replaces any earlier screen's
        // listener until onDestroy sets it to null.
        DeviceStateCallbackRelay.getInstance().setListener(this);
        IOCtrlCallbackRelay.getInstance().setListener(this);
        UbiaApplication.isSetupDevice = true;
        Bundle intentData = getIntent().getExtras();
        if (intentData != null) {
            this.deviceUid = intentData.getString("selectUID");
            this.hardwarePkg = intentData.getInt("pkg");
            // Reuses the connection found by uid; if none is found, connectCamera later builds a
            // new one.
            session = MainCameraFragment.findDeviceByUid(deviceUid);
        }

        areas = new LocalInfoStore(this).listLocalInfos();
        // With exactly one area it is chosen at once; with more, the user must pick from the area
        // popup, since addCamera blocks until areaCode is set.
        if (areas.size() == 1) {
            areaTv.setText(areas.get(0).getLocalName());
            selectArea(areas.get(0));
            selectedArea = areas.get(0);
        }

        // For 4G devices, the step indicator texts, icons and colours are relabelled for the 4G
        // path.
        if (session.deviceInfo.is4GDevice) {
            TextView textView1 = (TextView) findViewById(R.id.textView_1);
            textView1.setText(R.string.add_sonic_setupwifi2);
            ImageView img1 = (ImageView) findViewById(R.id.imageView_2);
            img1.setImageResource(R.mipmap.com_connection_search);
            TextView textView2 = (TextView) findViewById(R.id.textView_2);
            textView2.setText(R.string.add_sonic_adddevice);
            textView2.setTextColor(getResources().getColor(R.color.theme_color));

            ImageView img2 = (ImageView) findViewById(R.id.imageView_2);
            img2.setImageResource(R.mipmap.com_connection_4g);

            ImageView img3 = (ImageView) findViewById(R.id.imageView_3);
            img3.setImageResource(R.mipmap.connection_information);

            TextView textView3 = (TextView) findViewById(R.id.textView_3);
            textView3.setText(R.string.add_device_2);
            textView3.setTextColor(getResources().getColor(R.color.theme_color));

        }
        eyeDrawable = getResources().getDrawable(R.mipmap.com_eye);
        eyeGrayDrawable = getResources().getDrawable(R.mipmap.com_eye_gray);
        eyeDrawable.setBounds(0, 0, eyeDrawable.getIntrinsicWidth(), eyeDrawable.getIntrinsicHeight());                // 设置边界
        eyeGrayDrawable.setBounds(0, 0, eyeGrayDrawable.getIntrinsicWidth(), eyeGrayDrawable.getIntrinsicHeight());

        // Sound 4 plays on entry and is stopped in onDestroy.
        SoundPoolUtil.getInstance().play(this, 4);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole add flow first, then the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAddFlow();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Updates the existing row with the new name, password and zone, or inserts a full row with
     * the "admin" login, the hardware package, the family id, prodInfo and the current time offset
     * and DST flag.
     */
    private void saveDevice(int prodInfo) {
        DeviceDatabase db = new DeviceDatabase(this);
        if (this.deviceExists) {
            db.updateDevice(this.deviceUid, nameEt.getText().toString(), this.randomPassword, 1, selectedArea.getZoneId(), this.session.deviceInfo.iccid, this.session.deviceInfo.isImport);
        } else {
            db.addDevice(nameEt.getText().toString(), this.deviceUid, "", "admin", this.randomPassword, 3, aV3Mode, this.hardwarePkg, 1, "1", "admin", 1, selectedArea.getZoneId(),
                    this.session.deviceInfo.iccid, session.deviceInfo.modelNum, this.familyId, prodInfo, 0, this.session.deviceInfo.isImport, 0, 0, 0, 1, 1, DateUtil.getTimeDiff(),
                    UbiaUtil.isDaylightTime() ? 1 : 0);
        }
        // Cleared after each save so the cached device list no longer holds entries from before
        // it.
        DeviceRegistry.devices.clear();
    }
    
    boolean isDeviceExists(){
    	return new DeviceDatabase(this).getDevice(this.deviceUid) != null;
    }
    
    void connectCamera(){
    	// Hashes the configured user name plus a random long and keeps characters 8 to 23 of the
    	// digest string, so each attempt gets a fresh 16-character password.
    	this.randomPassword = MD5Util.string2MD5(this.getHelper().getConfig("USER_NAME") + new SecureRandom().nextLong()).substring(8, 24);
        // Reset so the first online state of this new connection can start setup once more.
        this.lanSetupStarted = false;
        this.showConnectProgress();
        if (this.session != null) {
            // 4G devices skip the LAN connect: the setup message is sent at once instead of
            // waiting for an online state callback.
            if (session.deviceInfo.is4GDevice) {
                this.is4GConnecting = true;
                setupHandler.sendEmptyMessage(0x0);
                return;
            }
            session.deviceInfo.viewPassword = "admin";
            this.session.connectWithOptions(false, false);
        } else {
            // With no existing session, a new connection is made for this uid with the "admin"
            // login.
            this.session = new CameraConnection(AddCameraSetupActivity.this, this.deviceUid, "admin", (byte) 0);
            this.session.connectWithOptions(false, false);
        }
    }

    /**
     * Checks run in order: area chosen, name not empty, then, for a known session, ownership
     * (owner other than 1 sends uiHandler message 2), then a limit of 32 encoded bytes, so 11
     * three-byte UTF-8 characters (33 bytes) are refused.
     */
    @OnClick(R.id.add_btn)
    public void addCamera() {
        Log.d("tester...addCamera", "device=" + session);
        if (this.areaCode == null) {
        	this.getHelper().showMessage(getString(R.string.add_select_area));
        	return;
        }
        if (this.nameEt.getText().toString().length() > 0) {
            if (this.session != null) {
                if (session.deviceInfo.owner == 1) {
                    if (this.nameEt.getText().toString().getBytes().length <= 32) {
                        connectAndAdd();
                    } else {
                    	this.getHelper().showMessage(R.string.page10_success_to_update_device_name_long);
                    }
                } else {
                	this.uiHandler.sendEmptyMessage(0x02);
                }
            } else {
                if (this.nameEt.getText().toString().getBytes().length <= 32) {
                    connectAndAdd();
                } else {
                	this.getHelper().showMessage(R.string.page10_success_to_update_device_name_long);
                }
            }
        } else {
        	this.getHelper().showMessage(getString(R.string.add_input_name));
        }

    }

    /**
     * After starting the connection it posts a 15 s timeout, which the setup-done callback or
     * onDestroy cancels.
     */
    void connectAndAdd() {
        Log.d("tester...addCamera", "connectAndAddCamera");
        if (this.isDeviceExists()) {
            this.deviceExists = true;
        }
        connectCamera();
        this.timeoutHandler.postDelayed(new CameraSetupTaskRunnable(this), 15000);
    }

    @SuppressWarnings("deprecation")
    @OnClick({R.id.add_area_tv, R.id.add_area_ll})
    public void onViewClicked(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_area, null);
        PopupWindow popupWindow = new PopupWindow(contentView, (int) getResources().getDimension(R.dimen.x800), LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        ListView listView = (ListView) contentView.findViewById(R.id.family_lv);
        // The items keep the order of areas, so list position i names areas.get(i).
        String[] items = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            items[i] = areas.get(i).getLocalName();
        }
        listView.setOnItemClickListener(new AreaClickListener(this, popupWindow));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        popupWindow.showAsDropDown(findViewById(R.id.add_area_ll));
    }

    @SuppressWarnings("deprecation")
    @OnClick(R.id.name_down)
    public void showDeviceName() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_name, null);
        // 350 dp is converted to pixels for the popup width.
        deviceNamePopup = new PopupWindow(contentView, DialogUtil.dip2px(UbiaApplication.context, 350), LayoutParams.WRAP_CONTENT, true);
        deviceNamePopup.setContentView(contentView);
        deviceNamePopup.showAsDropDown(findViewById(R.id.device_name_ll));
    }

    /**
     * Lets helper classes post message 3 to this activity's uiHandler.
     */
    static void notifyUiHandler(AddCameraSetupActivity activity) {
        activity.uiHandler.sendEmptyMessage(3);
    }

    /**
     * Stores the device with prodInfo 0, then closes the add flow.
     */
    static void saveDeviceAndFinish(AddCameraSetupActivity activity) {
        activity.saveDevice(0);
        activity.finishAddFlow();
    }

    // Fills in the local device info and sends the setup parameters to the camera.
    static void configureDevice(AddCameraSetupActivity activity) {
        // The country code is parsed as hex, so "1F" gives 31; a code that is not hex throws
        // NumberFormatException, and the value is narrowed to short for setupDevice.
        int lbsCode = Integer.parseInt(activity.selectedArea.getCountry_code(), 16);
        // A known device only has its status, connect count, type, password and nickname
        // refreshed; a new one gets its full info filled in, including uid, install mode, hardware
        // package and owner 1.
        if (activity.deviceExists) {
            activity.session.deviceInfo.Status = activity.getString(R.string.status_online);
            activity.session.deviceInfo.connect_count = 3;
            activity.session.deviceInfo.type = 1;
            activity.session.deviceInfo.viewPassword = "admin";
            activity.session.deviceInfo.nickName = activity.nameEt.getText().toString();
        } else {
            activity.session.deviceInfo.Status = activity.getString(R.string.status_online);
            activity.session.deviceInfo.online = true;
            activity.session.deviceInfo.UUID = activity.deviceUid;
            activity.session.deviceInfo.offline = false;
            activity.session.deviceInfo.lineing = false;
            activity.session.deviceInfo.device_connect_state = 3;
            activity.session.deviceInfo.isPublic = false;
            activity.session.deviceInfo.installmode = activity.aV3Mode;
            activity.session.deviceInfo.hardware_pkg = activity.hardwarePkg;
            activity.session.deviceInfo.nickName = activity.nameEt.getText().toString();
            activity.session.deviceInfo.viewPassword = "admin";
            activity.session.deviceInfo.owner = 1;
            activity.session.deviceInfo.type = 1;
        }
        Log.d("tester...setup", "zoneid=" + activity.selectedArea.getZoneId() + ".lbsCode=" + lbsCode);
        // The account key from config "USER_KUID_3" goes to the camera with the name, the random
        // password, the install mode, the region code and the zone.
        String kuid = activity.getHelper().getConfig("USER_KUID_3");
        activity.session.deviceStatus.setupDevice(activity.nameEt.getText().toString(), activity.randomPassword, activity.aV3Mode, (short) lbsCode,
                (short) activity.selectedArea.getZoneId(), kuid);
    }

    // Registers the configured device with the server account.
    static void addDeviceToServer(AddCameraSetupActivity activity) {
        // The 15 s timeout is posted before the request is sent, so it covers the whole server
        // round trip.
        activity.timeoutHandler.postDelayed(new AddDeviceTimeoutRunnable(activity), 15000);
        String uid = activity.deviceUid;
        String name = activity.nameEt.getText().toString();
        String location = activity.areaCode;
        String password = activity.randomPassword;
        DeviceAddBean bean = new DeviceAddBean();
        bean.setToken(activity.getHelper().getConfig("TOKEN"));
        bean.setDevice_uid(uid);
        bean.setName(name);
        bean.setLocation(location);
        bean.setLogin_id("admin");
        bean.setLogin_pwd(password);
        bean.setTime_diff(UbiaUtil.getTimeZoneDiffSec());
        bean.setFamily_id(activity.selectedArea.getId());
        bean.setEnable_dst(UbiaUtil.isDaylightTime() ? 1 : 0);
        bean.setVersion(activity.session.deviceInfo.firmwareVersion);
        // The ICCID is only set when the device reported one, so an empty value is left out of the
        // request.
        if (!StringUtils.isEmpty(activity.session.deviceInfo.iccid)) {
            bean.setIcc_id(activity.session.deviceInfo.iccid);
        }
        bean.setModel_num(String.valueOf(activity.session.deviceInfo.modelNum));
        bean.setDev_func(activity.session.deviceInfo.dev_func);
        ApiRequestManager.getInstance().addDevice(activity, bean, new AddCameraResponseHandler(activity));
    }

    /**
     * Click handler for the preset name rows in the name popup; it dismisses deviceNamePopup, so
     * showDeviceName must have opened it first.
     */
    public void selectName(View v) {
        if (v.getId() == R.id.name_1_ll || v.getId() == R.id.name_1_tv) {
            nameEt.setText(R.string.frontdoor);
        }
        if (v.getId() == R.id.name_2_ll || v.getId() == R.id.name_2_tv) {
            nameEt.setText(R.string.livingroom);
        }
        if (v.getId() == R.id.name_3_ll || v.getId() == R.id.name_3_tv) {
            nameEt.setText(R.string.backdoor);
        }
        deviceNamePopup.dismiss();
    }

    private void selectArea(LocalInfo selected) {
        // Keeps the uppercased country code and the area id, and stores the hex value in
        // preferences under "COUNTRYCODE" plus the uppercased uid (uid "ab12" gives key
        // "COUNTRYCODEAB12").
        areaCode = selected.getCountry_code().toUpperCase();
        familyId = selected.getId();
        Log.d("tester..Country_code:", areaCode);
        PreferenceUtil.getInstance().putInt("COUNTRYCODE" + this.deviceUid.toUpperCase(), Integer.parseInt(areaCode, 16));
    }


    final void finishAddFlow() {
        // Message 1 is always sent; the earlier add-device screens and this one are closed only
        // when a session with device info exists.
        uiHandler.sendEmptyMessage(0x01);
        if (session != null && session.deviceInfo != null) {
            ActivityManager.getAppManager().finishActivity(AddCameraWifiActivity.class);
            ActivityManager.getAppManager().finishActivity(AddCarmeraReadyActivity.class);
            ActivityManager.getAppManager().finishActivity(QrCodeAPNActivity.class);
            ActivityManager.getAppManager().finishActivity(ApnInfoActivity.class);
            ActivityManager.getAppManager().finishActivity(AddCameraMainActivity.class);
            finish();
        }
    }

    /**
     * Builds the spinner dialog but leaves showing it to uiHandler message 0.
     */
    private void showConnectProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.add_connect).toString());
        progressDialog.setCanceledOnTouchOutside(false);
        uiHandler.sendEmptyMessage(0x0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timeout and setup steps are dropped so they cannot run after the activity is
        // gone; then the listeners are unregistered and the connection closed.
        timeoutHandler.removeCallbacksAndMessages(null);
        setupHandler.removeCallbacksAndMessages(null);
        IOCtrlCallbackRelay.getInstance().setListener(null);
        DeviceStateCallbackRelay.getInstance().setListener(null);
        SoundPoolUtil.getInstance().stop();
        if (this.session != null) {
            this.session.disconnect();
        }
    }

    @Override
    public void DeviceLoginCallbackToUiInterface(String arg0, byte[] arg1, String arg2) {
    }

    @Override
    public void DeviceStateCallbackToUiInterface(String uid, int state) {
        // Only events for the uid being added are handled; states -2013 and 6 are only logged, and
        // -2005 is ignored.
        if (uid.equals(this.deviceUid)) {
            switch (state) {
                case -2013:
                case 6:
                    Log.d("tester..", "连接超时");
                    break;
                case -2005:
                    break;
                case 3:
                case 4:
                case 5:
                    Log.d("tester..", "局域网上线，开始配置设备");
                    // Online states 3, 4 and 5 schedule setup message 0 once, 2 s later.
                    if (!lanSetupStarted) {
                        lanSetupStarted = true;
                        setupHandler.sendEmptyMessageDelayed(0x0, 2000);
                    }
                    break;
            }
        }
    }

    @Override
    public void IOCtrlResultCallback(int devId, int srcId, int type, byte[] data, int dataSize) {
        // Type 43 marks setup done; byte 32 of the payload is stored as useKuid, sign-extended
        // from a byte.
        if (type == 43) {
            this.useKuid = data[32];
            Log.d("tester..", "配置设备完成:ICCID=" + session.deviceInfo.iccid + ",useKuid=" + this.useKuid);
            // All pending work is cleared before the stop runnable is posted, so the clear on
            // uiHandler cannot remove it.
            timeoutHandler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacksAndMessages(null);
            setupHandler.removeCallbacksAndMessages(null);
            // From now on the session logs in with the random password that was sent to the
            // camera.
            this.session.deviceInfo.viewPassword = this.randomPassword;
            uiHandler.postDelayed(new CameraSetupStopRunnable(this), 5000);
        }
    }

}
