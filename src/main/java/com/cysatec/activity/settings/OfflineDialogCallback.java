package com.cysatec.activity.settings;

import cn.sylato.widget.DialogUtil;

/**
 * Deletes the device; the committed text is the clear-cloud checkbox, "1" or "0". Cancel and
 * plain commit do nothing.
 */
final class OfflineDialogCallback implements DialogUtil.DialogCallback {
  final OfflineSettingActivity activity;
  
  OfflineDialogCallback(OfflineSettingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void cancel() {}
  
  @Override
  public final void commit() {}
  
  @Override
  public final void commit(String value) {
    // The text must parse as an int, or Integer.valueOf throws NumberFormatException.
    OfflineSettingActivity.requestDeleteDevice(this.activity, Integer.valueOf(value).intValue());
  }
}
