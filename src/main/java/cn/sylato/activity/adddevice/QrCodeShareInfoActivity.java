/*
 * Shows a QR code carrying Wi-Fi, location and token data for a camera, then takes that camera
 * through network configuration, a local connection, setup and server registration.
 * WiFiDirectConfig reports the configured device to CallbackNetConfigStatus, which stores its UID
 * and connects; reachable states start setupDevice retries on setupHandler, and IO-control type 43
 * ends them with message 1 on addHandler. A 5-second Timer and delayed tasks on addHandler cover
 * timeouts, while selectUidStr, password, device and isReplaceSetup carry state from step to step.
 */
package cn.sylato.activity.adddevice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.bean.LocalInfo;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.bean.json.DeviceEditBean;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.ByteUtil;
import cn.sylato.util.DateUtil;
import cn.sylato.util.MD5Util;
import cn.sylato.util.SoundPoolUtil;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.DialogUtil;

import com.cloud.api.ApiRequestManager;
import com.cysatec.CameraConnection;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ubia.IOTC.IRegisterUBIAListener;
import com.ubia.IOTC.WiFiDirectConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Timer;

public class QrCodeShareInfoActivity extends BaseActivity implements
        View.OnClickListener, DeviceStateCallback, IOCtrlCallback, IRegisterUBIAListener {
    private ImageView left_iv;
    private TextView title;
    RelativeLayout camera_saveqr_rl;
    ImageView gifView;
    boolean isAddSuccess;
    private String devName;
    private DeviceInfo mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_setting_device_qr);
        super.onCreate(savedInstanceState);
        localInfo = (LocalInfo) getIntent().getSerializableExtra("local");
        devName = getIntent().getStringExtra("devName");
        UbiaApplication.isSetupDevice = true;
        UbiaUtil.setMaxScreenBrightness(this);
        setTitle(getResources().getString(R.string.add_device_2));
        qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);
        findViewById(R.id.camera_saveqr_rl).setOnClickListener(this);
        findViewById(R.id.left_ll).setOnClickListener(this);
        gifView = (ImageView) findViewById(R.id.gifView);
        try {
            gifView.setVisibility(View.VISIBLE);
            gifView.setBackgroundResource(R.drawable.gif_anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((AnimationDrawable) gifView.getBackground()).start();
        addDeviceTempToken = getIntent().getStringExtra("token");
        addDeviceRequestId = getIntent().getStringExtra("requestId");
        // Ticks start now and repeat every 5 seconds, so TimeoutCheckTask reaches zero after 36
        // ticks, about 180 seconds, unless CallbackNetConfigStatus cancels the timer first.
        timer.schedule(new TimeoutCheckTask(this), 0, 5 * 1000);
        addHandler.sendEmptyMessage(0);
        findViewById(R.id.camera_saveqr_rl).setVisibility(View.GONE);
        findViewById(R.id.qr_tip_ll).setVisibility(View.VISIBLE);
        // This work runs off the UI thread; getSendData, which sleeps in a loop until the config
        // socket has a port, must not run on the UI thread.
        new Thread(new ShowQrCodeTask(this)).start();
        SoundPoolUtil.getInstance().play(this, 7);
    }

    String ssidStr;
    String key;
    private void unInitWiFiDirectConfig() {
        WiFiDirectConfig.StopConfig();
        WiFiDirectConfig.unregisterUBICListener(this);
    }

    /**
     * Reads ssidStr and key from the intent extras and registers this activity before starting, so
     * CallbackNetConfigStatus can receive the result.
     */
    final void initWiFiDirectConfig() {
        Bundle bundle = getIntent().getExtras();
        ssidStr = bundle.getString("ssidStr");
        key = bundle.getString("key");
        WiFiDirectConfig.registerUBICListener(this);
        WiFiDirectConfig.StartnetConfig("", ssidStr, key, 120000, 1);
    }

    /**
     * Builds the QR text: a length character and the country, a length character and the token,
     * the socket source port and IP as 4 and 8 hex digits, and an optional zone token. Example:
     * "CN" and "abc123" give "2CN6abc123" followed by 12 hex digits.
     */
    final String getSendData(String contry, String token) {
        String dataString = "";
        Log.e("getSendData ", contry + ".." + token);
        short port = 0;
        int ip = 0;
        // wait until the config socket has a source port
        while (port == 0) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
            port = (short) WiFiDirectConfig.GetSocketSrcPort();
            ip = (int) WiFiDirectConfig.GetSocketSrcIPAddr();
            Log.e("getSendData ", "socket_src_port.." + port + ",,," + ip);
        }
        StringBuilder tmpString = new StringBuilder();
        try {
            // The country length counts encoded bytes while the token length counts chars, so a
            // non-ASCII country name gives a larger prefix than its char count.
            int countryLength = new String(contry.getBytes(), "UTF-8").getBytes().length;
            int tokenLength = token.length();
            // Each length is written as the character '0' plus the length: 2 becomes '2', 10
            // becomes ':'.
            tmpString.append((char) (48 + countryLength));
            tmpString.append(new String(contry.getBytes(), "UTF-8"));
            tmpString.append((char) (48 + tokenLength));
            tmpString.append(token);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dataString = String.format("%s%04x%08x", tmpString.toString(), ByteUtil.htons(port), ByteUtil.htonl(ip));
        if (this.addDeviceTempToken != null && localInfo != null) {
            int zoneId = localInfo.getZoneId();
            // Only the low four bits of zoneId are kept: 0x23 gives '3' and 12 gives '<'; this
            // part is added only when a temporary token came in the intent and a LocalInfo is set.
            int lbsCode = zoneId & 0x0F;
            String zoneToken = (char) (lbsCode + 48) + addDeviceTempToken;
            dataString += zoneToken;
            Log.e("token ", dataString);
        }
        Log.d("dev..", "content=" + dataString);
        return dataString;
    }

    private String addDeviceTempToken;
    private String addDeviceRequestId;
    private boolean isReplaceSetup;

    /**
     * Asks the server about the pending add using the stored TOKEN and the requestId from the
     * intent; QueryAddDeviceHandler receives the reply.
     */
    final void queryAddDevice() {
        String token = getHelper().getConfig("TOKEN");
        ApiRequestManager manager = ApiRequestManager.getInstance();
        final DeviceAddBean bean = new DeviceAddBean();

        DeviceAddBean.AddToken addTp = bean.new AddToken();
        addTp.setRequest_id(addDeviceRequestId);
        addTp.setToken(token);
        manager.queryAddDevice(this, addTp, new QueryAddDeviceHandler(this));
    }

    private void queryDevice() {
        String token = getHelper().getConfig("TOKEN");
        DeviceListJsonBean bean = new DeviceListJsonBean();
        DeviceListJsonBean.DeviceList dl = bean.new DeviceList();
        dl.setPage(1);
        dl.setType(1);
        dl.setToken(token);
        httpClient.queryDeviceList(this, dl, new DeviceListQueryHandler(this));
    }

    /**
     * Cancelled when network configuration succeeds and in onDestroy; a cancelled Timer rejects
     * new tasks, so it cannot be restarted.
     */
    Timer timer = new Timer();
    /**
     * Seconds left, lowered by 5 on each TimeoutCheckTask run; it must stay a multiple of 5, since
     * failure fires only when it equals zero exactly.
     */
    int timeOut = 180;
    /**
     * Empty until CallbackNetConfigStatus stores the UID reported by configuration; connection,
     * setup, database rows and server requests all use it.
     */
    private String selectUidStr = "";

    /**
     * Carries message 0 from onCreate, message 1 after setup completes, and the delayed
     * SetupFailedTask and BindFailedTask; clearing it with null removes all of them at once.
     */
    Handler addHandler = new Handler(new AddDeviceMessageCallback(this));

    /**
     * Together these allow at most maxSetupCount setupDevice calls before SetupRetryCallback
     * reports failure.
     */
    int maxSetupCount = 3;
    int setupCount = 0;

    private static final int SETUP_FAIL = 191;
    private static final int STS_SNAPSHOT_SAVED = 198;

    private int faceDirection = -1;
    Bitmap bitmap;

    private ImageView qr_code_iv;

    /**
     * Width and height must stay equal: createQRImage bounds y by QR_WIDTH and x by QR_HEIGHT
     * while indexing pixels as y * QR_WIDTH + x.
     */
    private int QR_WIDTH = 640;
    private int QR_HEIGHT = 640;

    Handler handler = new QrShareHandler(this);

    /**
     * Must run on the UI thread since it changes the ImageView. Each set module becomes an opaque
     * black pixel and every other one opaque white, filling a 640 by 640 ARGB bitmap row by row.
     */
    public void createQRImage(String url) {
        try {
            // Null or empty content hides the image and keeps the previous bitmap field.
            if (url == null || "".equals(url) || url.length() < 1) {
                qr_code_iv.setVisibility(View.GONE);
                return;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_WIDTH; y++) {
                for (int x = 0; x < QR_HEIGHT; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                }
            }

            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            qr_code_iv.setImageBitmap(bitmap);
            qr_code_iv.setVisibility(View.VISIBLE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a square with side equal to the shorter source side plus 10, the source drawn 5
     * pixels in and transparent pixels turned white. Example: 640 by 640 gives 650 by 650 with a
     * 5-pixel white border.
     */
    public Bitmap bg2WhiteBitmap(Bitmap bitmap) {
        Bitmap bm = null;

        int soure = -1;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            soure = bitmap.getWidth();
        } else {
            soure = bitmap.getHeight();
        }
        soure += 10;
        bm = Bitmap.createBitmap(soure, soure, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 5, 5, paint);
        // DST_ATOP with an opaque white rectangle keeps the pixels already drawn and puts white
        // wherever the canvas is still transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRect(0, 0, soure, soure, paint);

        return bm;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_saveqr_rl) {
            savePhoto();
        }
    }


    /**
     * Writes the bitmap to fileName as JPEG at quality 99. It returns false only when the bitmap
     * is already recycled on entry; I/O exceptions are printed and the result is still true.
     */
    private boolean saveImage(String fileName, Bitmap mBitmap) {
        Log.i("IOTCamera", "fileName:" + fileName);
        if (mBitmap != null) {
            Log.i("IOTCamera", "mBitmap!=null");

        }
        if (mBitmap.isRecycled()) {
            return false;
        }
        File f = null;
        FileOutputStream os = null;

        f = new File(fileName);

        try {
            f.createNewFile();
        } catch (IOException e) {
        }

        try {
            os = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (!mBitmap.isRecycled()) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 99, os);
            try {
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Saves only when mDevice is set and external storage is mounted, then tells the media scanner
     * about the file so the gallery lists it.
     */
    private void savePhoto() {
        if (mDevice != null) {
            if (isSDCardValid()) {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/DCIM/Camera/");
                Log.i("IOTCamera", "Image path:" + file.getAbsolutePath());
                if (!file.exists()) {
                    try {
                        // mkdir creates just the last folder, so this succeeds only when DCIM
                        // already exists.
                        file.mkdir();
                    } catch (SecurityException se) {

                    }
                }
                String fileName = file.getAbsoluteFile()
                        + "/UCon_" + getFileNameWithTime();
                if (bitmap == null) {
                    Log.v("IOTCamera", "this.bitmap is  null------------------");
                }
                if (bitmap != null) {
                    if (saveImage(fileName, bitmap)) {
                        MediaScannerConnection.scanFile(this, new String[]{fileName.toString()},
                                new String[]{"image/*"}, new PhotoScanListener(this));
                    }
                }
            } else
                Toast.makeText(this, getText(R.string.page8_page30_tips_no_sdcard).toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds IMG_yyyyMMdd_HHmmss.jpg, zero-padding values below 10; MONTH gets 1 added because
     * Calendar counts months from 0. Saves within one second share a name, so the later one
     * overwrites the file.
     */
    private static String getFileNameWithTime() {
        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int millisecond = c.get(Calendar.MILLISECOND);

        StringBuffer value = new StringBuffer();
        value.append("IMG_");

        value.append(year);
        if (month < 10)
            value.append('0');
        value.append(month);
        if (date < 10)
            value.append('0');

        value.append(date);
        value.append('_');

        if (hour < 10)
            value.append('0');
        value.append(hour);
        if (minute < 10)
            value.append('0');

        value.append(minute);
        if (second < 10)
            value.append('0');
        value.append(second);

        value.append(".jpg");
        return value.toString();
    }

    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    final void addSuccess() {
        runOnUiThread(new AddSuccessRunnable(this));
    }

    final void setupFail() {
        unInitWiFiDirectConfig();
        DialogUtil.getInstance().showAdvancedTextTipDialog(this, getString(R.string.add_camera_setup_fail), getString(R.string.ok), new SearchFailDialogCallback(this), getResources().getColor(R.color.text_color_light), Gravity.CENTER);
    }

    @Override
    public void DeviceLoginCallbackToUiInterface(String equipmentId, byte[] equipmentCode, String devpassword) {

    }

    @Override
    public void CallWifiConfigToAddDevice(int retCode, Bundle bundle) {

    }


    @Override
    protected void onDestroy() {
        // Cancels the timeout, drops every delayed task on addHandler so none runs against a
        // destroyed activity, then stops configuration.
        timer.cancel();
        addHandler.removeCallbacksAndMessages(null);
        unInitWiFiDirectConfig();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Marks the app as in the background, which onResume reads, and drops the camera
        // connection if one was made.
        UbiaApplication.isBackgroundRun = true;
        if (device != null) {
            device.disconnect();
        }
        SoundPoolUtil.getInstance().stop();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // A success recorded while in the background is shown now, once; the background flag is
        // cleared in every case.
        if (UbiaApplication.isBackgroundRun && isAddSuccess) {
            isAddSuccess = false;
            addSuccess();
        }
        UbiaApplication.isBackgroundRun = false;
        super.onResume();
    }

    /**
     * setupHandler runs the setup retries; uiHandler takes message 3 for setup failure and message
     * 5 for a server error code in arg1.
     */
    Handler setupHandler = new Handler(new SetupRetryCallback(this));
    Handler uiHandler = new Handler(new AddResultMessageCallback(this));
    CameraConnection device;
    /**
     * Makes sure the first reachable state starts the setup retries and later state reports do not
     * start more.
     */
    private boolean isConnected;
    /**
     * The new device password from connectCamera, sent in setup, to the server and into the
     * database.
     */
    String password;

    /**
     * Must run after selectUidStr is set. It routes callbacks here, flags a replace setup when the
     * UID is already stored locally, connects, and posts SetupFailedTask to report failure after
     * 15 seconds unless IO-control type 43 clears it.
     */
    private void connectAndAddCamera() {
        initCallback();
        Log.d("dev...addCamera", "connectAndAddCamera");
        if (hasExist()) {
            isReplaceSetup = true;
        }
        connectCamera();
        addHandler.postDelayed(new SetupFailedTask(this), 15 * 1000);
    }

    private void connectCamera() {
        Log.d("dev...addCamera", "connectCamera");
        // 16 characters, taken from index 8 to 23 of the MD5 string of the stored user name joined
        // with a random long.
        password = MD5Util.string2MD5(getHelper().getConfig("USER_NAME") + new SecureRandom().nextLong()).substring(8, 24);
        device = new CameraConnection(this, selectUidStr, "admin", (byte) 0);
        device.connectWithOptions(false, false);
    }

    private boolean hasExist() {
        DeviceDatabase dh = new DeviceDatabase(this);
        Object row = dh.getDevice(selectUidStr);
        return row != null;
    }

    private void initCallback() {
        DeviceStateCallbackRelay.getInstance().setListener(this);
        IOCtrlCallbackRelay.getInstance().setListener(this);
    }

    private LocalInfo localInfo;

    /**
     * Runs from SetupRetryCallback after a reachable state, so device exists. A replace setup
     * refreshes only status, type, password and name; a new one fills the full record. The setup
     * sent to the camera includes the USER_KUID_3 config value.
     */
    final void setupDevice() {
        // The country code is read as hex: "1A" gives lbsCode 26; a non-hex code throws
        // NumberFormatException.
        int lbsCode = Integer.parseInt(localInfo.getCountry_code(), 16);
        if (isReplaceSetup) {
            device.deviceInfo.Status = getString(R.string.status_online);
            device.deviceInfo.connect_count = 3;
            device.deviceInfo.type = 1;
            device.deviceInfo.viewPassword = "admin";
            device.deviceInfo.nickName = devName;
        } else {
            device.deviceInfo.Status = getString(R.string.status_online);
            device.deviceInfo.online = true;
            device.deviceInfo.UUID = selectUidStr;
            device.deviceInfo.offline = false;
            device.deviceInfo.lineing = false;
            device.deviceInfo.device_connect_state = 3;
            device.deviceInfo.isPublic = false;
            device.deviceInfo.installmode = faceDirection;
            device.deviceInfo.hardware_pkg = 19;
            device.deviceInfo.nickName = devName;
            device.deviceInfo.viewPassword = "admin";
            device.deviceInfo.owner = 1;
            device.deviceInfo.type = 1;
        }
        Log.d("dev...setup", "zoneid=" + localInfo.getZoneId() + ".lbsCode=" + lbsCode);
        String temp = getHelper().getConfig("USER_KUID_3");
        device.deviceStatus.setupDevice(
                devName,
                password,
                faceDirection, (short) lbsCode, (short) localInfo.getZoneId(),
                temp);
    }

    /**
     * Posts BindFailedTask first, so unless addHandler is cleared within 15 seconds the device is
     * stored locally as unbound and the screen leaves.
     */
    final void addDeviceToServer() {
        addHandler.postDelayed(new BindFailedTask(this), 15 * 1000);
        addDeviceToServerV2(selectUidStr, devName, localInfo.getCountry_code(), password);
    }

    /**
     * Sends an edit for an existing device: name, password, location from the timezone argument
     * and family from LocalInfo's id; UpdateDeviceResponseHandler handles the reply.
     */
    private void updateDeviceToServer(String uid, String nick_name, String timezone,
                                      String passwd) {
        ApiRequestManager manager = ApiRequestManager.getInstance();
        DeviceEditBean bean = new DeviceEditBean();
        bean.setName(nick_name);
        bean.setLogin_pwd(passwd);
        bean.setLocation(timezone);
        bean.setFamily(String.valueOf(localInfo.getId()));
        String token = getHelper().getConfig("TOKEN");
        bean.setToken(token);
        bean.setDevice_uid(uid);
        manager.editDevice(this, bean, new UpdateDeviceResponseHandler(this));
    }

    /**
     * Registers the device with login admin, the new password, the local time difference, the
     * family id, and function and model values from the connection's deviceInfo;
     * RegisterUserHandler handles the reply.
     */
    private void addDeviceToServerV2(String uid, String nick_name, String timezone,
                                     String passwd) {
        DeviceAddBean bean = new DeviceAddBean();
        String token = getHelper().getConfig("TOKEN");
        bean.setToken(token);
        bean.setDevice_uid(uid);
        bean.setName(nick_name);
        bean.setLocation(timezone);
        bean.setLogin_id("admin");
        bean.setLogin_pwd(passwd);
        int timeZone = DateUtil.getTimeDiff();
        bean.setTime_diff(timeZone);
        bean.setFamily_id(localInfo.getId());
        bean.setDev_func(device.deviceInfo.dev_func);
        bean.setModel_num(String.valueOf(device.deviceInfo.modelNum));
        ApiRequestManager.getInstance().addDevice(this, bean, new RegisterUserHandler(this));
    }

    /**
     * Fallback after the server step times out: the device is still stored locally, with isBind 0
     * and isImport true, before leaving.
     */
    final void bindFailed() {
        addDeviceToDatabase(0, true);
        gotoMain();
    }

    final void gotoMain() {
        ActivityManager.getAppManager().finishActivity(AddCameraWifiActivity.class);
        ActivityManager.getAppManager().finishActivity(AddCarmeraReadyActivity.class);
        ActivityManager.getAppManager().finishActivity(AddCameraInfoActivity.class);
        ActivityManager.getAppManager().finishActivity(AddCameraMainActivity.class);
        finish();
    }

    final void setupFailed() {
        uiHandler.sendEmptyMessage(3);
    }


    /**
     * A replace setup updates the stored row for the UID with the new name, password, zone, ICCID
     * and import flag from deviceInfo; otherwise a full row is inserted with isBind and isImport
     * as given.
     */
    final void addDeviceToDatabase(int isBind, boolean isImport) {
        if (isReplaceSetup) {
            DeviceDatabase dh = new DeviceDatabase(this);
            dh.updateDevice(selectUidStr, devName, password, 1, localInfo.getZoneId(), device.deviceInfo.iccid, device.deviceInfo.isImport);
        } else {
            new DeviceDatabase(this).addDevice(devName, selectUidStr, "", "admin", password,
                    3, faceDirection, 19, 1, "1",
                    "admin", 1, localInfo.getZoneId(), device.deviceInfo.iccid,
                    device.deviceInfo.modelNum, localInfo.getId(),
                    isBind, 0, isImport, 0, 0, 0,
                    1, 1, DateUtil.getTimeDiff(), UbiaUtil.isDaylightTime() ? 1 : 0);
        }
    }

    /**
     * Only reports for the UID being added count. Statuses 3, 4 and 5 start setup 2 seconds later,
     * once per activity through isConnected; -2005, 6 and -2013 start nothing.
     */
    @Override
    public void DeviceStateCallbackToUiInterface(String equipmentId, int status) {
        if (equipmentId.equals(selectUidStr)) {
            switch (status) {
                case 3:
                case 4:
                case 5:
                    Log.d("dev..", "局域网上线，开始配置设备");
                    if (!isConnected) {
                        isConnected = true;
                        setupHandler.sendEmptyMessageDelayed(0, 2000);
                    }
                    break;
                case -2005:
                    return;
                case 6:
                case -2013:
                    Log.d("dev..", "连接超时");
                    break;
            }
        }
    }


    @Override
    public void IOCtrlResultCallback(int index, int channel, int type, byte[] data, int size) {
        // 43: the device finished applying the setup sent in setupDevice()
        if (type == 43) {
            Log.d("dev..", "配置设备完成:ICCID=" + device.deviceInfo.iccid);
            // Clearing all three handlers stops the 15-second SetupFailedTask and any pending
            // setup retry before the device password is recorded and message 1 goes to addHandler.
            addHandler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacksAndMessages(null);
            setupHandler.removeCallbacksAndMessages(null);
            device.deviceInfo.viewPassword = password;
            addHandler.sendEmptyMessage(1);
        }
    }


    /**
     * selectUidStr is taken from userName whatever the result. Example: configModel 0x00000001
     * masks to 0 and starts the connection, while 0x01000001 masks to 0x01000000 and is only
     * logged.
     */
    @Override
    public void CallbackNetConfigStatus(int code, String userName, int configModel) {
        int cf = configModel & 0xff000000;
        Log.d("dev..CallbackNet", String.valueOf(code) + "," + userName + "," + configModel + "," + cf);
        selectUidStr = userName;
        // a zero high byte means the network configuration succeeded
        if (cf == 0) {
            timer.cancel();
            addHandler.removeMessages(0);
            connectAndAddCamera();
        }
    }
}
