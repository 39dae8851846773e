// Stands in for InstanceIdResult of firebase-iid (com.google.firebase.iid): the result of an instance-id lookup.
package com.google.firebase.iid;

public interface InstanceIdResult {
    /**
     * The library's interface also has getId(), which is missing here.
     */
    String getToken();
}
