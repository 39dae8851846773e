// Stands in for PushMessageReceiver of the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): the app's receiver of
// MiPush broadcasts. ACTION_RECEIVE_MESSAGE carries a command result (extra "key_command", a register
// result also goes to onReceiveRegisterResult) or a message (extra "key_message": pass-through, or a
// notification that was clicked); ACTION_MESSAGE_ARRIVED a notification that arrived.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object command = intent.getSerializableExtra(KEY_COMMAND);
        Object message = intent.getSerializableExtra(KEY_MESSAGE);
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) && command instanceof MiPushCommandMessage) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) command;
            if (MiPushClient.COMMAND_REGISTER.equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            }
            onCommandResult(context, commandMessage);
        } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) && message instanceof MiPushMessage) {
            if (((MiPushMessage) message).getPassThrough() == 1) {
                onReceivePassThroughMessage(context, (MiPushMessage) message);
            } else {
                onNotificationMessageClicked(context, (MiPushMessage) message);
            }
        } else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction()) && message instanceof MiPushMessage) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
