/*
 * Receives Huawei HMS push callbacks. Token changes are saved in preferences, with the
 * update-push-token flag raised when the token changes. Each data message is parsed from JSON and
 * forwarded to MessageDealReceiver with the source tag "Huawei".
 */
package cn.sylato.push.huawei;

import android.text.TextUtils;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.push.MessageDealReceiver;
import cn.sylato.util.SharedPreferencesMaganger;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPushReceiver extends HmsMessageService {
    public String TAG = "huawei";


    @Override
    public void onNewToken(String s) {
        Log.d("guo..huawei", "Receiver huawei onNewToken:" + s);
        // An empty or null token is not stored; pushChannelReg(2, 5) is called instead.
        if (!TextUtils.isEmpty(s)) {
            String last_token = SharedPreferencesMaganger.getHwDeviceToken(UbiaApplication.context);
            // The flag is set when the token differs from the stored one, including when none has
            // been stored yet.
            if (!s.equals(last_token)) {
                SharedPreferencesMaganger.setUpdatePushToken(this, true);
            }
            SharedPreferencesMaganger.setHwDeviceToken(this, s);
        } else {
            UbiaApplication.pushChannelReg(2, 5);
        }

        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            // 获取消息内容
            String data = message.getData();
            Log.i(TAG, "收Receiver huawei content:" + data);

            String cids = "";
            String event = "";
            String ts = "";
            String battery = "";
            String message2 = "";
            String zid = "";
            String result = "";
            String img = "";
            String uuid = "";
            String deviceName = "";
            // Fields missing after a parse error keep their empty defaults
            try {
                // The device fields are read from the nested "content" object, while the title
                // comes from the root. A missing "content" throws before any field is assigned, so
                // every field stays empty.
                JSONObject root = new JSONObject(data);
                JSONObject jsContent = root.getJSONObject("content");
                cids = jsContent.optString("device_uid", "");
                event = jsContent.optString("event", "");
                ts = jsContent.optString("timestamp", "");
                battery = jsContent.optString("battery", "");
                zid = jsContent.optString("zone_id", "");
                result = jsContent.optString("result", "");
                img = jsContent.optString("img", "");
                deviceName = jsContent.optString("device_name", "");
                uuid = jsContent.optString("uuid", "");
                message2 = root.optString("title", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The message is forwarded even when parsing failed, with all fields empty.
            MessageDealReceiver.getInstance().onReceivePassThroughMessage(this, cids, event, deviceName,
                    ts, battery, img, zid, battery, result, uuid, "Huawei", message2);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Receiver huawei, err = " + e.getMessage());
        }

    }

}
