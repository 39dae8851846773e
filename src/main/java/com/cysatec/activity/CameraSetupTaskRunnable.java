/*
 * Runnable wrapper that lets the setup activity's connectAndAdd be posted to a Handler or run on a
 * thread.
 */
package com.cysatec.activity;

final class CameraSetupTaskRunnable implements Runnable {
   final AddCameraSetupActivity activity;

   CameraSetupTaskRunnable(AddCameraSetupActivity a) {
      this.activity = a;
   }

   public final void run() {
      this.activity.connectAndAdd();
   }
}
