/*
 * Request body of app type and language, with a reply whose data is a plain array of title strings
 * that is null when absent.
 */
package cn.sylato.bean.json.sobot;

/**
 * Request of the ticket titles offered for the app in a language.
 */
public class TicketTitleBean {
    private int app_type;
    private String lang;

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public static class Resp {
        private String[] data;

        public String[] getData() {
            return data;
        }
    }
}
