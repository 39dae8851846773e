/*
 * Handler callback for OfflineSettingActivity: any message, whatever its what value, shows the
 * activity's wait dialog. Returning false lets the Handler's own handleMessage run afterwards.
 */
package com.cysatec.activity.settings;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

final class OfflineSettingMessageCallback implements Handler.Callback {
  final OfflineSettingActivity activity;

  OfflineSettingMessageCallback(OfflineSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean handleMessage(@NonNull Message message) {
    this.activity.showWaitDialog();
    return false;
  }
}
