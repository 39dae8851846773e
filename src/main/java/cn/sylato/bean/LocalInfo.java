/*
 * Serializable bean of a family's place data. It is filled either field by field after the
 * no-argument constructor, or all at once by the long constructor. rowId is set only through that
 * long constructor.
 */
package cn.sylato.bean;

import java.io.Serializable;

/**
 * A family (place) the user keeps devices in: its server id, time zone id, name and address.
 */
public class LocalInfo implements Serializable {
    private long rowId;
    /**
     * country_code and countryName are separate fields, and setting one does not update the other.
     */
    private String country_code;
    private String province;
    private String city;
    /**
     * Two free address lines, each with its own accessors.
     */
    private String addr_1;
    private String addr_2;
    private String zip_code;
    private String localName;
    private String countryName;
    /**
     * Server id of the family, distinct from rowId.
     */
    private int id;
    private int zoneId;

    public LocalInfo() {
    }

    /**
     * Parameters follow the field order, with id and zoneId last, after the names, so the two ints
     * and the two name strings are easy to swap by mistake.
     */
    public LocalInfo(long rowId, String country_code, String province, String city, String addr_1, String addr_2,
                     String zip_code, String localName, String countryName, int id, int zoneId) {
        this.rowId = rowId;
        this.country_code = country_code;
        this.province = province;
        this.city = city;
        this.addr_1 = addr_1;
        this.addr_2 = addr_2;
        this.zip_code = zip_code;
        this.localName = localName;
        this.countryName = countryName;
        this.id = id;
        this.zoneId = zoneId;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddr_1() {
        return addr_1;
    }

    public void setAddr_1(String addr_1) {
        this.addr_1 = addr_1;
    }

    public String getAddr_2() {
        return addr_2;
    }

    public void setAddr_2(String addr_2) {
        this.addr_2 = addr_2;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }
}
