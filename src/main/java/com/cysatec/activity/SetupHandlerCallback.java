/*
 * A Handler callback bound to one setup activity. Message 0 calls its static configureDevice and
 * other messages are ignored. Returning false lets the Handler's own handleMessage run as well.
 */
package com.cysatec.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 starts the device setup: the local device info is filled in and the setup parameters
 * go to the camera, which confirms with IO control type 43.
 */
final class SetupHandlerCallback implements Handler.Callback {
   final AddCameraSetupActivity activity;

   SetupHandlerCallback(AddCameraSetupActivity a) {
      this.activity = a;
   }

   public final boolean handleMessage(Message msg) {
      if (msg.what == 0) {
         AddCameraSetupActivity.configureDevice(this.activity);
      }
      return false;
   }
}
