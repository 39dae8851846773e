/*
 * Screen that follows a camera's firmware update. It finds the device by the intent's uid,
 * connects locally, and registers itself with the IO control and device state relays on each
 * resume. IO replies become messages for FirmwareUpdateCallback through uiHandler. State changes
 * set isUpdating on the first disconnect; later they trigger reconnectHandler or return the user
 * to login. Pausing disconnects and resuming reconnects, tracked by disconnectedOnPause.
 */
package cn.sylato.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import butterknife.ButterKnife;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;

public class UpdateFwActivity extends BaseActivity implements DeviceStateCallback, IOCtrlCallback {

    CameraConnection device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.content_frame);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        getUpdateDevice();
    }

    private void getUpdateDevice() {
        final String uid = getIntent().getStringExtra("uid");
        // If no device matches the uid, device stays null, and every later device step and state
        // callback is skipped.
        final CameraConnection device2 = DeviceRegistry.findDevice(uid);
        if (device2 != null) {
            this.device = device2;
            device.connectLocal();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        initCallback();
        // Reconnects only when onPause did the disconnecting, so the first resume after onCreate
        // does not connect a second time.
        if (device != null && disconnectedOnPause) {
            disconnectedOnPause = false;
            device.connectLocal();
        }
    }

    private void initCallback() {
        // Registered again on every resume, so the callbacks come here whenever this screen
        // returns to the front.
        IOCtrlCallbackRelay.getInstance().setListener(this);
        DeviceStateCallbackRelay.getInstance().setListener(this);
    }

    private boolean disconnectedOnPause = false;

    @Override
    public void onPause() {
        super.onPause();
        if (device != null) {
            device.disconnect();
            disconnectedOnPause = true;
        }
        Log.i("guo..Main", "onPause..isFinishMainActivity  " + ActivityManager.isFinishMainActivity);
    }

    ProgressDialog progressDialog;

    /**
     * Starts the message at 0%; touching outside can't dismiss it, and it is shown only while the
     * activity is not finishing.
     */
    public void showDialog() {
        Log.e("SettingActivity...guo", "showDialog");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        String text = getText(R.string.page10_u_firmware_updating).toString();
        progressDialog.setMessage(text + "0%");
        progressDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Created with the activity on the main thread, so messages sent from IOCtrlResultCallback are
     * handled by FirmwareUpdateCallback on the UI thread.
     */
    Handler uiHandler = new Handler(new FirmwareUpdateCallback(this));

    @Override
    public void IOCtrlResultCallback(final int sessionChannel, final int avChannel, int ioType, byte[] data, int dataSize) {
        // Session and channel arguments are dropped; only the IO type and payload reach the UI
        // handler.
        updateDataToUI(ioType, data);
    }

    @Override
    public void DeviceLoginCallbackToUiInterface(String uid, byte[] serverName, String sessionKey) {

    }

    boolean isUpdating = false;

    @Override
    public void DeviceStateCallbackToUiInterface(String uid, int type) {
        // Events for other uids, or any event while device is null, are ignored.
        if (device != null && uid.equals(device.uid)) {
            switch (type) {
                case -2013:
                case 6:
                    // Types -2013 and 6 only ask for a reconnect once the update has begun.
                    if (isUpdating) {
                        reconnectHandler.sendEmptyMessage(0);
                    }
                    break;
                case -2010:
                case -2005:
                case -2004:
                    break;
                case 3:
                case 4:
                case 5:
                    // first disconnect starts the update; a later one returns to login
                    if (!isUpdating) {
                        isUpdating = true;
                        // Records the first disconnect in the device's status object; a second one
                        // takes the else branch to login.
                        device.deviceStatus.setConnected(false);
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                    break;
                default:
            }
        }
    }

    Handler reconnectHandler = new Handler(new FirmwareDeviceHandler(this));

    private void updateDataToUI(int ioType, byte[] data) {
        // the camera's update replies (4632 started, 4630 progress) go to FirmwareUpdateCallback
        uiHandler.obtainMessage(ioType, data).sendToTarget();
    }
}
