/*
 * Request bean with token and icc_id setters, plus a static Resp whose DataBean holds the card
 * details behind read-only getters. The number types are mixed: data_left is a double while
 * data_total and data_used are floats. The dates and the package link are strings.
 */
package cn.sylato.bean.json;

import com.google.gson.annotations.SerializedName;

/**
 * Request of the state of a 4G SIM card by its ICCID: whether it is ours, its data left, used and in
 * total, its dates and the page of its packages.
 */
public class Card4GInfo {
    private String token;
    private String icc_id;

    public void setToken(String token) {
        this.token = token;
    }

    public void setIcc_id(String icc_id) {
        this.icc_id = icc_id;
    }

    public static class Resp {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * import is a Java keyword, so the field is named importX and the annotation maps it
             * to the JSON key import.
             */
            @SerializedName("import")
            private boolean importX;
            private String batch;
            private int supplier;
            /**
             * When data_left is compared with data_total or data_used, the float values are
             * widened to double.
             */
            private double data_left;
            private float data_total;
            private float data_used;
            private String activated_at;
            private String expired_at;
            private String package_url;

            /**
             * The getter keeps the field's importX name and reports the import flag from the
             * reply.
             */
            public boolean isImportX() {
                return importX;
            }

            public String getBatch() {
                return batch;
            }

            public int getSupplier() {
                return supplier;
            }

            public double getData_left() {
                return data_left;
            }

            public float getData_total() {
                return data_total;
            }

            public float getData_used() {
                return data_used;
            }

            public String getActivated_at() {
                return activated_at;
            }

            public String getExpired_at() {
                return expired_at;
            }

            public String getPackage_url() {
                return package_url;
            }
        }
    }
}
