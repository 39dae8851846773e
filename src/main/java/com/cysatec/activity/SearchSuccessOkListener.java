/*
 * Listener for OK on the success dialog built by SearchResponseHandler. It asks ActivityManager to
 * finish the Wi-Fi, ready, info and main add-device activities by class. It then finishes the
 * search activity, which it reaches through the response handler.
 */
package com.cysatec.activity;

import android.view.View;

import cn.sylato.activity.adddevice.AddCameraInfoActivity;
import cn.sylato.activity.adddevice.AddCameraMainActivity;
import cn.sylato.activity.adddevice.AddCameraWifiActivity;
import cn.sylato.activity.adddevice.AddCarmeraReadyActivity;
import cn.sylato.util.ActivityManager;

/**
 * OK on the success dialog closes the whole add-device flow, as AddSuccessListener does.
 */
final class SearchSuccessOkListener implements android.view.View.OnClickListener {
   final SearchResponseHandler handler;

   SearchSuccessOkListener(SearchResponseHandler responseHandler) {
      handler = responseHandler;
   }

   public final void onClick(View view) {
      ActivityManager.getAppManager().finishActivity(AddCameraWifiActivity.class);
      ActivityManager.getAppManager().finishActivity(AddCarmeraReadyActivity.class);
      ActivityManager.getAppManager().finishActivity(AddCameraInfoActivity.class);
      ActivityManager.getAppManager().finishActivity(AddCameraMainActivity.class);
      // The search activity is finished last, after the earlier screens have been closed.
      handler.activity.finish();
   }
}
