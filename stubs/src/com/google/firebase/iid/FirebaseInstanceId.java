// Stands in for FirebaseInstanceId of firebase-iid (com.google.firebase.iid): no Google server is asked; the
// push token is made on this phone once per process and handed back in a finished Task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * The token here lasts only for the process, while the library keeps its token across restarts
     * until it is reset.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.<InstanceIdResult>forResult(new Result(token));
    }

    static final class Result implements InstanceIdResult {
        final String token;

        Result(String token) {
            this.token = token;
        }

        @Override
        public String getToken() {
            return token;
        }
    }
}
