package com.cysatec.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Calls connectCamera every 2000 ms through stateHandler until maxRetries, then sends failure
 * message 3 to uiHandler.
 */
final class SetupPollHandler implements Handler.Callback {
   final AddCameraSetupActivity activity;

   SetupPollHandler(AddCameraSetupActivity a) {
      this.activity = a;
   }

   public final boolean handleMessage(Message msg) {
      if(this.activity.retryCount < this.activity.maxRetries) {
         this.activity.connectCamera();
         this.activity.stateHandler.sendEmptyMessageDelayed(0, 2000L);
         // Only counted on attempts; the failure path leaves retryCount unchanged.
         ++this.activity.retryCount;
      } else {
         this.activity.uiHandler.sendEmptyMessage(3);
      }

      return false;
   }
}
