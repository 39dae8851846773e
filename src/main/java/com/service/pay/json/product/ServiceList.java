/*
 * One bean for both request and reply. token, uid and lang are set and sent; ident, name, desc and
 * products come back. Gson leaves out null fields, so the request carries only the set ones.
 */
package com.service.pay.json.product;

import java.io.Serializable;
import java.util.List;

/**
 * Request of the services on sale for a device; in the reply, one service with its products.
 */
public class ServiceList implements Serializable {
    private String token;
    private String uid;
    private String lang;
    private String ident;
    private String name;
    private String desc;
    /**
     * Null unless the reply carried a products list.
     */
    private List<Products> products;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getIdent() {
        return ident;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<Products> getProducts() {
        return products;
    }
}
