package com.cysatec.activity;

/**
 * Runs once the camera confirmed its setup: registers the device with the server account.
 */
final class CameraSetupStopRunnable implements Runnable {
   final AddCameraSetupActivity activity;

   CameraSetupStopRunnable(AddCameraSetupActivity a) {
      this.activity = a;
   }

   public final void run() {
      AddCameraSetupActivity.addDeviceToServer(this.activity);
   }
}
