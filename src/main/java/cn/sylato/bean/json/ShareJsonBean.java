/*
 * Groups the device-sharing request bodies with their replies. Requests are inner (non-static)
 * classes with setters only, so each needs an outer instance, as in new ShareJsonBean().new
 * Share(), and each carries the session token. Replies are static nested Result or Data classes
 * with getters only, filled by reflection when a reply is parsed; any field the reply omits stays
 * null or 0.
 */
package cn.sylato.bean.json;

import java.util.List;

/**
 * The device sharing requests and replies.
 */
public class ShareJsonBean {

    /**
     * Request to share a device with an account under a role and its permissions.
     */
    public class Share {
        private String token;
        private String account;
        private String device_uid;
        /**
         * login_id and login_pwd are plain strings sent alongside the account; nothing here checks
         * or transforms them.
         */
        private String login_id;
        private String login_pwd;
        private String role_name;
        /**
         * Permissions travel as a single string rather than a list, so any encoding of several
         * permissions into it is up to the caller.
         */
        private String permissions;

        public void setToken(String token) {
            this.token = token;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setDevice_uid(String device_uid) {
            this.device_uid = device_uid;
        }

        public void setLogin_id(String login_id) {
            this.login_id = login_id;
        }

        public void setLogin_pwd(String login_pwd) {
            this.login_pwd = login_pwd;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public void setPermissions(String permissions) {
            this.permissions = permissions;
        }
    }

    /**
     * Reply with the permissions of a shared device.
     */
    public static class ShareDeviceInfo {
        /**
         * Null when the reply omits data, so check it before calling getPermissions.
         */
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            /**
             * Returned as one string, the same type the Share and ShareDeviceUser requests send.
             */
            private String permissions;

            public String getPermissions() {
                return permissions;
            }
        }
    }

    /**
     * Request of the users a device is shared with, or to change a share's permissions.
     */
    public class ShareDeviceUser {
        private String token;
        private String device_uid;
        /**
         * An int of the same kind as the id each Result.Data entry returns; 0 is sent when it is
         * left unset.
         */
        private int id;
        private String permissions;

        public void setToken(String token) {
            this.token = token;
        }

        public void setDevice_uid(String device_uid) {
            this.device_uid = device_uid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPermissions(String permissions) {
            this.permissions = permissions;
        }

        /**
         * Needs no ShareDeviceUser instance to exist; it has no setters, so only reflection fills
         * it.
         */
        public static class Result {
            private String msg;
            /**
             * Null when the reply carries no data field, so guard before iterating.
             */
            private List<Data> data;

            public String getMsg() {
                return msg;
            }

            public List<Data> getData() {
                return data;
            }

            public static class Data {
                private int id;
                private String device_uid;
                /**
                 * The account the device was shared to.
                 */
                private String to_user_account;
                private String role_name;
                private String permissions;
                /**
                 * Kept as the raw string from the reply; nothing here parses it into a date.
                 */
                private String create_at;

                public int getId() {
                    return id;
                }

                public String getDevice_uid() {
                    return device_uid;
                }

                public String getTo_user_account() {
                    return to_user_account;
                }

                public String getRole_name() {
                    return role_name;
                }

                public String getPermissions() {
                    return permissions;
                }

                public String getCreate_at() {
                    return create_at;
                }
            }
        }
    }

    /**
     * Request of the permissions a share can grant.
     */
    public class SharePermission {
        private String token;

        public void setToken(String token) {
            this.token = token;
        }

        public static class Result {
            private int code;
            /**
             * Each entry exposes only its int id.
             */
            private List<Data> data;

            public int getCode() {
                return code;
            }

            public List<Data> getData() {
                return data;
            }

            public static class Data {
                private int id;

                public int getId() {
                    return id;
                }
            }
        }
    }

    /**
     * Request to stop sharing a device with an account.
     */
    public class UnShare {
        private String token;
        private String device_uid;
        private String account;

        public void setToken(String token) {
            this.token = token;
        }

        public void setDevice_uid(String device_uid) {
            this.device_uid = device_uid;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public static class Result {
            /**
             * The only outcome fields this reply exposes; callers decide success from code.
             */
            private int code;
            private String msg;

            public int getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }
        }
    }

    /**
     * Request to accept or refuse a share.
     */
    public class VerifyShare {
        private String token;
        /**
         * A plain int chooses accept or refuse; this type does not check the value, and 0 is sent
         * when unset.
         */
        private int type;
        /**
         * The uuid of the pending share, the same field VerifyShareDeviceList.Result.Data returns.
         */
        private String uuid;

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public static class Result {
            private int code;
            private String msg;

            public int getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }
        }
    }

    /**
     * Request of the shares waiting for the user's answer.
     */
    public class VerifyShareDeviceList {
        private String token;

        public void setToken(String token) {
            this.token = token;
        }

        public static class Result {
            private List<Data> data;

            public List<Data> getData() {
                return data;
            }

            public static class Data {
                /**
                 * The sharing account, a name and the uuid arrive as raw strings, any of which is
                 * null when absent from the reply.
                 */
                private String from_user;
                private String name;
                private String uuid;

                public String getFrom_user() {
                    return from_user;
                }

                public String getName() {
                    return name;
                }

                public String getUuid() {
                    return uuid;
                }
            }
        }
    }
}
