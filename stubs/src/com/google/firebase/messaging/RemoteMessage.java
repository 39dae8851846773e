// Stands in for RemoteMessage of firebase-messaging (com.google.firebase.messaging): one data message, made
// from the extras of the intent that delivers it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only message_type is dropped here, while the library also leaves out its reserved
            // keys, such as from and those starting with google.
            if (value instanceof String && !"message_type".equals(key)) {
                data.put(key, (String) value);
            }
        }
    }

    /** The data payload, key to value. */
    public Map<String, String> getData() {
        return data;
    }
}
