/*
 * OK listener for the bind-failure dialog in case 5 of SetupMessageHandler. It ends the add flow
 * through the setup activity's finishAddFlow.
 */
package com.cysatec.activity;

import android.view.View;

final class SetupBindFailRetryListener implements android.view.View.OnClickListener {
   final SetupMessageHandler owner;

   SetupBindFailRetryListener(SetupMessageHandler messageHandler) {
      this.owner = messageHandler;
   }

   public final void onClick(View view) {
      this.owner.activity.finishAddFlow();
   }
}
