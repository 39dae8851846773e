/*
 * Handles OK on the add_camera_other dialog for code 2 in SearchMessageHandler2. It retries by
 * calling the search activity's connectAndAddCamera.
 */
package com.cysatec.activity;

import android.view.View;

final class SearchOtherRetryListener implements android.view.View.OnClickListener {
   final SearchMessageHandler2 owner;

   SearchOtherRetryListener(SearchMessageHandler2 messageHandler) {
      this.owner = messageHandler;
   }

   public final void onClick(View view) {
      this.owner.activity.connectAndAddCamera();
   }
}
