/*
 * Holds two request shapes, each with its own nested Result. Family adds or changes a family and
 * gets back its id and zone_id; FamilyList asks for all families and gets one Data entry per
 * family, with its address. Both are non-static inner classes, so they are made through a
 * FamilyJsonBean instance. An id read from either reply is the kind of value Family.setId takes.
 */
package cn.sylato.bean.json;

import java.util.List;

/**
 * The family (place) requests and replies.
 */
public class FamilyJsonBean {

    /**
     * Request to add or change a family.
     */
    public class Family {
        private String token;
        /**
         * type and id are ints left at 0 unless their setters are called; neither is checked here.
         */
        private int type;
        private int id;
        private String name;
        private String country_code;
        private String province;
        private String city;
        /**
         * The request uses addr1 and addr2, while the FamilyList reply uses addr_1 and addr_2, so
         * values taken from a list entry are copied across field by field.
         */
        private String addr1;
        private String addr2;
        private String zip_code;

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setAddr1(String addr1) {
            this.addr1 = addr1;
        }

        public void setAddr2(String addr2) {
            this.addr2 = addr2;
        }

        public void setZip_code(String zip_code) {
            this.zip_code = zip_code;
        }

        public static class Result {
            private Data data;

            public Data getData() {
                return data;
            }

            public static class Data {
                private int id;
                /**
                 * Returned by getZoneId, while FamilyList.Result.Data exposes the same key through
                 * getZone_id.
                 */
                private int zone_id;

                public int getId() {
                    return id;
                }

                public int getZoneId() {
                    return zone_id;
                }
            }
        }
    }

    /**
     * Request of the families of the account.
     */
    public class FamilyList {
        private String token;

        public void setToken(String token) {
            this.token = token;
        }

        public static class Result {
            /**
             * Only the FamilyList reply exposes code and msg; Family.Result gives only data.
             */
            private int code;
            private String msg;
            /**
             * A list at data, unlike Family.Result, whose data is a single object; it is null when
             * the reply lacks the key.
             */
            private List<Data> data;

            public int getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }

            public List<Data> getData() {
                return data;
            }

            public static class Data {
                private int id;
                private String name;
                private String country_code;
                private String province;
                private String city;
                private String addr_1;
                private String addr_2;
                private String zip_code;
                private int zone_id;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getCountry_code() {
                    return country_code;
                }

                public String getProvince() {
                    return province;
                }

                public String getCity() {
                    return city;
                }

                public String getAddr_1() {
                    return addr_1;
                }

                public String getAddr_2() {
                    return addr_2;
                }

                public String getZip_code() {
                    return zip_code;
                }

                public int getZone_id() {
                    return zone_id;
                }
            }
        }
    }
}
