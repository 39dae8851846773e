/*
 * Turns message codes into confirm dialogs for the search activity. Codes 2, 4 and 5 match what
 * SearchResponseHandler posts to addHandler for rejected replies, and OK on those dialogs retries
 * connectAndAddCamera. Code 3 leads to the search-failure screen instead. Any other code shows
 * nothing.
 */
package com.cysatec.activity;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;

final class SearchMessageHandler2 implements Handler.Callback {
   final AddCarmeraSearchActivity activity;

   SearchMessageHandler2(AddCarmeraSearchActivity searchActivity) {
      this.activity = searchActivity;
   }

   public final boolean handleMessage(Message msg) {
      switch (msg.what) {
         case 2:
            DialogHelper.getInstance().showConfirmDialog(this.activity, this.activity.getString(R.string.add_camera_other), this.activity.getString(R.string.ok), new SearchOtherRetryListener(this));
            break;
         case 3:
            DialogHelper.getInstance().showConfirmDialog(this.activity, this.activity.getString(R.string.add_camera_setup_fail), this.activity.getString(R.string.ok), new SearchFailClickListener(this));
            break;
         case 4:
            DialogHelper.getInstance().showConfirmDialog(this.activity, this.activity.getString(R.string.add_camera_setup_family_err), this.activity.getString(R.string.ok), new SearchFamilyErrRetryListener(this));
            break;
         case 5:
            // arg1 carries the number to display. SearchResponseHandler puts the server's code
            // there, so code 123 ends the text with ":123".
            int errorCode = msg.arg1;
            DialogHelper.getInstance().showConfirmDialog(this.activity, this.activity.getString(R.string.add_camera_bind_fail_retry) + ":" + errorCode, this.activity.getString(R.string.ok), new SearchBindFailRetryListener(this));
      }

      // Returning false lets the Handler's own handleMessage also see the message.
      return false;
   }
}
