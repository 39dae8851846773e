/*
 * Delegates to AddCameraSetupActivity.saveDeviceAndFinish with the activity it was built with; it
 * holds no other state.
 */
package com.cysatec.activity;

/**
 * Runs 15 s after the server add request unless its reply removed it: the device is stored
 * unbound and the add flow closes.
 */
final class AddDeviceTimeoutRunnable implements Runnable {
   final AddCameraSetupActivity activity;

   AddDeviceTimeoutRunnable(AddCameraSetupActivity a) {
      this.activity = a;
   }

   public final void run() {
      AddCameraSetupActivity.saveDeviceAndFinish(this.activity);
   }
}
