package com.cysatec.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Replays the voice config until maxRetries is reached, then schedules device start after 5000 ms.
 */
final class SearchRetryHandler implements Handler.Callback {
   final AddCarmeraSearchActivity activity;

   SearchRetryHandler(AddCarmeraSearchActivity a) {
      this.activity = a;
   }

   public final boolean handleMessage(Message msg) {
      if(this.activity.retryCount < this.activity.maxRetries) {
         this.activity.playVoiceConfig();
      } else {
         this.activity.deviceStartHandler.sendEmptyMessageDelayed(0, 5000L);
      }

      // Also counts messages past the limit.
      ++this.activity.retryCount;
      return false;
   }
}
