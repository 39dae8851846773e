/*
 * Write-only request body: it has setters and no getters, so its values reach the server only when
 * its fields are serialized, and the field names with underscores must stay as they are. Unset
 * strings stay null and type stays 0.
 */
package cn.sylato.bean.json;

/**
 * Request of a password reset (account, type, new password, app) or of a password change (token, old
 * and new password).
 */
public class AccountPwdJsonBean {
    private String token;
    private String account;
    private int type;
    private String password;
    private String app;
    private String pwd_old;
    private String pwd_new;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setPwd_old(String pwd_old) {
        this.pwd_old = pwd_old;
    }

    public void setPwd_new(String pwd_new) {
        this.pwd_new = pwd_new;
    }
}
