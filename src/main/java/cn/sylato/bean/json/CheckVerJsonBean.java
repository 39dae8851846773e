/*
 * Carries the firmware check. The outer setters fill the request with the product id and the
 * current host, WiFi and 4G versions, and Result.Data returns the offered version with its
 * description, md5, file name, type and size. md5 and file_size are passed through exactly as
 * received; nothing here checks them against any downloaded bytes.
 */
package cn.sylato.bean.json;

/**
 * Request of the latest firmware for a product id and the versions the device runs; the reply
 * names the version, its description and the file to fetch.
 */
public class CheckVerJsonBean {
    private String token;
    private String pkid;
    private String host_version;
    private String wifi_version;
    private String version_4g;
    /**
     * An int, so it is 0 when setZone_id is never called, while the String fields stay null.
     */
    private int zone_id;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public void setHost_version(String host_version) {
        this.host_version = host_version;
    }

    public void setWifi_version(String wifi_version) {
        this.wifi_version = wifi_version;
    }

    public void setVersion_4g(String version_4g) {
        this.version_4g = version_4g;
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }

    public static class Result {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private String version;
            private String dsc;
            private String md5;
            private String filename;
            private int file_type;
            /**
             * An int, so a size above Integer.MAX_VALUE (2147483647 bytes) cannot be held here.
             */
            private int file_size;

            public String getVersion() {
                return version;
            }

            public String getDsc() {
                return dsc;
            }

            public String getMd5() {
                return md5;
            }

            public String getfilename() {
                return filename;
            }

            public int getfile_type() {
                return file_type;
            }

            public int getfile_size() {
                return file_size;
            }
        }
    }
}
