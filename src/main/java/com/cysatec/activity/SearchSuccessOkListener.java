package com.cysatec.activity;

import android.view.View;

/**
 * OK on the success dialog calls connectAndAddCamera.
 */
final class SearchSuccessOkListener implements android.view.View.OnClickListener {
   final SearchResponseHandler handler;

   SearchSuccessOkListener(SearchResponseHandler responseHandler) {
      handler = responseHandler;
   }

   public final void onClick(View view) {
      handler.activity.connectAndAddCamera();
   }
}
