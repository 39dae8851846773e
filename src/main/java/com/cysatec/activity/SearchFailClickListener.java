/*
 * OK-button listener for the setup-failure dialog in case 3 of SearchMessageHandler2.
 */
package com.cysatec.activity;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.adddevice.AddCameraSearchFailActivity;

final class SearchFailClickListener implements android.view.View.OnClickListener {
   final SearchMessageHandler2 owner;

   SearchFailClickListener(SearchMessageHandler2 messageHandler) {
      this.owner = messageHandler;
   }

   public final void onClick(View view) {
      Intent intent = new Intent();
      intent.setClass(this.owner.activity, AddCameraSearchFailActivity.class);
      this.owner.activity.startActivity(intent);
      // Finishing after startActivity means Back from the failure screen does not return to the
      // search screen.
      this.owner.activity.finish();
   }
}
