/*
 * Carries the account deletion request: the session token, an int action and the verification
 * code, each stored by its setter.
 */
package cn.sylato.bean.json;

/**
 * Request to delete the account, confirmed by a verification code.
 */
public class DeregisterBean {
    private String token;
    private int action;
    private String code;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
