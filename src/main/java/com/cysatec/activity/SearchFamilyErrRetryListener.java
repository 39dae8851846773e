/*
 * Listener for OK on the add_camera_setup_family_err dialog in case 4 of SearchMessageHandler2. It
 * calls connectAndAddCamera so the search activity tries again.
 */
package com.cysatec.activity;

import android.view.View;

final class SearchFamilyErrRetryListener implements android.view.View.OnClickListener {
   final SearchMessageHandler2 owner;

   SearchFamilyErrRetryListener(SearchMessageHandler2 messageHandler) {
      this.owner = messageHandler;
   }

   public final void onClick(View view) {
      this.owner.activity.connectAndAddCamera();
   }
}
