/*
 * OK listener for the success dialog from AddCameraResponseHandler. handler.handler reaches the
 * setup activity, whose finishAddFlow closes the flow.
 */
package com.cysatec.activity;

import android.view.View;

final class SetupSuccessOkListener implements android.view.View.OnClickListener {
   final AddCameraResponseHandler handler;

   SetupSuccessOkListener(AddCameraResponseHandler responseHandler) {
      this.handler = responseHandler;
   }

   public final void onClick(View view) {
      this.handler.handler.finishAddFlow();
   }
}
