/*
 * Every method locks the queue object, so one thread can add packets while another removes them
 * without corrupting the list.
 */
package cn.sylato.bean;

import java.util.LinkedList;

/**
 * First-in first-out queue of the received packets of an event file download, shared between the
 * thread that receives them and the handler that copies them into the file.
 */
public class EventVideoQueue {
    private final LinkedList<EventResult> packets = new LinkedList<>();

    public synchronized void addLast(EventResult packet) {
        packets.addLast(packet);
    }

    /**
     * Returns and removes the oldest packet, or null when the queue is empty.
     */
    public synchronized EventResult removeHead() {
        // pollFirst, unlike removeFirst, gives null rather than throwing on an empty list.
        return packets.pollFirst();
    }
}
