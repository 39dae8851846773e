/*
 * OK listener for the add_camera_other dialog in case 2 of SetupMessageHandler. It ends the flow
 * through finishAddFlow.
 */
package com.cysatec.activity;

import android.view.View;

final class SetupOtherOkListener implements android.view.View.OnClickListener {
   final SetupMessageHandler owner;

   SetupOtherOkListener(SetupMessageHandler messageHandler) {
      this.owner = messageHandler;
   }

   public final void onClick(View view) {
      this.owner.activity.finishAddFlow();
   }
}
