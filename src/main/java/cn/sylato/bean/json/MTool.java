/*
 * Holds the two reply shapes of the factory tool calls, read through getters only; their private
 * fields have no setters, so they are filled by reflection when a reply is parsed.
 */
package cn.sylato.bean.json;

/**
 * Replies of the factory tool (MTool) API.
 */
public class MTool {

    /**
     * Login of the factory tool: the token and the user level.
     */
    public static class User {

        public static class Result {
            /**
             * Null when the reply carried no data object, so check it before reading the token or
             * level.
             */
            private Data data;

            public Data getData() {
                return data;
            }

            public static class Data {
                private String token;
                private int level;

                public String getToken() {
                    return token;
                }

                public int getLevel() {
                    return level;
                }
            }
        }
    }

    /**
     * Reply of a factory tool request.
     */
    public static class Request {

        public static class Result {
            private int code;

            public int getCode() {
                return code;
            }
        }
    }
}
