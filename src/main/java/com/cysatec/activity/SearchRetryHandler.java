package com.cysatec.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Sends the device setup until maxRetries is reached, then schedules itself again after 5000 ms.
 */
final class SearchRetryHandler implements Handler.Callback {
   final AddCarmeraSearchActivity activity;

   SearchRetryHandler(AddCarmeraSearchActivity a) {
      this.activity = a;
   }

   public final boolean handleMessage(Message msg) {
      if(this.activity.retryCount < this.activity.maxRetries) {
         this.activity.setupDevice();
      } else {
         this.activity.deviceStartHandler.sendEmptyMessageDelayed(0, 5000L);
      }

      // Also counts messages past the limit.
      ++this.activity.retryCount;
      return false;
   }
}
