/*
 * Write-only ticket request body: setters fill the ticket fields, a list of id/value pairs for
 * extra fields, and one string of uploaded file references; nothing reads it back through this
 * type.
 */
package cn.sylato.bean.json.sobot;

import java.util.List;

/**
 * A Sobot support ticket: title, text, extra fields (device UID, light state) and the uploaded
 * files, ";"-joined.
 */
public class TicketBean {
    private String companyid;
    private String partnerid;
    private String ticket_typeid;
    private String ticket_from;
    private String ticket_title;
    private String ticket_content;
    /**
     * Each entry pairs a field id with its value; the setter keeps the given list reference, so
     * entries added to it later still go out.
     */
    private List<ExtendFieldsBean> extend_fields;
    /**
     * All uploaded file references in a single ";"-separated string built by the caller; this type
     * does no joining or splitting.
     */
    private String file_str;

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setTicket_typeid(String ticket_typeid) {
        this.ticket_typeid = ticket_typeid;
    }

    public void setTicket_from(String ticket_from) {
        this.ticket_from = ticket_from;
    }

    public void setTicket_title(String ticket_title) {
        this.ticket_title = ticket_title;
    }

    public void setTicket_content(String ticket_content) {
        this.ticket_content = ticket_content;
    }

    public void setExtend_fields(List<ExtendFieldsBean> extend_fields) {
        this.extend_fields = extend_fields;
    }

    public void setFile_str(String file_str) {
        this.file_str = file_str;
    }

    public static class ExtendFieldsBean {
        private String fieldid;
        private String field_value;

        public void setFieldid(String fieldid) {
            this.fieldid = fieldid;
        }

        public void setField_value(String field_value) {
            this.field_value = field_value;
        }
    }
}
