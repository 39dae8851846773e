/*
 * Acknowledgement body for received pushes: one session token plus a list of per-push entries.
 * ListBean is an inner (non-static) class, so each entry must be created through an OamPushAckBean
 * instance, as in ack.new ListBean(), and its getters and setters let the entries be filled and
 * read back before sending.
 */
package cn.sylato.bean.json;

import java.util.List;

/**
 * Receipt of the pushes the phone received, sent to the server with the session token.
 */
public class OamPushAckBean {
    private String token;
    /**
     * The setter stores the given list reference, so entries added to that list afterwards are
     * also in this body.
     */
    private List<ListBean> list;

    public void setToken(String token) {
        this.token = token;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One received push: device, event time and type, the push channel, account and event uuid.
     */
    public class ListBean {
        private String device_uid;
        /**
         * Held in an int, so the event time must fit in 32 bits.
         */
        private int event_time;
        private String type;
        private int channel;
        private String account;
        private String uuid;

        public String getDevice_uid() {
            return device_uid;
        }

        public void setDevice_uid(String device_uid) {
            this.device_uid = device_uid;
        }

        public int getEvent_time() {
            return event_time;
        }

        public void setEvent_time(int event_time) {
            this.event_time = event_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
