/*
 * Holds only the reply to a login. Result.Data carries the token and token_secret, the kuid and
 * uuid ids, notice_type and email_auth, and app_config, which has a key and secret pair for each
 * of the ai and cloud services. The outer class has no fields, so only Result is parsed.
 */
package cn.sylato.bean.json;

/**
 * Reply to a login: the session token and secret, the user ids, notice settings and the keys of
 * the AI and cloud services.
 */
public class LoginJsonBean {

    public static class Result {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private String token;
            private String token_secret;
            private String kuid;
            private String uuid;
            /**
             * notice_type and email_auth are ints that are 0 when the reply lacks them.
             */
            private int notice_type;
            private int email_auth;
            /**
             * Null when the reply has no app_config, and ai or cloud can each be null as well, so
             * check every level before reading a key.
             */
            private AppConfigBean app_config;

            public String getToken() {
                return token;
            }

            public String getToken_secret() {
                return token_secret;
            }

            public String getKuid() {
                return kuid;
            }

            public String getUuid() {
                return uuid;
            }

            public int getNotice_type() {
                return notice_type;
            }

            public int getEmail_auth() {
                return email_auth;
            }

            public AppConfigBean getApp_config() {
                return app_config;
            }

            public static class AppConfigBean {
                private AiBean ai;
                private CloudBean cloud;

                public AiBean getAi() {
                    return ai;
                }

                public CloudBean getCloud() {
                    return cloud;
                }

                /**
                 * AiBean and CloudBean have the same two fields but are separate types, so one
                 * cannot be passed where the other is expected.
                 */
                public static class AiBean {
                    private String key;
                    private String secret;

                    public String getKey() {
                        return key;
                    }

                    public String getSecret() {
                        return secret;
                    }
                }

                public static class CloudBean {
                    private String key;
                    private String secret;

                    public String getKey() {
                        return key;
                    }

                    public String getSecret() {
                        return secret;
                    }
                }
            }
        }
    }
}
