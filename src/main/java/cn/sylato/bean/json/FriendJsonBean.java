/*
 * Serves as both request and reply. The setters fill token, action, account, id and page, and
 * after parsing getData returns the friend list, with each Friend carrying its share_devices.
 * Result is a separate shape holding only msg. Data.Count.page_num bounds the page values worth
 * sending.
 */
package cn.sylato.bean.json;

import java.util.List;

/**
 * Request to add, accept or remove a friend or to list a page of friends; the list reply holds the
 * friends and the devices shared with each.
 */
public class FriendJsonBean {
    private String token;
    /**
     * A String whose accepted values are not defined here, so any text is sent as is.
     */
    private String action;
    private String account;
    private int id;
    /**
     * A String here, unlike the int page fields of the other requests, so the page number travels
     * as text.
     */
    private String page;
    /**
     * Has a getter but no setter, so it is filled only when a reply is parsed into this class and
     * stays null on a request built by hand.
     */
    private Data data;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Friend> list;
        private Count count;

        public List<Friend> getList() {
            return list;
        }

        public Count getCount() {
            return count;
        }

        public static class Count {
            private int page_num;

            public int getPage_num() {
                return page_num;
            }
        }
    }

    public static class Friend {
        private int id;
        private String friend_account;
        private String friend_uid;
        private int status;
        private int is_orig;
        /**
         * Null when the reply omits share_devices for a friend, so check before iterating.
         */
        private List<ShareDevicesBean> share_devices;

        public int getId() {
            return id;
        }

        public String getFriend_account() {
            return friend_account;
        }

        public String getFriend_uid() {
            return friend_uid;
        }

        public int getStatus() {
            return status;
        }

        public int getIs_orig() {
            return is_orig;
        }

        public List<ShareDevicesBean> getShare_devices() {
            return share_devices;
        }

        public static class ShareDevicesBean {
            private int id;
            private String device_uid;
            private String name;
            private String uuid;
            private int status;
            private int is_orig;

            public int getId() {
                return id;
            }

            public String getDevice_uid() {
                return device_uid;
            }

            public String getName() {
                return name;
            }

            public String getUuid() {
                return uuid;
            }

            public int getStatus() {
                return status;
            }

            public int getIs_orig() {
                return is_orig;
            }
        }
    }

    public static class Result {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
