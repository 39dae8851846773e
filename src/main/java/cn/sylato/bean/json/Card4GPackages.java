/*
 * Describes the JSON shapes for the 4G SIM package calls. The outer class is the listing request
 * and its Resp is the listing reply; the inner Order class and its Resp are the order request and
 * reply. Requests have only setters and replies have only getters, so a caller fills a request,
 * has it serialized, and reads the parsed reply through the getters. The package_id from a listed
 * PackagesBean is what an order names through setPackage_id.
 */
package cn.sylato.bean.json;

import java.io.Serializable;
import java.util.List;

/**
 * Request of the data packages on sale for a device's 4G SIM card, and the order of one.
 */
public class Card4GPackages {
    /**
     * Stays null until setToken is called, and it is not shared with Order, which has its own
     * token field.
     */
    private String token;
    private String device_uid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDevice_uid(String device_uid) {
        this.device_uid = device_uid;
    }

    /**
     * Request of an order of a package.
     */
    public class Order {
        /**
         * Order keeps its own token and device_uid, apart from the outer request's fields, so both
         * must be set on the Order itself. Being a non-static inner class, it is created through
         * an outer instance, e.g. new Card4GPackages().new Order().
         */
        private String token;
        private String device_uid;
        private String package_id;

        public void setToken(String token) {
            this.token = token;
        }

        public void setDevice_uid(String device_uid) {
            this.device_uid = device_uid;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        /**
         * Marked Serializable together with its DataBean, so a parsed order reply can go whole
         * through Java serialization. code and msg sit beside data, so the status can be read even
         * when data is absent.
         */
        public static class Resp implements Serializable {
            private int code;
            private String msg;
            private DataBean data;

            public int getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }

            public DataBean getData() {
                return data;
            }

            public static class DataBean implements Serializable {
                private int id;
                /**
                 * The two amounts are doubles, while the listing's PackagesBean price is a String,
                 * so comparing them needs parsing first.
                 */
                private double amount_usd;
                private double amount_cny;

                public int getId() {
                    return id;
                }

                public double getAmount_usd() {
                    return amount_usd;
                }

                public double getAmount_cny() {
                    return amount_cny;
                }
            }
        }
    }

    public static class Resp {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Null when the reply has no packages key, so check before iterating.
             */
            private List<PackagesBean> packages;

            public List<PackagesBean> getPackages() {
                return packages;
            }

            public static class PackagesBean {
                private String package_id;
                private String name;
                /**
                 * Kept as the raw text of the reply; nothing here parses it into a number.
                 */
                private String price;

                public String getPackage_id() {
                    return package_id;
                }

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
