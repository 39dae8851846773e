/*
 * Two requests share this class: the outer one, with token, uid and clear_cloud, and the inner
 * DeviceList, which asks for one page of devices of a given type. DeviceList.Result parses the
 * reply into DData. DData holds the page of DList entries, a Count with the total and the page
 * count, and a FirmwareVer list. Count.page_num bounds the page numbers worth sending, and each
 * DList.model_num can be matched against FirmwareVer.model_num.
 */
package cn.sylato.bean.json;

import java.util.List;

/**
 * Request of the services of the account's devices (or of one device), and the device list request
 * and reply with the latest firmware of each model.
 */
public class DeviceListJsonBean {
    private String token;
    /**
     * Left null when the request covers the whole account; set it to one device UID to narrow the
     * request.
     */
    private String uid;
    /**
     * An int that is 0 unless set; the accepted values are not defined here.
     */
    private int clear_cloud;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setClear_cloud(int clear_cloud) {
        this.clear_cloud = clear_cloud;
    }

    /**
     * Request of a page of the devices of the account.
     */
    public class DeviceList {
        /**
         * DeviceList holds its own token, apart from the outer one, and as a non-static inner
         * class it is created through a DeviceListJsonBean instance.
         */
        private String token;
        /**
         * Sent exactly as given; the reply's Count.page_num says how many pages exist.
         */
        private int page;
        private int type;

        public void setToken(String token) {
            this.token = token;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setType(int type) {
            this.type = type;
        }

        public static class Result {
            private DData data;

            public DData getData() {
                return data;
            }

            public static class DData {
                private List<DList> list;
                private Count count;
                /**
                 * One list per reply rather than one per device, matched to devices by model_num,
                 * so several DList entries of one model share a single FirmwareVer entry.
                 */
                private List<FirmwareVer> firmware_ver;

                public List<DList> getList() {
                    return list;
                }

                public Count getCount() {
                    return count;
                }

                public List<FirmwareVer> getﬁrmware_ver() {
                    return firmware_ver;
                }

                public static class Count {
                    private int total;
                    /**
                     * page_num sits beside total, the two read separately from the same Count
                     * object.
                     */
                    private int page_num;

                    public int getTotal() {
                        return total;
                    }

                    public int getPage_num() {
                        return page_num;
                    }
                }

                public static class DList {
                    private String device_uid;
                    private String name;
                    private String cam_user;
                    private String cam_pwd;
                    private String location;
                    private String belong;
                    private int owner;
                    private String permissions;
                    private String role_name;
                    /**
                     * status is a String, while owner, notice, our_sim and alexa_status are ints,
                     * so status is compared as text.
                     */
                    private String status;
                    private int zone_id;
                    private int family;
                    private String model_num;
                    private String icc_id;
                    private int dev_func;
                    private boolean isimport;
                    /**
                     * The current and new work modes are two separate strings, and nothing here
                     * compares them.
                     */
                    private String work_mode_cur;
                    private String work_mode_new;
                    private int alexa_status;
                    private int our_sim;
                    private int notice;
                    /**
                     * time_diff and enable_dst come back under the same names DeviceAddBean sends
                     * them with.
                     */
                    private int time_diff;
                    private int enable_dst;

                    public String getDevice_uid() {
                        return device_uid;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getCam_user() {
                        return cam_user;
                    }

                    public String getCam_pwd() {
                        return cam_pwd;
                    }

                    public String getLocation() {
                        return location;
                    }

                    public String getBelong() {
                        return belong;
                    }

                    public int getOwner() {
                        return owner;
                    }

                    public String getPermissions() {
                        return permissions;
                    }

                    public String getRole_name() {
                        return role_name;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public int getZone_id() {
                        return zone_id;
                    }

                    public int getFamily() {
                        return family;
                    }

                    public String getModel_num() {
                        return model_num;
                    }

                    public String getIcc_id() {
                        return icc_id;
                    }

                    public int getDev_func() {
                        return dev_func;
                    }

                    public boolean isIsimport() {
                        return isimport;
                    }

                    public String getWork_mode_cur() {
                        return work_mode_cur;
                    }

                    public String getWork_mode_new() {
                        return work_mode_new;
                    }

                    public int getAlexa_status() {
                        return alexa_status;
                    }

                    public int getOur_sim() {
                        return our_sim;
                    }

                    public int getNotice() {
                        return notice;
                    }

                    public int getTime_diff() {
                        return time_diff;
                    }

                    public int getEnable_dst() {
                        return enable_dst;
                    }
                }

                public static class FirmwareVer {
                    private String model_num;
                    private String version;

                    public String getModel_num() {
                        return model_num;
                    }

                    public String getVersion() {
                        return version;
                    }
                }
            }
        }
    }
}
