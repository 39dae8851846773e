/*
 * Parses each poll reply on whether a configured device has been added and steers
 * QrCodeShareInfoActivity: another query through addHandler message 0, success or failure. It
 * shares the activity's timer, addHandler, uiHandler and isAddSuccess with the other handlers of
 * this screen.
 */
package cn.sylato.activity.adddevice;

import android.util.Log;

import cn.sylato.bean.json.DeviceAddBean;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class QueryAddDeviceHandler extends AsyncHttpResponseHandler {
    final QrCodeShareInfoActivity activity;
    QueryAddDeviceHandler(QrCodeShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStart() {


        super.onStart();
    }
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
        String str = new String(body);

        Log.d("dev..queryAddDevice", "response=" + str);
        try {
            JSONObject object = new JSONObject(str);
            // A reply without code is read as 0; status comes from the same text through Gson, and
            // nothing happens when data is absent.
            int retCode = object.optInt("code", 0);
            DeviceAddBean.AddTokenRequst t =
                new Gson().fromJson(str, DeviceAddBean.AddTokenRequst.class);
            if (t.getData() != null) {
                int status = t.getData().getStatus();

                if (retCode == 0) {
                    if (status == 0) {//搜索中
                        // Replaces any queued poll, such as the 18-second one from
                        // AddDeviceMessageCallback, with one 5 seconds out.
                        this.activity.addHandler.removeMessages(0);
                        this.activity.addHandler.sendEmptyMessageDelayed(0, 5000);
                    } else if (status == 1) {//成功
                        this.activity.timer.cancel();
                        this.activity.isAddSuccess = true;
                        this.activity.addSuccess();
                    } else {
                        // Under code 0, any status other than 0 or 1 stops the timer and polling
                        // and reports setup failure.
                        this.activity.timer.cancel();
                        this.activity.addHandler.removeMessages(0);
                        this.activity.setupFail();
                    }
                } else {
                    if (status == 2) {//other failure
                        this.activity.timer.cancel();
                        // What value 2 is the one AddResultMessageCallback shows as the
                        // other-failure dialog.
                        this.activity.uiHandler.sendEmptyMessage(2);
                    } else {
                        this.activity.setupFail();
                    }
                }
            }
        } catch (Exception e) {
            // Bad JSON or a Gson error is printed and swallowed; a poll already queued stays.
            e.printStackTrace();
        }
    }
    @Override
    public final void onFailure(int statusCode, Header[] headers,
                                byte[] body, Throwable error) {
        Log.d("dev..", "onFailure=" + error.getMessage() + ":" + statusCode);
        // A network failure doesn't stop polling: the next query is set for 5 seconds later.
        this.activity.addHandler.removeMessages(0);
        this.activity.addHandler.sendEmptyMessageDelayed(0, 5000);
        super.onFailure(statusCode, headers, body, error);
    }
}
