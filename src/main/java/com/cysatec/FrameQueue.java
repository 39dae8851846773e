/*
 * Holds PacketHeader frames in arrival order for a producer and a consumer: addFrame appends to
 * the tail, takeFrame removes from the head, and clearFrames empties the list, all synchronized on
 * the queue. When more than 1500 frames are already waiting, addFrame first discards the oldest
 * one.
 */
package com.cysatec;

import java.util.LinkedList;

public final class FrameQueue {

    public volatile LinkedList<PacketHeader> frames = new LinkedList<>();

    private volatile int backlog = 0;

    public FrameQueue() {
    }


    public final synchronized void addFrame(PacketHeader frame) {
        //包太多了，丢帧（最多丢一帧）
        backlog = frames.size();
        // The loop body runs at most once. For example, with 1501 frames queued, one head frame is
        // removed and the new one appended, leaving 1501; at 1500 nothing is dropped.
        boolean needDrop = backlog > 1500 ? true : false;
        while (needDrop) {
            if (frames.get(0).isFlagSet()) {//如果是I帧，就丢弃其中一个I帧
                System.out.println("drop I frame");
                frames.removeFirst();
            } else {//否则就是丢弃一个P帧
                System.out.println("drop p frame");
                frames.removeFirst();
            }
            if (0 == backlog)
                break;
            needDrop = false;
        }
        //添加到队列的底部
        frames.addLast(frame);
    }

    public final int getSize() {
        if (frames != null) {
            return frames.size();
        } else {
            return 0;
        }
    }

    public final synchronized void clearFrames() {
        if (!frames.isEmpty()) {
            frames.clear();
        }
    }

    /**
     * 从队列的头部删除并返回
     */
    public final synchronized PacketHeader takeFrame() {
        PacketHeader obj = null;
        try {
            // An empty queue yields null rather than an exception, so callers must check for null.
            obj = frames.size() != 0 ? frames.removeFirst() : null;
        } catch (Exception e) {
            return null;
        }
        return obj;
    }
}
