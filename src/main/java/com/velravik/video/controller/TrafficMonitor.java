/*
 * Keeps a running byte total for one id. addTrafficStat adds to it, cleanTrafficStat resets it,
 * and both getters return the current total. The unit is fixed at construction.
 */
package com.velravik.video.controller;

import rx.Subscription;

/**
 * 流量监测.
 */
class TrafficMonitor {
    private Unit mUnit = Unit.SECOND;

    /**
     * 时间单位
     */
    public enum Unit {
        /**
         * Each value is a length in milliseconds, e.g. MINUTE is 60000.
         */
        MILLIS_SECOND(1), SECOND(1000), MINUTE(60 * 1000L), HOUR(60 * 60 * 1000L), DAY(24 * 60 * 60 * 1000);
        private long value;

        Unit(long value) {
            this.value = value;
        }

        public final long value() {
            return value;
        }
    }

    private String id;
    private Subscription trafficSubscribe;
    private long lastSize;
    private long lastTimeMillis;

    /**
     * Instances come only from the get factories, and each call returns a new monitor.
     */
    private TrafficMonitor(String id, Unit unit) {
        this.id = id;
        this.lastTimeMillis = 0;
        this.lastSize = 0;
        mUnit = unit;
    }

    public static TrafficMonitor get(String devId) {
        return new TrafficMonitor(devId, Unit.SECOND);
    }

    public static TrafficMonitor get(String devId, Unit unit) {
        return new TrafficMonitor(devId, unit);
    }

    /**
     * 流量统计，累加传入的数据大小（timeMillis未使用）
     */
    public synchronized long addTrafficStat(long timeMillis, long size) {
        // No time window applies. Adding 1200 and then 800 returns 2000 until cleanTrafficStat
        // resets it.
        lastSize += size;
        return lastSize;
    }

    /**
     * 清除当前收集的流量数据
     */
    public synchronized void cleanTrafficStat() {
        lastSize = 0;
    }

    /**
     * 获取已累计的流量数据
     */
    public long getTrafficStat() {
        return lastSize;
    }

    /**
     * 获取已累计的流量数据
     */
    public long getTrafficStatNow() {
        return lastSize;
    }
}
