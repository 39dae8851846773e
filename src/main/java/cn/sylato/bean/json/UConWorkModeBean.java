/*
 * Write-only body that sets a device's work mode: both the requested mode and the current one are
 * sent, each 0 when unset, with the session token and device uid.
 */
package cn.sylato.bean.json;

/**
 * Request to set a device's work mode.
 */
public class UConWorkModeBean {
    private String token;
    private String device_uid;
    private int work_mode;
    private int work_mode_cur;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDevice_uid(String device_uid) {
        this.device_uid = device_uid;
    }

    public void setWork_mode(int work_mode) {
        this.work_mode = work_mode;
    }

    public void setWork_mode_cur(int work_mode_cur) {
        this.work_mode_cur = work_mode_cur;
    }
}
