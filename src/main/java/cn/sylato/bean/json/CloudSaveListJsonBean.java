/*
 * Groups two request shapes under an outer class that has no fields of its own. CloudList asks for
 * a page of recordings, and its Result carries a Count, the cloud and service values and one
 * DataList entry per recording; DeleteCloud names the recordings to remove. Both are non-static
 * inner classes, so they are built through an outer instance, e.g. new CloudSaveListJsonBean().new
 * CloudList(). The id, uuid and device_uid read from DataList entries are the kinds of values
 * DeleteCloud's setters take.
 */
package cn.sylato.bean.json;

import java.util.List;

/**
 * The cloud recording list request and reply, and the delete request.
 */
public class CloudSaveListJsonBean {

    /**
     * Request of a page of the cloud recordings of devices between two times.
     */
    public class CloudList {
        private String token;
        /**
         * An array, so one request can cover several devices; the array is stored as passed, and a
         * null stays null rather than becoming empty.
         */
        private String[] device_uid;
        /**
         * The bounding times are 32-bit ints, while each returned DataList holds event_time as a
         * long, so a value above Integer.MAX_VALUE cannot be sent here.
         */
        private int[] timestamp;
        private int page;
        /**
         * The booleans default to false and time_diff to 0 when their setters are not called, so
         * an unfilled request still carries these values.
         */
        private boolean time_revised;
        private boolean summer_time;
        private int time_diff;

        public void setToken(String token) {
            this.token = token;
        }

        public void setDevice_uid(String[] device_uid) {
            this.device_uid = device_uid;
        }

        public void setTimestamp(int[] timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * No range check is made; the page number is kept exactly as given.
         */
        public void setPage(int page) {
            this.page = page;
        }

        public void setTime_revised(boolean time_revised) {
            this.time_revised = time_revised;
        }

        public void setSummer_time(boolean summer_time) {
            this.summer_time = summer_time;
        }

        public void setTime_diff(int time_diff) {
            this.time_diff = time_diff;
        }

        public static class Result {
            private Data data;

            public Data getData() {
                return data;
            }

            public static class Data {
                private Count count;
                private int cloud;
                private boolean service;
                /**
                 * Null when the reply lacks the key, so check before iterating.
                 */
                private List<DataList> dataList;

                public Count getCount() {
                    return count;
                }

                public int getCloud() {
                    return cloud;
                }

                public boolean isService() {
                    return service;
                }

                public List<DataList> getDataList() {
                    return dataList;
                }

                public static class Count {
                    private int total;

                    public int getTotal() {
                        return total;
                    }
                }

                public static class DataList {
                    private int id;
                    private String uuid;
                    private String device_uid;
                    private int type;
                    private int status;
                    private int cloud;
                    private String img;
                    private String realname;
                    /**
                     * A long, unlike the int timestamps of the request.
                     */
                    private long event_time;
                    /**
                     * end_point and bucket_name come with each entry rather than once per reply,
                     * so entries on one page can name different storage locations.
                     */
                    private String end_point;
                    private String bucket_name;

                    public int getId() {
                        return id;
                    }

                    public String getUuid() {
                        return uuid;
                    }

                    public String getDevice_uid() {
                        return device_uid;
                    }

                    public int getType() {
                        return type;
                    }

                    public int getStatus() {
                        return status;
                    }

                    public int getCloud() {
                        return cloud;
                    }

                    public String getImg() {
                        return img;
                    }

                    public String getRealname() {
                        return realname;
                    }

                    public long getEvent_time() {
                        return event_time;
                    }

                    public String getEnd_point() {
                        return end_point;
                    }

                    public String getBucket_name() {
                        return bucket_name;
                    }
                }
            }
        }
    }

    /**
     * Request to delete cloud recordings by id and uuid.
     */
    public class DeleteCloud {
        private String token;
        private int type;
        private String device_uid;
        /**
         * id and uuid are separate arrays, and nothing here ties their lengths or order together,
         * so the caller keeps them aligned.
         */
        private int[] id;
        private String[] uuid;

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setDevice_uid(String device_uid) {
            this.device_uid = device_uid;
        }

        public void setId(int[] id) {
            this.id = id;
        }

        public void setUuid(String[] uuid) {
            this.uuid = uuid;
        }
    }
}
