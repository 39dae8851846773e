package com.cysatec.activity;

/**
 * Runnable that calls stopSetup on the setup activity.
 */
final class CameraSetupStopRunnable implements Runnable {
   final AddCameraSetupActivity activity;

   CameraSetupStopRunnable(AddCameraSetupActivity a) {
      this.activity = a;
   }

   public final void run() {
      this.activity.stopSetup();
   }
}
