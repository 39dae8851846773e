/*
 * Gson bean of one product. Prices are floats; amount_usd and amount_cny are public fields, and
 * the rest are read through getters.
 */
package com.service.pay.json.product;

import java.io.Serializable;

/**
 * A product of a service: its id, days and prices (with the upgrade prices, 0 when there is none).
 */
public class Products implements Serializable {
    private String id;
    private int day_num;
    public float amount_usd;
    public float amount_cny;
    /**
     * Primitive floats, so an omitted upgrade price reads as 0 rather than null.
     */
    private float amount_usd_upgrade;
    private float amount_cny_upgrade;

    public String getId() {
        return id;
    }

    public int getDay_num() {
        return day_num;
    }

    public float getAmount_usd_upgrade() {
        return amount_usd_upgrade;
    }

    public float getAmount_cny_upgrade() {
        return amount_cny_upgrade;
    }
}
