/*
 * One request shape serves every registration step: callers set only the fields their step needs,
 * and the rest stay null or 0 when serialized. Resp is the reply, read through getters only, whose
 * data carries the captcha image as a string.
 */
package cn.sylato.bean.json;

/**
 * Request of a registration step (verification code, captcha, password) for an e-mail or phone
 * account; the reply of a captcha request holds its image.
 */
public class RegisterJsonBean {
    private String account;
    private String app;
    private String password;
    private String captcha;
    private String code;
    private String token;
    private String temp_token;
    /**
     * type, mode and account_type are plain ints with no checks here; 0 is also what is sent when
     * one is left unset.
     */
    private int type;
    private int mode;
    private int account_type;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTemp_token(String temp_token) {
        this.temp_token = temp_token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public static class Resp {
        /**
         * Null when the reply has no data object, so check it before calling getImg.
         */
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
