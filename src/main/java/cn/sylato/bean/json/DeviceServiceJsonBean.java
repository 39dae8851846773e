/*
 * Holds the reply that lists each device's services and, in the inner Request, the request for a
 * service trial. Each SList pairs a device UID and name with a Service. The Service's UCloud
 * carries the service identifier, status, note and end of the cloud plan, and its FaceID carries a
 * start. The service_ident read from a UCloud is the kind of value Request.setService_ident takes.
 */
package cn.sylato.bean.json;

import java.io.Serializable;
import java.util.List;

/**
 * The services (cloud storage, face recognition) of each device of the account.
 */
public class DeviceServiceJsonBean {
    private String msg;
    private Data data;

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<SList> list;

        public List<SList> getList() {
            return list;
        }

        /**
         * SList and every type nested in it implement Serializable, so a whole entry can go
         * through Java serialization; a nested type without it would make that fail.
         */
        public static class SList implements Serializable {
            private String uid;
            private String name;
            private int bind_times;
            /**
             * Starts as an empty Service, so getService returns an object when the reply lacks the
             * key, provided the mapper builds SList through its no-argument constructor. An
             * explicit null in the reply can still replace it.
             */
            private Service service = new Service();

            public String getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public int getBind_times() {
                return bind_times;
            }

            public Service getService() {
                return service;
            }

            public static class Service implements Serializable {
                /**
                 * ucloud gets the same non-null default, but faceID has none, so getFaceID returns
                 * null when the reply omits it.
                 */
                private UCloud ucloud = new UCloud();
                private FaceID faceID;

                public UCloud getUcloud() {
                    return ucloud;
                }

                public FaceID getFaceID() {
                    return faceID;
                }

                public static class UCloud implements Serializable {
                    private String service_ident;
                    private String status;
                    private String note;
                    /**
                     * Kept as text; nothing here parses it as a date.
                     */
                    private String service_end;

                    public String getService_ident() {
                        return service_ident;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public String getNote() {
                        return note;
                    }

                    public String getService_end() {
                        return service_end;
                    }
                }

                public static class FaceID implements Serializable {
                    private String service_start;

                    public String getService_start() {
                        return service_start;
                    }
                }
            }
        }
    }

    /**
     * Request of a free trial of a service.
     */
    public class Request {
        /**
         * Request is a non-static inner class, so it is made through a DeviceServiceJsonBean
         * instance.
         */
        private String token;
        private String device_uid;
        private String service_ident;

        public void setToken(String token) {
            this.token = token;
        }

        public void setDevice_uid(String device_uid) {
            this.device_uid = device_uid;
        }

        public void setService_ident(String service_ident) {
            this.service_ident = service_ident;
        }
    }
}
