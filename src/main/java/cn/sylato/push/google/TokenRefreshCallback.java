/*
 * Completes the FCM instance-id request started from MyFCMService.onNewToken, recording the token
 * and raising the update-push-token flag when it changes.
 */
package cn.sylato.push.google;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.UbiaUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

final class TokenRefreshCallback implements OnCompleteListener<InstanceIdResult> {
    final MyFCMService service;

    TokenRefreshCallback(MyFCMService fcmService) {
        this.service = fcmService;
    }

    @Override
    public final void onComplete(@NonNull Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.d("MyFCMService", "getInstanceId failed", task.getException());
            // On failure the app calls pushChannelReg(2, 1) only when UbiaUtil.isCN reports false
            // for the application context.
            if (!UbiaUtil.isCN(UbiaApplication.context)) {
                UbiaApplication.pushChannelReg(2, 1);
            }
            return;
        }
        String refreshToken = task.getResult().getToken();
        String last = SharedPreferencesMaganger.getDeviceToken(UbiaApplication.context);
        // A first token, with nothing stored yet, also differs from the stored value and so sets
        // the flag; the token is written either way.
        if (!refreshToken.equals(last)) {
            SharedPreferencesMaganger.setUpdatePushToken(UbiaApplication.context, true);
        }
        SharedPreferencesMaganger.setDeviceToken(UbiaApplication.context, refreshToken);
        Log.d("MyFCMService", "Refreshed token: ".concat(String.valueOf(refreshToken)));
    }
}
