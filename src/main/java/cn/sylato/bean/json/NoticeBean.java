/*
 * Write-only request body: only setters exist, so the fields are read by reflection when the
 * object is serialized, and any field left unset goes out as 0 or null.
 */
package cn.sylato.bean.json;

/**
 * Request to switch the push notices of the account or of one device.
 */
public class NoticeBean {
    private String token;
    private String device_uid;
    private int type;
    private int action;
    private int notice_type;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDevice_uid(String device_uid) {
        this.device_uid = device_uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }
}
