/*
 * Token-only request body, with a reply whose data exposes one int, email_auth; that data is null
 * when absent, so check it before reading.
 */
package cn.sylato.bean.json;

/**
 * Request of the account's state (whether its e-mail is confirmed); also the logout request.
 */
public class UserAuthBean {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public static class Resp {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private int email_auth;

            public int getEmail_auth() {
                return email_auth;
            }
        }
    }
}
