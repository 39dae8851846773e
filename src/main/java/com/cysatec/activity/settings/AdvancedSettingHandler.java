/*
 * Applies the device replies and status events delivered to this callback, keyed by msg.what, to
 * AdvancedSettingActivity's fields and views. It keeps no state of its own and works directly on
 * the activity's isUpdating, updatePending, progressDialog, deviceSettings and deviceInfo, so
 * deviceSettings must be filled before message 961 redraws the labels. A firmware update spans
 * several codes: 4632 opens the updating dialog and 4630 reports the percent. At 100, 4630 posts
 * delayed message 0 to messageHandler, and case 0 re-posts itself the same way. Codes 1 and 2
 * settle success or failure. Message 53 hands off to AdvancedSettingExitCallback.
 */
package com.cysatec.activity.settings;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;

import com.cysatec.dialog.DialogHelper;
import com.ubia.IOTC.Packet;

final class AdvancedSettingHandler implements Handler.Callback {

    final AdvancedSettingActivity activity;

    AdvancedSettingHandler(AdvancedSettingActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean handleMessage(Message msg) {

        // obj is cast for every message, so each message delivered here must carry a byte[] or
        // null. Only codes 897, 4630 and 51 read it.
        byte[] data = (byte[]) msg.obj;

        switch (msg.what) {
            // Success outcome. The two flag checks are independent, so when both isUpdating and
            // updatePending are set, both messages show, even though the activity is finished
            // first.
            case 1:
                if (activity.isUpdating) {
                    activity.progressBar.dismiss();

                    activity.getHelper().showMessage(R.string.firmware_update_success);
                    activity.progressDialog.dismiss();
                    activity.isUpdating = false;
                    activity.finish();
                }

                if (activity.updatePending) {
                    activity.getHelper().showMessage(R.string.setting_restart_success);
                    activity.dismissTextDialog();
                    activity.updatePending = false;
                }
                break;
            // Opens the wait dialog, then saves the current nickname and viewPassword with both
            // flags true.
            case 819:
                activity.showWaitDialog();
                activity.saveDeviceEdit(activity.deviceInfo.nickName, activity.deviceInfo.viewPassword, true, true);
                break;
            // The dialog reports back through AdvancedSettingExitCallback, whose cancel path opens
            // Wi-Fi settings in AP mode and finishes the activity.
            case 53:
                DialogUtil.getInstance().showAdvancedTextTipDialog(activity, activity.getString(R.string.setting_AP_tip), activity.getString(R.string.ok), new AdvancedSettingExitCallback(this), activity.getResources().getColor(R.color.text_color_light), Gravity.CENTER);
                break;
            case 897:// 格式化SD卡收到相机回复
                if (data == null)
                    return false;
                // data[5] is a signed byte used as a status. Values below 100, negatives included,
                // clear totalSize. Exactly 100 is success. 101 to 127 show the failure text and
                // leave both sizes as they were.
                if (data[5] < 100) {
                    activity.deviceSettings.totalSize = 0;
                } else if (data[5] == 100) {
                    // Total and free sizes are little-endian ints at offsets 8 and 12, in a unit
                    // the labels divide by 1024 to get GB. For example, a free size of 30720 shows
                    // "30.00 GB".
                    activity.deviceSettings.totalSize = Packet.byteArrayToInt_Little(data, 8);
                    activity.deviceSettings.freeSize = Packet.byteArrayToInt_Little(data, 12);
                    activity.getHelper().showMessage(R.string.page10_tips_format_sdcard_success);
                    // The size views are looked up in the shared popup's content view, and both
                    // are refreshed only when the free-size view is found there.
                    PopupWindow p = DialogUtil.getInstance().getPopupWindow();
                    TextView settingDevicefreeTv = (TextView) p.getContentView().findViewById(R.id.setting_devicefree_tv);
                    TextView settingDevicetotalTv = (TextView) p.getContentView().findViewById(R.id.setting_devicetotal_tv);
                    if (settingDevicefreeTv != null) {
                        settingDevicefreeTv.setText(String.format("%.2f", activity.deviceSettings.freeSize / 1024.0f) + " GB");
                        settingDevicetotalTv.setText(String.format("%.2f", activity.deviceSettings.totalSize / 1024.0f) + " GB");
                    }
                    activity.dismissWaitDialog();
                } else {
                    activity.getHelper().showMessage(R.string.page10_tips_format_sdcard_failed);
                }
                break;
            case 961:
                // Redraws every settings row from deviceSettings and deviceInfo. A field outside
                // its accepted range leaves its row's previous text in place.
                activity.settingModeTv.setText(activity.deviceSettings.deviceMode);
                activity.settingVersionTv.setText(activity.deviceSettings.firmwareVersion);
                activity.settingProductsTv.setText(activity.deviceSettings.deviceProduct);


                // Cloud is shown only when providerCloud and owner are both 1. Otherwise the SD size
                // decides the label.
                if (activity.deviceSettings.providerCloud == 1 && activity.deviceHolder.deviceInfo.owner == 1) {
                    activity.settingSdTv.setText(R.string.cloud);
                } else {
                    // The division is integer division. A totalSize of 132095 gives 128 and still
                    // shows as "129.00 GB", while 132096 gives 129 and shows the no-format label.
                    // Negative sizes take the no-format label too.
                    if (activity.deviceSettings.totalSize / 1024 > 128 || activity.deviceSettings.totalSize < 0)
                        activity.settingSdTv.setText(R.string.setting_sdcord_noformat);
                    else if (activity.deviceSettings.totalSize == 0)
                        activity.settingSdTv.setText(R.string.page26_btnFormat_noSd);
                    else {
                        // For example, a totalSize of 15360 gives 15.0 and shows "15.00 GB".
                        float sdTotal = activity.deviceSettings.totalSize / 1024f;
                        activity.settingSdTv.setText(String.format("%.2f", sdTotal) + " GB");
                    }
                }

                if (activity.apMode)
                    activity.settingNameTv.setText(activity.deviceSettings.imei);
                else
                    activity.settingNameTv.setText(activity.deviceInfo.nickName);

                String[] timeItem = activity.getResources().getStringArray(R.array.delaytime);
                // Only 10, 30, 60, 180 and 300 select delaytime entries 0 to 4, in that order. Any
                // other value keeps the previous label.
                switch (activity.deviceSettings.delayTime) {
                    case 10:
                        activity.settingDelayTimeTv.setText(timeItem[0]);
                        break;
                    case 30:
                        activity.settingDelayTimeTv.setText(timeItem[1]);
                        break;
                    case 60:
                        activity.settingDelayTimeTv.setText(timeItem[2]);
                        break;
                    case 180:
                        activity.settingDelayTimeTv.setText(timeItem[3]);
                        break;
                    case 300:
                        activity.settingDelayTimeTv.setText(timeItem[4]);
                        break;
                }

                activity.settingIdTv.setText(activity.deviceInfo.UID);

                // videoFlips indexes video_flip directly, so that array needs at least four entries.
                if (activity.deviceSettings.videoFlips >= 0 && activity.deviceSettings.videoFlips <= 3) {
                    String[] strFilp = activity.getResources().getStringArray(R.array.video_flip);
                    activity.settingFlipTv.setText(strFilp[activity.deviceSettings.videoFlips]);
                }

                if (activity.deviceSettings.motionSensitivity == 0) {
                    activity.settingMdTv.setText(R.string.page10_u_off);
                } else {
                    activity.settingMdTv.setText(R.string.page10_u_on);
                }

                // The 4G version row is filled only for 4G devices or device type 3.
                if (activity.deviceInfo.is4GDevice || activity.deviceInfo.deviceType == 3) {
                    activity.settingVersion4gTv.setText(activity.deviceSettings.deviceHardware);
                }

                // An envMode of 5 is folded into 4 and written back into deviceSettings, so both
                // show entry 4 and later readers see 4. Values 0 to 4 index environment_mode
                // directly.
                if (activity.deviceSettings.envMode >= 0 && activity.deviceSettings.envMode <= 5) {
                    if (activity.deviceSettings.envMode == 5) {
                        activity.deviceSettings.envMode = 4;
                    }

                    String[] strEnvironment = activity.getResources().getStringArray(R.array.environment_mode);
                    activity.settingEnvTv.setText(strEnvironment[activity.deviceSettings.envMode]);
                }

                // In work mode 1, pir is 1-based, so level 1 selects entry 0. A level of 0 or
                // below leaves the label unchanged.
                if (activity.deviceInfo.workMode == 1) {
                    String[] strPirQualityHunter = activity.getResources().getStringArray(R.array.pirmode_quality_hunter);
                    if (activity.deviceSettings.pir > 0) {
                        activity.settingPirTv.setText(strPirQualityHunter[activity.deviceSettings.pir - 1]);
                        // For hardware_pkg 23, the motion_detection entry at the same index
                        // replaces the label just set. The branch below does the same with its
                        // 0-based index.
                        if (activity.deviceInfo.hardware_pkg == 23) {
                            String[] strPirQuality = activity.getResources().getStringArray(R.array.motion_detection);
                            activity.settingPirTv.setText(strPirQuality[activity.deviceSettings.pir - 1]);
                        }
                    }
                } else if (activity.deviceSettings.pir >= 0 && activity.deviceSettings.pir <= 3) {
                    // Outside work mode 1, pir is 0-based and limited to 0–3. A dormancyTime
                    // of 255 forces entry 0 whatever the level.
                    String[] strPirQuality = activity.getResources().getStringArray(R.array.pirmode_quality);
                    if (activity.deviceSettings.dormancyTime == 255) {
                        activity.settingPirTv.setText(strPirQuality[0]);
                    } else {
                        activity.settingPirTv.setText(strPirQuality[activity.deviceSettings.pir]);
                        if (activity.deviceInfo.hardware_pkg == 23) {
                            String[] strPirQuality2 = activity.getResources().getStringArray(R.array.motion_detection);
                            activity.settingPirTv.setText(strPirQuality2[activity.deviceSettings.pir]);
                        }
                    }
                }

                String[] strMotionVector = activity.getResources().getStringArray(R.array.motion_detection);
                activity.pirAlarmTv.setText(strMotionVector[activity.deviceSettings.pirAlarm]);

                if (activity.deviceSettings.alarmMode == 0) {
                    activity.settingAlarmTv.setText(R.string.page10_u_off);
                } else {
                    activity.settingAlarmTv.setText(R.string.page10_u_on);
                }

                // Dormancy values 15, 30 and 60 pick entries 0 to 2 and make the PIR row
                // clickable, in title color. 255 picks entry 3, switches the PIR text to
                // help_button_view color and makes the row unclickable, which matches the forced
                // PIR entry 0 above. Other positive values blank the label. Zero or negative
                // values leave the dormancy label and the PIR row untouched.
                if (activity.deviceSettings.dormancyTime > 0) {
                    String[] strDormancytime = activity.getResources().getStringArray(R.array.dormancytime);
                    switch (activity.deviceSettings.dormancyTime) {
                        case 15:
                            activity.settingDtTv.setText(strDormancytime[0]);
                            activity.settingPirTv.setTextColor(activity.getResources().getColor(
                                    R.color.color_setting_title));
                            activity.settingPirRl.setClickable(true);
                            break;
                        case 30:
                            activity.settingDtTv.setText(strDormancytime[1]);
                            activity.settingPirTv.setTextColor(activity.getResources().getColor(
                                    R.color.color_setting_title));
                            activity.settingPirRl.setClickable(true);
                            break;
                        case 60:
                            activity.settingDtTv.setText(strDormancytime[2]);
                            activity.settingPirTv.setTextColor(activity.getResources().getColor(
                                    R.color.color_setting_title));
                            activity.settingPirRl.setClickable(true);
                            break;
                        case 255:
                            activity.settingDtTv.setText(strDormancytime[3]);
                            activity.settingPirTv.setTextColor(activity.getResources().getColor(
                                    R.color.help_button_view));
                            activity.settingPirRl.setClickable(false);
                            break;
                        default:
                            activity.settingDtTv.setText("");
                    }
                }

                // Only led 0 and 1 index the led array.
                if (activity.deviceSettings.led >= 0 && activity.deviceSettings.led < 2) {
                    String[] strLed = activity.getResources().getStringArray(R.array.led);
                    activity.settingLedTv.setText(strLed[activity.deviceSettings.led]);
                }

                if (activity.deviceSettings.plugOutDetect == 0) {
                    activity.settingPlugoutTv.setText(R.string.page10_u_off);
                } else {
                    activity.settingPlugoutTv.setText(R.string.page10_u_on);
                }

                if (activity.deviceSettings.recordMode >= 0 && activity.deviceSettings.recordMode <= 2) {
                    String[] strLed = activity.getResources().getStringArray(R.array.recording_mode);
                    activity.settingRecordModeTv.setText(strLed[activity.deviceSettings.recordMode]);
                }

                // Any positive enableDST counts as on.
                if (activity.deviceSettings.enableDST > 0) {
                    activity.settingDstImg.setImageDrawable(activity.getResources().getDrawable(
                            R.mipmap.live_btn_switch_on));
                } else {
                    activity.settingDstImg.setImageDrawable(activity.getResources().getDrawable(
                            R.mipmap.live_btn_switch_off));
                }

                if (activity.deviceSettings.acPowerFreq >= 0 && activity.deviceSettings.acPowerFreq <= 1) {
                    String[] strPowerfreq = activity.getResources().getStringArray(R.array.powerfreq);
                    activity.settingPowerTv.setText(strPowerfreq[activity.deviceSettings.acPowerFreq]);
                }


                // Only sleepMode 1 changes the defence label; other modes keep whatever it showed.
                if (activity.deviceInfo.sleepMode == 1) {
                    activity.settingDefenceTv.setText(R.string.setting_pir_set_active_time_record);
                }

                // Runs after all labels are set, once for each 961 message.
                activity.updateSettingVisibility();

                break;

            case 4630:// 设备升级状态
                if (data == null)
                    return false;

                // The progress bar is dismissed on every status message, including those that
                // arrive after updateStarted makes the rest of the case a no-op.
                activity.progressBar.dismiss();
                // updateStarted latches the first time 100 is reported while the dialog shows.
                // After that, status messages no longer touch the dialog or post timers.
                if (!activity.deviceSettings.updateStarted) {
                    String s = activity.getText(R.string.page10_u_firmware_updating).toString();
                    // showUpdatingDialog is called first when progressDialog is null, because
                    // setMessage below dereferences progressDialog.
                    if (activity.progressDialog == null)
                        activity.showUpdatingDialog();

                    // The percent is a little-endian int at offset 4. For example, 42 shows the
                    // updating text followed by "42%".
                    int state = Packet.byteArrayToInt_Little(data, 4);
                    Log.d("dbg..", "fw update:" + state);
                    activity.progressDialog.setMessage(s + state + "%");
                    activity.isUpdating = true;
                    // At 100 or more, and only while the dialog is showing, message 0 is posted to
                    // stateHandler after 40 s and to messageHandler after 3 s. updateStarted is
                    // then set so this happens only once.
                    if (state >= 100) {
                        // 升级完成
                        // 判断是否弹出框
                        if (activity.progressDialog.isShowing()) {
                            activity.stateHandler.sendEmptyMessageDelayed(0, 1000 * 40);
                            activity.messageHandler.sendEmptyMessageDelayed(0, 1000 * 3);
                            activity.deviceSettings.updateStarted = true;
                        }
                    }
                }
                break;
            // Each pass shows progressCount as "N%..." ahead of the toast text, increments it and
            // re-posts message 0 to messageHandler one second later. When the count reaches 100,
            // it resets to 0, the dialog is dismissed and re-posting stops.
            case 0:
                if (activity.deviceSettings.progressCount == 100) {
                    activity.deviceSettings.progressCount = 0;
                    activity.progressDialog.dismiss();
                    return false;
                }

                String message = activity.getString(R.string.page10_u_firmware_update_toast);
                activity.progressDialog.setMessage(activity.deviceSettings.progressCount + "%..." + message);
                activity.deviceSettings.progressCount++;
                activity.messageHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            // Failure counterpart of case 1. An active update shows the failure dialog and resets
            // progressCount and isUpdating but does not finish the activity. A pending restart
            // reports a connection failure.
            case 2:
                if (activity.isUpdating) {
                    DialogHelper.getInstance().showTextTipDialog(activity, activity.getString(R.string.firmware_update_fail), activity.getString(R.string.ok), (View.OnClickListener) null);
                    activity.progressDialog.dismiss();
                    activity.deviceSettings.progressCount = 0;
                    activity.isUpdating = false;
                }

                if (activity.updatePending) {
                    activity.getHelper().showMessage(R.string.connection_fail);
                    activity.dismissTextDialog();
                    activity.updatePending = false;
                }
                break;
            case 41:
                activity.getHelper().showMessage(R.string.setting_AP_sync_time_success);
                break;
            // Saves the current nickname and viewPassword with both flags false, without the wait
            // dialog that case 819 opens.
            case 27:

                activity.saveDeviceEdit(activity.deviceInfo.nickName, activity.deviceInfo.viewPassword, false, false);

                break;
            // Both codes apply the work mode held in uConWorkModeNew.
            case 270:
            case 271:

                activity.setWorkMode(activity.deviceInfo.uConWorkModeNew);

                break;
            // data[7] is the result byte: 0 means the lock password changed, and anything else
            // means the old password was wrong. The outcome is stored as the config string "True"
            // or "False" under "isChangeLockPwd".
            case 51:
                if (data[7] == 0) {
                    Toast.makeText(activity, R.string.setting_lock_success, Toast.LENGTH_LONG).show();

                    activity.getHelper().saveConfig("isChangeLockPwd", "True");
                } else {
                    Toast.makeText(activity, R.string.page10_tips_old_password_is_wrong, Toast.LENGTH_LONG).show();
                    activity.getHelper().saveConfig("isChangeLockPwd", "False");
                }

                break;
            case 4632:
                activity.showUpdatingDialog();
                break;
        }
        // Returning false makes the Handler also run its own handleMessage after this callback,
        // for every code.
        return false;
    }

}
