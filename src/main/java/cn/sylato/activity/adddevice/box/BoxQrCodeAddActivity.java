/*
 * Shows a QR code built from the uid extra for the matching box in the pending registry, with the
 * screen at full brightness. On creation it registers for IO results, then sends the box an action
 * request and formatExtStorage. An IO result with code 131 goes raw to uiHandler as message 2;
 * code 35 is decoded into deviceList and boxDevice.boxBells and then starts a server query for
 * page 1 of the device list. Back and finish both just close the screen.
 */
package cn.sylato.activity.adddevice.box;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.BoxBell;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.BoxDeviceListAdapter;

import com.cysatec.CameraConnection;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.cache.DeviceRegistry;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.cloud.api.ApiRequestManager;
import com.ubia.IOTC.Packet;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BoxQrCodeAddActivity extends BaseActivity implements View.OnClickListener, IOCtrlCallback {
    @BindView(R.id.fq_code_iv)
    public ImageView qr_code_iv;
    @BindView(R.id.finish_btn)
    public TextView finishBtn;
    @BindView(R.id.dev_lv)
    public ListView deviceLv;
    BoxDeviceListAdapter adapter;
    Bitmap bitmap;

    String boxUid;
    CameraConnection boxDevice;
    DeviceDatabase deviceDB;
    /**
     * Cleared and refilled on each code-35 result with one CameraConnection per record that
     * decodes.
     */
    List<CameraConnection> deviceList = new ArrayList<>();
    /**
     * BoxQrCodeHandler receives message 2 with the raw code-131 bytes as obj.
     */
    Handler uiHandler = new Handler(new BoxQrCodeHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_box_qr);

        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.add_device_2));

        boxUid = getIntent().getStringExtra("uid");

        // findPendingDevice must return a box here: it is dereferenced at the end of onCreate and
        // in every code-35 result.
        boxDevice = DeviceRegistry.findPendingDevice(boxUid);
        deviceDB = new DeviceDatabase(this);

        initView();
        initCallback();

        UbiaUtil.setMaxScreenBrightness(this);

        // These requests go out after initCallback, so their replies reach IOCtrlResultCallback.
        boxDevice.deviceStatus.sendActionRequest();
        boxDevice.deviceStatus.formatExtStorage();
    }

    private void initView() {
        findViewById(R.id.camera_saveqr_rl).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.finish_btn).setOnClickListener(this);

        adapter = new BoxDeviceListAdapter(this);
        deviceLv.setAdapter(adapter);

        createDefaultQRImage();

    }

    private void createDefaultQRImage() {
        // The remote id is "URelay-" plus the first 4 uid characters, and ucode is the uid from
        // index 12, upper-cased, so the uid needs at least 12 characters or substring throws.
        // Example: a 20-character uid gives an 8-character ucode.
        String defaultRemoteHead = "URelay-" + boxUid.substring(0, 4);

        char ucodeLength = (char) boxUid.length();
        String ucode = boxUid.substring(3 + 9).toUpperCase();
        char ucodeLength2 = (char) ucode.length();
        createQRImage(defaultRemoteHead, ucodeLength, ucode, ucodeLength2);
    }

    private void gotoMain() {
        finish();
    }

    /**
     * Page 1 with the stored TOKEN and no type set, unlike the list screen's query;
     * BoxQrCodeDeviceListHandler gets the reply.
     */
    private void loadMyCameraListFromWebServer() {
        String accessToken = this.getHelper().getConfig("TOKEN");
        DeviceListJsonBean.DeviceList p = new DeviceListJsonBean().new DeviceList();
        p.setPage(1);
        p.setToken(accessToken);

        ApiRequestManager httpClient = ApiRequestManager.getInstance();

        httpClient.queryDevices(this, p, new BoxQrCodeDeviceListHandler(this));
    }

    public void createQRImage(String remoteId, int remoteIdLatin1Length,
                              String ucode, int ucodeLatin1Length) {

        // The payload is ";", the remote id, one character for the ucode length, the ucode, one
        // character for the uid length and the uid, each length written as its value added to '0'.
        // Example: an 8-character ucode adds '8', and a 20-character uid adds char 68, 'D'.
        String head = ";" + remoteId
                + (char) (ucodeLatin1Length + '0') + ucode
                + (char) (boxUid.length() + '0') + boxUid;
        head = StringUtils.replaceNewLine(head);

        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Encoded at 640x640 with a UTF-8 hint; each set module becomes an opaque black pixel
            // and every other pixel opaque white, filled row by row into an ARGB_8888 bitmap.
            BitMatrix bitMatrix = new QRCodeWriter().encode(head,
                    BarcodeFormat.QR_CODE, 640, 640, hints);
            int width = 640;
            int height = 640;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            qr_code_iv.setImageBitmap(bitmap);
        } catch (Exception e) {

            // An encoding failure is only logged, leaving the image view as it was.
            e.printStackTrace();
        }
    }

    private void initCallback() {
        //调用回调注册控制台
        IOCtrlCallbackRelay.getInstance().setListener(this);
    }

    @Override
    public void onPause() {
        // This class never sets RESULT_OK; each pause sets RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.finish_btn:
                finish();
                break;
        }
    }

    @Override
    public void IOCtrlResultCallback(int msgid, int type, int resultCode, byte[] result, int size) {
        // Code 131 is not parsed here; the raw bytes go to uiHandler.
        if (resultCode == 131) {
            Message msg = new Message();
            msg.obj = result;
            msg.what = 2;
            uiHandler.sendMessage(msg);
        }

        // Same layout as the list screen: count at byte 4, 24-byte records from byte 8, uid in
        // bytes 0-19 and a little-endian state at byte 22, so result needs at least 200 bytes.
        // Here every decoded record becomes a bell with its state unchanged.
        if (resultCode == 35) {
            byte cnt = result[4];
            byte[] infoTmp = new byte[24 * 8];
            byte[] user = new byte[20];

            System.arraycopy(result, 8, infoTmp, 0, infoTmp.length);

            deviceList.clear();
            boxDevice.boxBells.clear();

            for (int i = 0; i < cnt; i++) {
                try {

                    byte[] info = new byte[24];
                    System.arraycopy(infoTmp, i * info.length, info, 0, info.length);

                    System.arraycopy(info, 0, user, 0, 20);

                    String uid = new String(user, "UTF-8");
                    short state = Packet.byteArrayToShort_Little(info, 22);

                    Log.d("debug..boxlist", "uid=" + uid + ",state=" + state);

                    DeviceDatabase database = new DeviceDatabase(this);
                    CameraConnection device = database.getDevice(uid);
                    // A uid missing from the database gets a new CameraConnection named by the uid
                    // and holding the reported state.
                    if (device == null) {
                        device = new CameraConnection(this);
                        device.deviceInfo.status = state;
                        device.uid = uid;
                        device.deviceInfo.nickName = uid;
                    }

                    deviceList.add(device);

                    BoxBell bell = new BoxBell(uid, device.deviceInfo.nickName, state, 1);
                    boxDevice.boxBells.add(bell);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The server query follows every code-35 result, even one with a count of 0.
            loadMyCameraListFromWebServer();

        }
    }
}
