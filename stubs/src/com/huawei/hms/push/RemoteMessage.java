// Stands in for RemoteMessage of Huawei HMS Push (com.huawei.hms.push): one data message, its payload a string.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    /** The data payload as sent, usually JSON. */
    public String getData() {
        return data;
    }
}
