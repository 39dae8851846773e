/*
 * Posted 15 s after connectAndAddCamera; it sends message 3 to addHandler unless IO type 43 has
 * cleared it first.
 */
package com.cysatec.activity;

final class TimeoutRunnable implements Runnable {
    final AddCarmeraSearchActivity activity;

    TimeoutRunnable(AddCarmeraSearchActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.addHandler.sendEmptyMessage(3);
    }
}
