/*
 * Reply bean read only through getters: an int current_cloud, the free trial text, the list of
 * ServiceList entries and an Upgrade offer.
 */
package com.service.pay.json.product;

import java.io.Serializable;
import java.util.List;

/**
 * The services on sale for a device, its current cloud service and the free trial text.
 */
public class ServiceListResult implements Serializable {
    /**
     * Primitive, so an absent field reads as 0.
     */
    private int current_cloud;
    private String free_service;
    private List<ServiceList> service_list;
    private Upgrade upgrade;

    public int getCurrent_cloud() {
        return current_cloud;
    }

    public String getFree_service() {
        return free_service;
    }

    public List<ServiceList> getService_list() {
        return service_list;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }
}
