/*
 * Compares WifiInfo entries by rssi in descending order. For example, -40 sorts before -70, and
 * equal values tie at 0. Any element that is not a WifiInfo fails the cast.
 */
package cn.sylato.activity.adddevice.box;

import cn.sylato.bean.WifiInfo;

import java.util.Comparator;

final class WifiRssiComparator implements Comparator {
    final BoxWireReady activity;

    WifiRssiComparator(BoxWireReady activity) {
        this.activity = activity;
    }

    // Strongest signal first
    @Override
    public final int compare(Object first, Object second) {
        WifiInfo firstInfo = (WifiInfo) first;
        WifiInfo secondInfo = (WifiInfo) second;
        int firstRssi = firstInfo.rssi;
        int secondRssi = secondInfo.rssi;
        if (firstRssi > secondRssi) {
            return -1;
        }
        if (firstRssi < secondRssi) {
            return 1;
        }
        return 0;
    }
}
