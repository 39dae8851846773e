/*
 * OK listener for the setup-failure dialog in case 3 of SetupMessageHandler. It ends the add flow
 * by calling finishAddFlow.
 */
package com.cysatec.activity;

import android.view.View;

final class SetupFailRetryListener implements android.view.View.OnClickListener {
   final SetupMessageHandler owner;

   SetupFailRetryListener(SetupMessageHandler messageHandler) {
      this.owner = messageHandler;
   }

   public final void onClick(View view) {
      this.owner.activity.finishAddFlow();
   }
}
