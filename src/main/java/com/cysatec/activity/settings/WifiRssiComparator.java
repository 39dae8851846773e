/*
 * Orders WifiInfo entries by rssi, highest first, with equal values comparing as 0; arguments of
 * any other type throw ClassCastException.
 */
package com.cysatec.activity.settings;

import cn.sylato.bean.WifiInfo;

import java.util.Comparator;

final class WifiRssiComparator implements Comparator<Object> {
    final WifiSettingActivity activity;
    
    WifiRssiComparator(final WifiSettingActivity activity0) {
        this.activity = activity0;
    }

    // Strongest signal first
    @Override
    public int compare(final Object o, final Object o2) {
        // For example, rssi -40 against -70 returns -1, which puts -40 first.
        if (((WifiInfo)o).rssi > ((WifiInfo)o2).rssi) {
            return -1;
        }
        return (((WifiInfo)o).rssi < ((WifiInfo)o2).rssi) ? 1 : 0;
    }
}
