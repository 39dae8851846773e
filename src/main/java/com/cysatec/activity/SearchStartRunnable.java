package com.cysatec.activity;

/**
 * Runs once the camera confirmed its setup: uploads the device to the server.
 */
final class SearchStartRunnable implements Runnable {
   final AddCarmeraSearchActivity activity;

   SearchStartRunnable(AddCarmeraSearchActivity a) {
      this.activity = a;
   }

   public final void run() {
      this.activity.addDeviceToServer();
   }
}
