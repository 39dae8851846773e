/*
 * Groups two request beans, each with a nested Resp reply. Alexa and AlexaUst are inner rather
 * than static classes, so they are made from an AlexaJsonBean instance, while their Resp and
 * DataBean classes are static and need no enclosing instance. The request beans have setters only,
 * and the replies have getters only.
 */
package cn.sylato.bean.json;

/**
 * The Alexa requests of a device and their replies.
 */
public class AlexaJsonBean {

    /**
     * Request of a device's Alexa id and the end of its Alexa service.
     */
    public class Alexa {
        private String token;
        private String device_uid;

        public void setToken(String token) {
            this.token = token;
        }

        public void setDevice_uid(String device_uid) {
            this.device_uid = device_uid;
        }

        /**
         * getData returns null until the data field is filled.
         */
        public static class Resp {
            private DataBean data;

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private String alexa_id;
                /**
                 * The end time is a long, not a formatted string.
                 */
                private long timestamp_end;

                public String getAlexa_id() {
                    return alexa_id;
                }

                public long getTimestamp_end() {
                    return timestamp_end;
                }
            }
        }
    }

    /**
     * Request to update a device's Alexa status; the reply holds the status.
     */
    public class AlexaUst {
        /**
         * The same two request fields as Alexa.
         */
        private String token;
        private String device_uid;

        public void setToken(String token) {
            this.token = token;
        }

        public void setDevice_uid(String device_uid) {
            this.device_uid = device_uid;
        }

        /**
         * Same shape as Alexa.Resp, but its data holds only alexa_status as an int.
         */
        public static class Resp {
            private DataBean data;

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private int alexa_status;

                public int getAlexa_status() {
                    return alexa_status;
                }
            }
        }
    }
}
