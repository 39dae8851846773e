/*
 * Handles Xiaomi push callbacks. Pass-through messages carry a flat JSON content string whose
 * fields are forwarded to MessageDealReceiver with the source tag "Xiaomi". The result of the
 * register command supplies the regid, which is stored in preferences under "PUSH_REGID_XIAOMI",
 * and the update-push-token flag is raised whenever it changes. The notification-arrival and
 * register-result callbacks only log, and clicks are ignored.
 */
package cn.sylato.push.mi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.push.MessageDealReceiver;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.StringUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoMessageReceiver extends PushMessageReceiver {
    private String TAG = "xiaomi";

    @Override
    public void onReceivePassThroughMessage(Context context,
                                            MiPushMessage message) {

        Log.d(TAG, "收Receiver xiaomi:" + message.toString());

        String cids = "";
        String event = "";
        String ts = "";
        String battery = "";
        String message2 = "";
        String zid = "";
        String result = "";
        String img = "";
        String deviceName = "";
        String uuid = "";
        // Fields missing after a parse error keep their empty defaults
        try {
            // Unlike Huawei, the fields sit at the top level of the content JSON; the description
            // used as the message text is read only when parsing succeeds.
            JSONObject jsContent = new JSONObject(message.getContent());
            cids = jsContent.optString("device_uid", "");
            event = jsContent.optString("event", "");
            ts = jsContent.optString("timestamp", "");
            battery = jsContent.optString("battery", "");
            zid = jsContent.optString("zone_id", "");
            result = jsContent.optString("result", "");
            img = jsContent.optString("img", "");
            deviceName = jsContent.optString("device_name", "");
            uuid = jsContent.optString("uuid", "");
            message2 = message.getDescription();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Forwarding happens whether or not parsing succeeded.
        MessageDealReceiver.getInstance().onReceivePassThroughMessage(context, cids, event, deviceName,
                ts, battery, img, zid, battery, result, uuid, "Xiaomi", message2);

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.e(TAG, "onNotificationMessageArrived is called. " + ">>>>>" + message.toString());
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.e(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null instead of throwing, so cmdArg1 is null when the register
        // result carries no arguments.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only the register command is acted on; results of any other command are just logged.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // A result code of 0 is treated as successful registration, with the regid taken from
            // the first command argument.
            if (message.getResultCode() == 0L) {
                Log.d(TAG, "注册成功：" + message.getCommandArguments().get(0));

                String regid = cmdArg1;

                Log.d("guo..", "initXiaomiPush onCommandResult=" + regid);
                if (!StringUtils.isEmpty(regid)) {
                    String last = SharedPreferencesMaganger.getPushRegid(context, "PUSH_REGID_XIAOMI");
                    // A new regid, or one with nothing stored before, sets the update flag; the
                    // regid is then saved either way.
                    if (StringUtils.isEmpty(last) || !regid.equals(last)) {
                        SharedPreferencesMaganger.setUpdatePushToken(context, true);
                        Log.d("guo..", "initXiaomiPush  onCommandResult updatePushToken");
                    }
                    SharedPreferencesMaganger.setPushRegid(context, regid, "PUSH_REGID_XIAOMI");
                } else {
                    // A successful result without a usable regid is handled the same way as a
                    // failure, through pushChannelReg(2, 4).
                    UbiaApplication.pushChannelReg(2, 4);
                }
            } else {
                Log.d(TAG, "注册失败");
                // On failure, registration is requested again with MiPushClient.registerPush, and
                // pushChannelReg(2, 4) is called as well.
                MiPushClient.registerPush(UbiaApplication.getInstance(), "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
                UbiaApplication.pushChannelReg(2, 4);
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.e(TAG, "onReceiveRegisterResult is called. " + message.toString());
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // Formats the current time in the default time zone as month-day plus 12-hour hh:mm:ss,
        // with no AM/PM marker.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }


}
