package com.service.pay.json.product;

import java.io.Serializable;

/**
 * The upgrade offer of the device's current cloud service.
 */
public class Upgrade implements Serializable {
}
