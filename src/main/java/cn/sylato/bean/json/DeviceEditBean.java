/*
 * Carries the edit request for a bound device, with setters for the token, UID and changed fields.
 * Its Result holds a single datum, the import flag.
 */
package cn.sylato.bean.json;

import com.google.gson.annotations.SerializedName;

/**
 * Request to change a bound device's name, password, place or ICCID.
 */
public class DeviceEditBean {
    private String token;
    private String device_uid;
    private String name;
    private String login_pwd;
    private String location;
    /**
     * family is a String here, while DeviceAddBean sends family_id as an int.
     */
    private String family;
    private String icc_id;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDevice_uid(String device_uid) {
        this.device_uid = device_uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogin_pwd(String login_pwd) {
        this.login_pwd = login_pwd;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setIcc_id(String icc_id) {
        this.icc_id = icc_id;
    }

    public static class Result {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            /**
             * The JSON key is the Java keyword import, which cannot be a field name, so the field
             * is named importX and Gson maps the key to it through this annotation.
             */
            @SerializedName("import")
            private boolean importX;

            public boolean isImportX() {
                return importX;
            }
        }
    }
}
