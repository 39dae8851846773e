/*
 * OK-button listener for the bind-failure dialog in case 5 of SearchMessageHandler2. It restarts
 * the search activity's attempt through connectAndAddCamera.
 */
package com.cysatec.activity;

import android.view.View;

final class SearchBindFailRetryListener implements android.view.View.OnClickListener {
   final SearchMessageHandler2 owner;

   SearchBindFailRetryListener(SearchMessageHandler2 messageHandler) {
      this.owner = messageHandler;
   }

   public final void onClick(View view) {
      this.owner.activity.connectAndAddCamera();
   }
}
