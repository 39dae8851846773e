/*
 * Finishes adding a camera. Usually it pushes the Wi-Fi SSID and key to the device through
 * WiFiDirectConfig, and optionally through HisiLibApi and a sound-wave player. For package codes
 * 25 and 26 it connects straight to a UID passed in the intent. Four Handlers drive progress,
 * countdown polling, timeouts and retries, and their callbacks read and write this activity's
 * fields. When a UID is reported, the camera is connected, setupDevice sends it its settings, and
 * two seconds later addDeviceToServer registers it. queryAddStatus polls the server every five
 * seconds while the countdown runs.
 */
package com.cysatec.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.LocalInfo;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ByteUtil;
import cn.sylato.util.DateUtil;
import cn.sylato.util.MD5Util;
import cn.sylato.util.UbiaUtil;
import cn.sylato.util.WifiAdmin;

import com.cloud.api.ApiRequestManager;
import com.cysatec.CameraConnection;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.fragment.MainCameraFragment;
import com.hisilicon.hisilinkapi.HisiLibApi;
import com.ubia.IOTC.IRegisterUBIAListener;
import com.ubia.IOTC.WiFiDirectConfig;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import voice.encoder.VoicePlayer;

/**
 * Implements three callback interfaces, so device state, IO-control results and network-config
 * results all land on this instance once the relays and WiFiDirectConfig listener are registered.
 */
public class AddCarmeraSearchActivity extends BaseActivity implements DeviceStateCallback, IOCtrlCallback, IRegisterUBIAListener{


    CameraConnection camera;
    /**
     * Set when the local database already holds selectedUid; it switches setupDevice and
     * saveDevice between their refresh or update branch and their full-initialise or insert
     * branch.
     */
    boolean deviceExists;
    LocalInfo localInfo;
    /**
     * UID of the camera being added; comes from the "selectUID" extra on the 4G path, or from
     * CallbackNetConfigStatus otherwise.
     */
    String selectedUid;
    String requestId;
    /**
     * Random 16-character password made in connectAndAddCamera and sent to the device, the server
     * and the local database.
     */
    String cameraPassword;
    /**
     * Parsed from the "pkg" extra; 25 or 26 selects the 4G path in onResume, and it stays 0 when
     * the extra is absent.
     */
    int packageCode;
    String wifiKey;
    String wifiSsid;
    String deviceName;
    private WifiAdmin wifiManager;

    TextView progressText;
    /**
     * Taken from waveImage's background in onCreate and stopped by stopSearch.
     */
    ImageView waveImage;    private AnimationDrawable waveAnimation;

    boolean is4G = false;
    private boolean deviceStarted;
    /**
     * Handled by SearchMessageHandler: 1 opens the setup screen, 2 advances progress, and 3 and 5
     * show dialogs.
     */
    Handler mainHandler = new Handler(new SearchMessageHandler(this));
    /**
     * Percent shown in progressText, raised by one per progress tick and capped at 100.
     */
    int progress = 0;
    /**
     * Keeps ProgressTimerThread looping; set in onResume, cleared by stopSearch or once progress
     * reaches 100.
     */
    boolean searching = false;

    private com.hisilicon.a.a_2 sonicConfig = null;

    private String token;

    /**
     * Handled by ConfigMessageHandler, where message 0 is the five-second countdown tick and
     * message 1 starts server registration; Runnables are also posted here.
     */
    Handler timeoutHandler = new Handler(new ConfigMessageHandler(this));
    /**
     * Seconds left for configuration; each tick takes 5, so 180 allows 36 ticks before
     * connectAndAddCamera is forced.
     */
    int countdown = 180;
    Handler deviceStartHandler = new Handler(new SearchRetryHandler(this));
    int maxRetries = 3;
    int retryCount = 0;

    /**
     * Stays -1 here and is passed unchanged to the device info, setupDevice and saveDevice.
     */
    int installMode = -1 ;

    /**
     * Points both relays at this activity; it must run before connecting, or state and IO-control
     * callbacks never reach it.
     */
    private void registerDeviceListeners() {
        DeviceStateCallbackRelay.getInstance().setListener(this);
        IOCtrlCallbackRelay.getInstance().setListener(this);
    }

    @Override
    public void back(View v) {
        // Disconnects before finishing, so the camera connection is closed along with the screen.
        stopCamera();
        finish();
    }

    /**
     * Receives message 3 from TimeoutRunnable and message 2 from AddTokenResponseHandler.
     */
    Handler addHandler = new Handler(new SearchMessageHandler2(this));

    static{
        // Loads the native voiceRecog library once, at class initialisation; if it cannot be
        // found, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("voiceRecog");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while configuration runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_add_sonic_two);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.add_connect));

        waveImage = (ImageView) findViewById(R.id.iv_configure_anim);
        waveImage.setBackgroundResource(R.drawable.send_sound_wave);
        progressText = (TextView)findViewById(R.id.ivRotateCircleProcess);

        // If the "local" or "token" extra is missing, buildSonicData leaves out its zone and token
        // suffix.
        localInfo = (LocalInfo) getIntent().getSerializableExtra("local");
        deviceName = getIntent().getStringExtra("devName");
        token = getIntent().getStringExtra("token");
        requestId = getIntent().getStringExtra("requestId");
        Bundle extras = getIntent().getExtras();
        wifiSsid = extras.getString("ssidStr");
        wifiKey = extras.getString("key");
        wifiManager = new WifiAdmin(this);
        // A non-numeric "pkg" extra throws NumberFormatException here.
        if(getIntent().getStringExtra("pkg")!=null)
            packageCode = Integer.parseInt(getIntent().getStringExtra("pkg"));

        // The background set above must be an AnimationDrawable, or this cast fails.
        waveAnimation = (AnimationDrawable) waveImage.getBackground();
        waveAnimation.start();
    }

    private void startProgressThread() {
        new ProgressTimerThread(this).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-armed on every resume; onPause clears it again through stopSearch.
        searching = true;
        Log.d("guo..", "key="+wifiKey+"..ssidStr="+wifiSsid+"..pkg="+packageCode);
        // Package codes 25 and 26 mark a 4G camera: no Wi-Fi is pushed, the labels change, and the
        // camera is connected directly by UID.
        if ((packageCode==25)||(packageCode==26)){
            ((TextView)findViewById(R.id.textView_1)).setText(R.string.add_sonic_setupwifi2);
            ((TextView)findViewById(R.id.textView_2)).setText(R.string.add_sonic_adddevice);
            ((ImageView)findViewById(R.id.imageView_2)).setImageResource(R.mipmap.com_connection_4g);
            ((TextView)findViewById(R.id.textView_3)).setText(R.string.add_device_2);
            is4G = true;
            selectedUid = getIntent().getStringExtra("selectUID");
            if (selectedUid != null) {
                // Reuses a camera already held by MainCameraFragment; otherwise it creates one,
                // marks this user as owner and adds it to DeviceRegistry.
                CameraConnection device = MainCameraFragment.findDeviceByUid(this.selectedUid);
                if (device != null) {
                    camera = device;
                    camera.connectWithPassword("admin");
                } else {
                    camera = new CameraConnection(this, selectedUid, "admin", (byte) 0);
                    camera.deviceInfo.owner = 1;
                    camera.connectWithOptions(false, false);
                    DeviceRegistry.devices.add(camera);
                }
                // Without a "selectUID" extra, neither the progress thread nor the listeners
                // start.
                startProgressThread();
                registerDeviceListeners();
            }
        }else{
            startProgressThread();
            WiFiDirectConfig.registerUBICListener(this);
            // Broadcasts the SSID and key for 180000 ms, matching the 180-second countdown.
            WiFiDirectConfig.StartnetConfig("", wifiSsid, wifiKey, 180000, 1);

            if(UbiaApplication.isSupportHiLinkConfig) {
                // An empty key means an open network (mode 0); otherwise the mode comes from
                // WifiAdmin.getSecurity.
                int pwMode = "".equals(wifiKey) ? 0 : wifiManager.getSecurity();// 0表示OPEN
                String wifiIp = wifiManager.getIPAddress();
                HisiLibApi.setNetworkInfo(pwMode,WiFiDirectConfig.GetSocketSrcPort(),1,
                        wifiIp,wifiSsid,wifiKey,
                        "hi1131s随身拍5388" );

                sonicConfig = new com.hisilicon.a.a_2();
                sonicConfig.a();
            }

            if(UbiaApplication.isSupportSonicConfig) {
                // Sound-wave playback runs on its own thread, off the UI thread.
                new Thread(new VoiceConfigPlayTask(this)).start();
            }

            // The first countdown tick runs at once; ConfigMessageHandler then re-sends it every 5
            // s.
            timeoutHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Stops the configuration channels started in onResume and the animation; the progress thread
     * exits on its next check of searching.
     */
    final void stopSearch() {
        searching = false;
        if (sonicConfig!=null)
            com.hisilicon.a.a_2.b();
        if (voicePlayer!=null)
            voicePlayer.stop();
        WiFiDirectConfig.StopConfig();
        WiFiDirectConfig.unregisterUBICListener(this);
        searching = false;
        waveAnimation.stop();
    }

    VoicePlayer voicePlayer;

    /**
     * Builds the sound-wave payload: a length character and the key, a length character and
     * localKey, then the port as 4 hex digits and the IP as 8. A length n is written as the
     * character '0'+n, so key "abc" gives '3' and an 8-character localKey gives '8'; lengths of 10
     * or more give characters past '9'.
     */
    final String buildSonicData(String wifiKey, String localKey)
    {
        Log.e("getSendData ", wifiKey+".."+localKey);

        short socket_src_port = 0;
        int socket_src_ip = 0;
        // Polls every 200 ms until WiFiDirectConfig reports a non-zero source port, blocking the
        // calling thread; it does not return while the port stays 0.
        while (socket_src_port==0)
        {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }

            socket_src_port = WiFiDirectConfig.GetSocketSrcPort();
            socket_src_ip = WiFiDirectConfig.GetSocketSrcIPAddr();
            Log.e("getSendData ", "socket_src_port.." + socket_src_port+",,,"+socket_src_ip);
        }


        StringBuilder rawData = new StringBuilder();
        try {
            // The length counts encoded bytes, so a non-ASCII key reports more than its character
            // count.
            int byte_len = (new String(wifiKey.getBytes(), "UTF-8")).getBytes().length;
            int uid_len  = localKey.length();

            rawData.append((char)(48+byte_len));
            rawData.append(new String(wifiKey.getBytes(), "UTF-8"));
            rawData.append((char)(48+uid_len));
            rawData.append(localKey);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // htons and htonl put the values in network byte order, and %04x and %08x zero-pad them to
        // fixed 4- and 8-digit fields.
        String sendBukData = String.format("%s%04x%08x",
                rawData.toString(),
                ByteUtil.htons(socket_src_port),
                ByteUtil.htonl(socket_src_ip));

        // Appends one char packing the zone with the first token digit, then the rest of the
        // token. With zone 2 and token "c5…": 'c' is 99, minus 87 gives 12, and (2<<4)|12 = 44 is
        // ','. Only lowercase letters map to 10–15; any other character is offset by '0'.
        if (localInfo != null && token != null) {
            StringBuilder zoneData = new StringBuilder();
            int zoneId = localInfo.getZoneId();
            //token首字符按十六进制数值取值
            int tokenCode = token.charAt(0);
            tokenCode -= ((tokenCode>='a')? 'a'-10: '0');
            String tokenRest = token.substring(1);
            //高4位为区域ID，低4位为token首位的值
            zoneData.append((char)(zoneId<<4|(tokenCode&0xF)));
            zoneData.append(tokenRest);
            sendBukData +=zoneData.toString();
        }

        return sendBukData;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key disconnects the camera; default handling then closes the activity.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            stopCamera();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing until a camera has been created.
     */
    final void stopCamera() {
        if (camera!=null)
            camera.disconnect();
    }

    @Override
    protected void onPause() {
        // Stops configuration and the countdown when leaving; a camera whose device info is marked
        // 4G stays connected.
        stopSearch();
        timeoutHandler.removeMessages(0);
        if (camera!=null&&!camera.deviceInfo.is4GDevice)
            camera.disconnect();
        super.onPause();
    }
    @Override
    protected void onDestroy()
    {
        Log.i("wifi", "WiFiDirectConfig.unregisterUBICListener(this).......");
        // Drops pending progress and dialog messages so none reach the destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reached from CallbackNetConfigStatus, or when the countdown hits 0. It records whether the
     * UID is already saved locally, makes a fresh password and opens a new connection;
     * TimeoutRunnable fires 15 s later unless IO type 43 clears it first.
     */
    final void connectAndAddCamera() {
        registerDeviceListeners();
        Log.d("guo...addCamera", "connectAndAddCamera");
        if (new DeviceDatabase(this).getDevice(selectedUid)!=null) {
            deviceExists = true;
        }
        Log.d("guo...addCamera", "connectCamera："+selectedUid);
        // MD5 of the stored user name plus a random long; characters 8 to 23 give a 16-character
        // password.
        cameraPassword = MD5Util.string2MD5(getHelper().getConfig("USER_NAME")+new SecureRandom().nextLong()).substring(8, 24);
        camera = new CameraConnection(this, selectedUid, "admin", (byte)0);
        camera.connectWithOptions(false, false);
        timeoutHandler.postDelayed(new TimeoutRunnable(this), 15000);
    }


    ////网络协议
    @Override
    public void DeviceStateCallbackToUiInterface(String uid, int state) {
        // For states 3–5, on the 4G path every report schedules the setup screen after 2 s;
        // otherwise only the first report schedules deviceStartHandler message 0. States 6, -2013
        // and -2004 reconnect, -2005 shows the add_4g_noreset dialog, and any other state is
        // ignored.
        switch (state)
        {
            case 0:
            case 1:
            case 2:
            default:
                break;
            case 3:
            case 4:
            case 5:
                if (is4G) {
                    mainHandler.sendEmptyMessageDelayed(1, 2000);
                    Log.d("guo..4G", "CONNSTATUS_STARTDEVICECLIENT_4G");
                    return;
                }
                if (!deviceStarted) {
                    deviceStarted = true;
                    deviceStartHandler.sendEmptyMessageDelayed(0, 2000);
                    Log.d("guo..", "CONNSTATUS_STARTDEVICECLIENT");
                }
                break;
            case 6:
                camera.connect();
                break;
            case -2013:
            case -2004:
                camera.connect();
                break;
            case -2005:
                mainHandler.sendEmptyMessage(5);
                break;
        }
    }

    @Override
    public void DeviceLoginCallbackToUiInterface(String uid, byte[] function, String iccid) {
        // The ICCID is kept only for 4G cameras; saveDevice later stores it.
        if (is4G)
            camera.deviceInfo.iccid = iccid;
    }


    @Override
    public void IOCtrlResultCallback(int resultSts, int serviceType, int ioType, byte[] data, int dataSize) {
        // IO type 43 ends device setup: it drops every pending timeoutHandler and addHandler
        // message, including the 15 s timeout and the countdown, applies the new password, and
        // runs SearchStartRunnable 5 s later.
        if (ioType == 43) {
            Log.d("guo..", "配置设备完成:ICCID=" + camera.deviceInfo.iccid);
            timeoutHandler.removeCallbacksAndMessages(null);
            addHandler.removeCallbacksAndMessages(null);
            camera.deviceInfo.viewPassword = cameraPassword;
            timeoutHandler.postDelayed(new SearchStartRunnable(this), 5000);
        }
    }

    ///////解析回调信息
    @Override
    public void CallbackNetConfigStatus(int type,String mUid,int net_config_mark){
        Log.d("guo..CallbackNet",type+","+mUid+","+net_config_mark);
        // selectedUid is overwritten even when the report is rejected below.
        selectedUid = mUid;

        // Accepted only when a UID is present and the top 8 bits of the mark are zero (0x00123456
        // passes, 0x01000000 does not); it then stops the countdown and connects.
        if((net_config_mark&~0xffffff)==0
                &&selectedUid!=null ){

            timeoutHandler.removeMessages(0);
            connectAndAddCamera();
        }
    }

    @Override
    public void CallWifiConfigToAddDevice(int modifyType, Bundle bundle) {

    }

    //轮询设备是否已添加
    void queryAddStatus() {
        // Sends the stored TOKEN with this screen's requestId; AddTokenResponseHandler decides
        // from the returned status whether polling continues.
        String myToken = getHelper().getConfig("TOKEN");
        ApiRequestManager apiRequestManager = ApiRequestManager.getInstance();
        DeviceAddBean.AddToken addToken = (new DeviceAddBean()).new AddToken();
        addToken.setRequest_id(requestId);
        addToken.setToken(myToken);
        apiRequestManager.queryAddDevice(this, addToken, new AddTokenResponseHandler(this));
    }

    //向服务器提交添加设备
    void addDeviceToServer() {
        // Registers login "admin" with the generated password, the country code as location, and
        // function and model from the connected device; needs localInfo and camera.
        String uid = selectedUid;
        String name = deviceName;
        String countryCode = localInfo.getCountry_code();
        String password = cameraPassword;
        DeviceAddBean bean = new DeviceAddBean();
        bean.setToken(getHelper().getConfig("TOKEN"));
        bean.setDevice_uid(uid);
        bean.setName(name);
        bean.setLocation(countryCode);
        bean.setLogin_id("admin");
        bean.setLogin_pwd(password);
        bean.setTime_diff(UbiaUtil.getTimeZoneDiffSec());
        bean.setFamily_id(localInfo.getId());
        bean.setDev_func(camera.deviceInfo.dev_func);
        bean.setModel_num(String.valueOf(camera.deviceInfo.modelNum));
        ApiRequestManager.getInstance().addDevice(this, bean, new SearchResponseHandler(this));
    }

    //填写设备信息并下发给设备
    void setupDevice() {
        // The country code is read as hex, so "56" becomes 86; non-hex text throws
        // NumberFormatException.
        int lbsCode = Integer.parseInt(localInfo.getCountry_code(), 16);
        // An already-saved device only gets its display fields refreshed; a new one gets full
        // initial state with this user as owner.
        if (deviceExists) {
            camera.deviceInfo.Status = getString(R.string.status_online);
            camera.deviceInfo.connect_count = 3;
            camera.deviceInfo.type = 1;
            camera.deviceInfo.viewPassword = "admin";
            camera.deviceInfo.nickName = deviceName;
        } else {
            camera.deviceInfo.Status = getString(R.string.status_online);
            camera.deviceInfo.online = true;
            camera.deviceInfo.UUID = selectedUid;
            camera.deviceInfo.offline = false;
            camera.deviceInfo.lineing = false;
            camera.deviceInfo.device_connect_state = 3;
            camera.deviceInfo.isPublic = false;
            camera.deviceInfo.installmode = installMode;
            camera.deviceInfo.hardware_pkg = 19;
            camera.deviceInfo.nickName = deviceName;
            camera.deviceInfo.viewPassword = "admin";
            camera.deviceInfo.owner = 1;
            camera.deviceInfo.type = 1;
        }
        Log.d("guo...setup", "zoneid=" + localInfo.getZoneId() + ".lbsCode=" + lbsCode);
        String kuid = getHelper().getConfig("USER_KUID_3");
        // Sends the name, password, install mode, area and zone codes and KUID to the device, then
        // schedules timeoutHandler message 1 (server registration) 2 s later.
        camera.deviceStatus.setupDevice(deviceName, cameraPassword, installMode, (short) lbsCode, (short) localInfo.getZoneId(), kuid);
        timeoutHandler.sendEmptyMessageDelayed(1, 2000L);
    }

    //保存设备到本地数据库
    void saveDevice() {
        // An existing UID is updated in place rather than inserted again.
        if (deviceExists) {
            new DeviceDatabase(this)
                    .updateDevice(selectedUid, deviceName, cameraPassword, 1, localInfo.getZoneId(), camera.deviceInfo.iccid,
                    camera.deviceInfo.isImport);
            return;
        }
        new DeviceDatabase(this)
                .addDevice(deviceName, selectedUid, "", "admin", cameraPassword, 3, installMode, 19, 1, "1", "admin", 1,
                localInfo.getZoneId(), camera.deviceInfo.iccid, camera.deviceInfo.modelNum, localInfo.getId(), 1, 0, true, 0, 0,
                0, 1, 1, DateUtil.getTimeDiff(), UbiaUtil.isDaylightTime() ? 1 : 0);
    }
}
