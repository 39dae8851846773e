/*
 * Holds one alarm's fields in a process-wide instance from getInstance(); setters replace values
 * one at a time, so a new alarm overwrites the previous one field by field and any field it does
 * not set keeps the old value.
 */
package cn.sylato.push;

import java.io.Serializable;

/**
 * The alarm message last received by push. MessageDealReceiver fills the one instance and hands
 * it to PhoneCallActivity in the intent.
 */
public class Message implements Serializable {

    /**
     * Fixed so serialized copies stay readable when the class changes compatibly.
     */
    private static final long serialVersionUID = 1L;

    private static Message instance;

    private String uid;
    private String event;
    private String state;
    private String zoneid;
    private String value;
    private String aiResult;
    private String deviceName;

    /**
     * Deserializing yields a new object, so a Message read back from serialized form is not the
     * instance getInstance() returns.
     */
    public static synchronized Message getInstance() {
        if (instance == null) {
            instance = new Message();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAiResult() {
        return aiResult;
    }

    public void setAiResult(String aiResult) {
        this.aiResult = aiResult;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        // aiResult is left out of this text form.
        return "Message{uid=" + uid + ", event=" + event + ", state=" + state + ", zoneid=" + zoneid
                + ", value=" + value + ", deviceName=" + deviceName + "}";
    }
}
