/*
 * Toggles the device light on click, choosing the mode by feature flags. function[0] selects the
 * lighting mode (flag 1, UI messages 212 or 213); otherwise function[1] selects the switch mode
 * (flag 0, messages 211 or 210). With neither flag set, the current status is resent unchanged.
 * The new status is stored locally before setRecordSwitch sends it.
 */
package cn.sylato.activity;

import android.view.View;

class LightToggleClickListener implements View.OnClickListener {
  final  LiveViewTemp liveView;

  LightToggleClickListener(LiveViewTemp liveView) {
    this.liveView = liveView;
  }

  @Override
  public void onClick(View v) {
    int lightstatus = liveView.device.deviceInfo.lightstatus;
    int switchStatus = 0;
    int irRedLightOrLedShowLightFlag = 0;
    //照明灯功能
    if (liveView.device.deviceInfo.function[0] == 1) {
      // lightstatus 0 becomes 1, and any nonzero value becomes 0.
      if (lightstatus == 0) {
        switchStatus = 1;
        liveView.uiHandler.sendEmptyMessage(212);
      } else {
        switchStatus = 0;
        liveView.uiHandler.sendEmptyMessage(213);
      }
      irRedLightOrLedShowLightFlag = 1;
      //灯光灯光开关功能，兼容以前的老版本
    } else if (liveView.device.deviceInfo.function[1] == 1) {
      if (lightstatus == 0) {
        switchStatus = 1;
        liveView.uiHandler.sendEmptyMessage(211);
      } else {
        switchStatus = 0;
        liveView.uiHandler.sendEmptyMessage(210);
      }
      irRedLightOrLedShowLightFlag = 0;
    } else {
      switchStatus = lightstatus;
    }
    //改变内存中的灯光状态
    liveView.device.deviceInfo.lightstatus = switchStatus;
    liveView.device.deviceStatus.setRecordSwitch(switchStatus, irRedLightOrLedShowLightFlag);
  }
}
