/*
 * Orders FileInfo items by display name, ignoring case, in descending order: a name that compares
 * greater sorts first, so "b" comes before "a". Equal names return 0, and display names must be
 * non-null.
 */
package com.cysatec.fragment;

import cn.sylato.bean.FileInfo;

import java.util.Comparator;

final class FileNameComparator implements Comparator {

    final CloudListFragment fragment;

    FileNameComparator(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        FileInfo dirA = (FileInfo) lhs;
        FileInfo dirB = (FileInfo) rhs;
        if (dirA.getDisplayName().compareToIgnoreCase(dirB.getDisplayName()) > 0) {
            return -1;
        } else if (dirA.getDisplayName().compareToIgnoreCase(dirB.getDisplayName()) == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
