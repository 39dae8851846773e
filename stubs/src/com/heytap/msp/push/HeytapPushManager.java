// Stands in for HeytapPushManager of OPPO's Heytap push SDK (com.heytap.msp.push): no OPPO server is asked;
// registering makes a register id on this phone once per process and hands it to the callback the app
// gave, on the main thread, as the SDK does.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final String REGISTER_ID = UUID.randomUUID().toString();
    private static ICallBackResultService callback;

    public static void init(Context context, boolean debug) {
    }

    /**
     * appKey and appSecret are never checked here, so registration always succeeds with code 0;
     * the SDK reports an error for bad credentials or an unsupported phone.
     */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callBack) {
        callback = callBack;
        getRegister();
    }

    /** Asks again for the register id; the answer goes to the callback given to register. */
    public static void getRegister() {
        final ICallBackResultService target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new RegisterResult(target));
    }

    static final class RegisterResult implements Runnable {
        final ICallBackResultService callback;

        RegisterResult(ICallBackResultService callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onRegister(0, REGISTER_ID);
        }
    }
}
