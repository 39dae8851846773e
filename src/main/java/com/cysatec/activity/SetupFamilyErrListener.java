/*
 * OK listener for the family-error dialog in case 4 of SetupMessageHandler. It closes the add flow
 * through the setup activity's finishAddFlow.
 */
package com.cysatec.activity;

import android.view.View;

final class SetupFamilyErrListener implements android.view.View.OnClickListener {
   final SetupMessageHandler owner;

   SetupFamilyErrListener(SetupMessageHandler messageHandler) {
      this.owner = messageHandler;
   }

   public final void onClick(View view) {
      this.owner.activity.finishAddFlow();
   }
}
