/*
 * Background ticker for the progress display: while searching holds, it posts message 2 to
 * mainHandler every 1800 ms. Once progress reaches 100, after about 180 s, it stops, and on the 4G
 * path it posts message 3, the no-device dialog.
 */
package com.cysatec.activity;

class ProgressTimerThread extends Thread
        {
final int intervalMs;
final AddCarmeraSearchActivity activity;

ProgressTimerThread(AddCarmeraSearchActivity activity1) {
        activity = activity1;
        intervalMs = 1800;
        }

public final void run() {
        while(activity.searching)
        {
        activity.mainHandler.sendEmptyMessage(2);
        if (activity.progress >= 100) {
        activity.searching = false;
        if (activity.is4G)
        activity.mainHandler.sendEmptyMessage(3);
        }
        try {
        Thread.sleep(intervalMs);
        } catch (InterruptedException e) {
        e.printStackTrace();
        }
        }
        }
        }
