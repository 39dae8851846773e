// Stand-in for the UBIA P2P SDK's com.ubia.IOTC.EventNotify: the push-event subscription of a
// device. Unsubscribing drops the uid from the subscribed set.
package com.ubia.IOTC;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EventNotify {
    public static final Set<String> subscribed = Collections.synchronizedSet(new HashSet<String>());

    public static int UBIE_UnSubscribe(String uid) {
        return subscribed.remove(uid) ? 0 : -1;
    }
}
