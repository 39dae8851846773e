/*
 * Runnable that makes the setup activity run its isDeviceExists check on whichever thread executes
 * it.
 */
package com.cysatec.activity;

final class CameraSetupPollRunnable implements Runnable {
   final AddCameraSetupActivity activity;

   CameraSetupPollRunnable(AddCameraSetupActivity a) {
      this.activity = a;
   }

   public final void run() {
      this.activity.isDeviceExists();
   }
}
