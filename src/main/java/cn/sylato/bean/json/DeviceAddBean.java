/*
 * Holds the request that binds a device, plus the two shapes of the token-based camera add:
 * AddToken is the request and AddTokenRequst is its reply. The reply returns a temporary token, a
 * request id and an int status. Setting that returned request_id on a later AddToken refers back
 * to the same add, and each reply's status reports its state.
 */
package cn.sylato.bean.json;

/**
 * Request to bind a device to the account: its UID, name, login, family, time zone and firmware.
 */
public class DeviceAddBean {
    private String token;
    private String device_uid;
    private String name;
    private String location;
    private String login_id;
    /**
     * Stored exactly as given; this class does no hashing or encoding.
     */
    private String login_pwd;
    /**
     * time_diff and enable_dst are ints left at 0 unless set. AddToken uses its own key names,
     * summer_time beside time_diff, so the two requests are not interchangeable.
     */
    private int time_diff;
    private int enable_dst;
    private int family_id;
    private int dev_func;
    private String model_num;
    private String version;
    private String icc_id;
    private String belong;
    /**
     * type, dev_func and family_id are ints that are 0 when their setters are never called; no
     * values are checked here.
     */
    private int type;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDevice_uid(String device_uid) {
        this.device_uid = device_uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public void setLogin_pwd(String login_pwd) {
        this.login_pwd = login_pwd;
    }

    public void setTime_diff(int time_diff) {
        this.time_diff = time_diff;
    }

    public void setEnable_dst(int enable_dst) {
        this.enable_dst = enable_dst;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public void setDev_func(int dev_func) {
        this.dev_func = dev_func;
    }

    public void setModel_num(String model_num) {
        this.model_num = model_num;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIcc_id(String icc_id) {
        this.icc_id = icc_id;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Request of a temporary token for adding a camera, and of the state of that add.
     */
    public class AddToken {
        /**
         * AddToken keeps its own token, family_id and name rather than sharing the outer request's
         * fields. Being a non-static inner class, it is made through a DeviceAddBean instance.
         */
        private String token;
        private int family_id;
        private String name;
        private int time_diff;
        private int summer_time;
        /**
         * Null on the first request; set from AddTokenRequst.Data.getRequest_id to refer to an add
         * that has already started.
         */
        private String request_id;

        public void setToken(String token) {
            this.token = token;
        }

        public void setFamily_id(int family_id) {
            this.family_id = family_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime_diff(int time_diff) {
            this.time_diff = time_diff;
        }

        public void setSummer_time(int summer_time) {
            this.summer_time = summer_time;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }
    }

    /**
     * Reply to AddToken: the temporary token, the request id and the state of the add.
     */
    public static class AddTokenRequst {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private String temp_token;
            private String request_id;
            /**
             * An int whose values are not defined in this class.
             */
            private int status;

            public String getTemp_token() {
                return temp_token;
            }

            public String getRequest_id() {
                return request_id;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
