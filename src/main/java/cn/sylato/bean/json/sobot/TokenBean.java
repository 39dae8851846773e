/*
 * Reply with getters only: data holds a token string and its expiry as a long; nothing here states
 * the expiry's unit or checks it.
 */
package cn.sylato.bean.json.sobot;

/**
 * Reply with a Sobot token and its expiry.
 */
public class TokenBean {

    public static class Resp {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private String token;
            private long expire;

            public String getToken() {
                return token;
            }

            public long getExpire() {
                return expire;
            }
        }
    }
}
