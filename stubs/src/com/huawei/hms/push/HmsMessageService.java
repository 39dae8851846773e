// Stands in for HmsMessageService of Huawei HMS Push (com.huawei.hms.push): a service that is started with the
// intents HMS Core would send it (ACTION_MESSAGING_EVENT): message_type "new_token" reports a push token
// made on this phone once per process, "received_message" a data message whose payload is the
// message_body extra.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

public class HmsMessageService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";
    /**
     * The token is a random UUID made once per process, unlike HMS Push, where the token is issued
     * by the Push Kit service and can change.
     */
    private static final String TOKEN = UUID.randomUUID().toString();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            String type = intent.getStringExtra("message_type");
            if ("new_token".equals(type)) {
                onNewToken(TOKEN);
            } else if ("received_message".equals(type)) {
                onMessageReceived(new RemoteMessage(intent.getStringExtra("message_body")));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
