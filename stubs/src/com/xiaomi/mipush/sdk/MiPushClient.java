// Stands in for MiPushClient of the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): no Xiaomi server is asked;
// registering makes a regid on this phone once per process and reports it, as the SDK does, in a
// register command result broadcast to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static final String REGID = UUID.randomUUID().toString();

    public static void registerPush(Context context, String appId, String appKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KEY_COMMAND, new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(REGID), 0L));
        context.sendBroadcast(intent);
    }
}
