/*
 * Handles the server reply to registering a configured device, wrapped in the activity's wait
 * dialog. Any successful HTTP reply first ends the timer and polling; the body's code then picks
 * success, which stores the device and leaves the screen, or a result message that
 * AddResultMessageCallback turns into a dialog.
 */
package cn.sylato.activity.adddevice;

import android.util.Log;

import cn.sylato.ucon.R;
import cn.sylato.util.SoundPoolUtil;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class RegisterUserHandler extends AsyncHttpResponseHandler {
    final QrCodeShareInfoActivity activity;
    RegisterUserHandler(QrCodeShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStart() {
        this.activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
        super.onSuccess(statusCode, headers, body);
        this.activity.dismissWaitDialog();
        String data = new String(body);
        this.activity.timer.cancel();
        this.activity.addHandler.removeMessages(0);
        Log.d("dev..", "registerUser response:" + data);
        try {
            JSONObject object = new JSONObject(data);
            if (object.toString() != null) {
                // A missing code is read as 0 and treated as success.
                int code = object.optInt("code", 0);
                if (code == 0) {
                    SoundPoolUtil.getInstance().play(this.activity, 8);
                    DialogHelper.getInstance().showTextTipDialog(this.activity, activity.getString(R.string.add_camera_success),
                        activity.getString(R.string.ok),
                        new RegisterSuccessClickListener(this)
                    );
                    // Stores the device and goes to the main screen at once, without waiting for
                    // the dialog's OK.
                    this.activity.addDeviceToDatabase(1, true);
                    this.activity.gotoMain();
                } else if (code == 30011) {
                    // Codes 30011, 30012 and any other map to messages 2, 4 and 5; sent empty,
                    // message 5 has arg1 0, so its dialog text ends in ":0".
                    this.activity.uiHandler.sendEmptyMessage(2);
                } else if (code == 30012) {
                    this.activity.uiHandler.sendEmptyMessage(4);
                } else {
                    this.activity.uiHandler.sendEmptyMessage(5);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] body,
                                Throwable error) {
        // Unlike onSuccess, this leaves the timer and any queued poll as they are.
        super.onFailure(statusCode, headers, body, error);
        this.activity.dismissWaitDialog();
    }
}
