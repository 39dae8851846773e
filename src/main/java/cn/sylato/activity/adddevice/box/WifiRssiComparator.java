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
    public final int compare(Object obj, Object obj1) {
        WifiInfo wifiinfo = (WifiInfo) obj;
        WifiInfo wifiinfo1 = (WifiInfo) obj1;
        int i = wifiinfo.rssi;
        int j = wifiinfo1.rssi;
        // Compares directly instead of subtracting, so extreme values cannot overflow. Example:
        // -40 sorts before -70, and equal rssi returns 0.
        if (i > j) {
            return -1;
        }
        if (i < j) {
            return 1;
        }
        return 0;
    }
}
