// Stands in for MiPushMessage of the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): one push, pass-through or shown
// as a notification, delivered to the app's PushMessageReceiver in an intent (extra "key_message").
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String description;
    /** 1 for a pass-through message, 0 for a notification. */
    private int passThrough;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", description=" + description + ", passThrough=" + passThrough + "}";
    }
}
