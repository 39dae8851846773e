/*
 * Receives Firebase Cloud Messaging callbacks. A new token starts an asynchronous instance-id
 * lookup, and TokenRefreshCallback saves the resulting token to preferences. Each data message is
 * unpacked key by key and forwarded to the shared MessageDealReceiver with the source tag
 * "Google".
 */
package cn.sylato.push.google;

import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.push.MessageDealReceiver;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFCMService extends FirebaseMessagingService {
    private static final String TAG = "MyFCMService";

    public MyFCMService() {
        Log.e("FCMService", "OnCreate");
    }

    /**
     * Called when a new FCM token is issued; re-reads the instance id and stores the token.
     */
    @Override
    public void onNewToken(String notificationToken) {
        // The stored token comes back through the callback rather than from the argument, so what
        // gets saved is whatever the instance-id task returns once it completes.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new TokenRefreshCallback(this));
        sendRegistrationToServer(notificationToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("guo..FCM", "Message data payload: " + remoteMessage.getData());

            // Keys absent from the payload yield null here and are passed on as null; only the
            // timestamp gets a fallback.
            String cids = (String) remoteMessage.getData().get("device_uid");
            String event = (String) remoteMessage.getData().get("event");
            String ts = (String) remoteMessage.getData().get("timestamp");
            // Defaulting to "0" differs from the Huawei and Xiaomi receivers, which pass an empty
            // string when the timestamp is missing.
            if (ts == null) {
                ts = "0";
            }
            String battery = (String) remoteMessage.getData().get("battery");
            String zid = (String) remoteMessage.getData().get("zone_id");
            String result = (String) remoteMessage.getData().get("result");
            String img = (String) remoteMessage.getData().get("img");
            String uuid = (String) remoteMessage.getData().get("uuid");
            String deviceName = (String) remoteMessage.getData().get("device_name");

            MessageDealReceiver.getInstance().onReceivePassThroughMessage(UbiaApplication.getInstance().getApplicationContext(), cids, event, deviceName,
                    ts, battery, img, zid, battery, result, uuid, "Google", "");
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void sendRegistrationToServer(String token) {
    }
}
