/*
 * Runs once the FCM instance-id task started by UbiaApplication.initPush completes, reading and
 * writing the stored token through UbiaApplication.context.
 */
package cn.sylato;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.sylato.util.SharedPreferencesMaganger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Stores the FCM token asked for at launch, raising the update flag when it changed; a failure is
 * reported through pushChannelReg.
 */
final class FcmTokenCallback implements OnCompleteListener<InstanceIdResult> {

    @Override
    public final void onComplete(@NonNull Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.d("dev..push", "getInstanceId failed", task.getException());
            // The stored token is left unchanged when the request fails.
            UbiaApplication.pushChannelReg(2, 1);
            return;
        }
        String token = task.getResult().getToken();
        // Compared before setDeviceToken below overwrites it; a token that differs from the stored
        // one, also when none is stored yet, raises the update flag, which this class never
        // clears.
        if (!token.equals(SharedPreferencesMaganger.getDeviceToken(UbiaApplication.context))) {
            SharedPreferencesMaganger.setUpdatePushToken(UbiaApplication.context, true);
        }
        SharedPreferencesMaganger.setDeviceToken(UbiaApplication.context, token);
    }
}
