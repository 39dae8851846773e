/*
 * Shows one device's advanced settings and edits them, using a live connection, a cloud API and a
 * picker screen. onCreate looks the device up by uid, clears its cached settings and starts a
 * one-second timer on initHandler. The device's parameter reply arrives in IOCtrlResultCallback,
 * which unpacks it into the shared DeviceCommand object and posts message 961 to messageHandler.
 * Clicking a row opens ViewOfSettingSelect, with a request code and the label of the current
 * value. onActivityResult turns the chosen index back into a DeviceCommand setter call, or into a
 * cloud request. Firmware-update progress is tracked by the isUpdating and updatePending flags,
 * which the device-state callback reads to schedule update steps on messageHandler and
 * stateHandler.
 */
package com.cysatec.activity.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.bean.json.DeviceEditBean;
import cn.sylato.bean.json.UConWorkModeBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.ByteUtil;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.UbiaUtil;
import cn.sylato.util.WifiAdmin;
import cn.sylato.widget.DialogUtil;
import cn.sylato.widget.MyProgressBar;

import com.cysatec.CameraConnection;
import com.cysatec.activity.ViewOfSettingSelect;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.device.DeviceCommand;
import com.cysatec.dialog.DialogHelper;
import com.cysatec.fragment.MainCameraFragment;
import com.cloud.api.ApiRequestManager;
import com.cloud.api.CloudApiClient;
import com.ubia.IOTC.Packet;

public class AdvancedSettingActivity extends BaseActivity 
	implements View.OnClickListener, DeviceStateCallback, IOCtrlCallback
{	
	private boolean	isChecking = false;
	private String logTag = "guo..Settings";
	/**
	 * Starts from the "apmode" extra, and updateSettingVisibility sets it to true when the device
	 * reports work mode 3. While it is true, the name row gets no click listener.
	 */
	boolean apMode = false;
	/**
	 * Comes from the "battery" extra. onClick refuses every click while the value is between 1 and
	 * 14.
	 */
	public int batteryLevel = 0;
	
	/**
	 * The live connection from MainCameraFragment if there is one, otherwise the copy stored in
	 * DeviceDatabase. Its deviceInfo and deviceStatus are cached in the two fields around it.
	 */
	CameraConnection deviceHolder;
	/**
	 * Holds the device's current settings. IOCtrlResultCallback fills it from the parameter reply,
	 * and the pickers read it to find which entry is selected.
	 */
	DeviceCommand deviceSettings;
	@BindView(R.id.setting_devicename_tv)
	public TextView settingNameTv;
	@BindView(R.id.setting_deviceid_tv)
	public TextView settingIdTv;
	@BindView(R.id.setting_devicemode_tv)
	public TextView settingModeTv;
	@BindView(R.id.setting_deviceproducts_tv)
	public TextView settingProductsTv;
	@BindView(R.id.setting_deviceversion_tv)
	public TextView settingVersionTv;
	@BindView(R.id.setting_workmode_tv)
	public TextView settingWorkModeTv;
	@BindView(R.id.setting_lighting_tv)
	public TextView settingLightTv;
	@BindView(R.id.setting_ev_tv)
	public TextView settingEvTv;
	@BindView(R.id.setting_ir_tv)
	public TextView settingPirTv;
	@BindView(R.id.setting_delaytime_tv)
	public TextView settingDelayTimeTv;
	@BindView(R.id.setting_env_tv)
	public TextView settingEnvTv;
	@BindView(R.id.setting_flip_tv)
	public TextView settingFlipTv;
	@BindView(R.id.setting_dt_tv)
	public TextView settingDtTv;
	@BindView(R.id.setting_md_tv)
	public TextView settingMdTv;
	@BindView(R.id.setting_sd_tv)
	public TextView settingSdTv;
	@BindView(R.id.setting_record_tv)
	public TextView settingRecordModeTv;
	@BindView(R.id.setting_defence_tv)
	public TextView settingDefenceTv;
	@BindView(R.id.setting_timezone_tv)
	public TextView settingTimezoneTv;
	@BindView(R.id.setting_led_tv)
	public TextView settingLedTv;
	@BindView(R.id.setting_power_tv)
	public TextView settingPowerTv;
	@BindView(R.id.setting_power_rl)
	public RelativeLayout settingPowerRl;
	@BindView(R.id.setting_name_rl)
	public RelativeLayout settingNameRl;
	@BindView(R.id.setting_lockpwd_rl)
	public RelativeLayout settingLockPwdRl;
	@BindView(R.id.setting_wifi_rl)
	public RelativeLayout settingWifiRl;
	@BindView(R.id.setting_lighting_rl)
	public RelativeLayout settingLightRl;
	@BindView(R.id.setting_ev_rl)
	public RelativeLayout settingEvRl;
	@BindView(R.id.setting_ir_rl)
	public RelativeLayout settingPirRl;
	@BindView(R.id.setting_delaytime_rl)
	public RelativeLayout settingDelayTimeRl;
	@BindView(R.id.setting_env_rl)
	public RelativeLayout settingEnvRl;
	@BindView(R.id.setting_flip_rl)
	public RelativeLayout settingFlipRl;
	@BindView(R.id.setting_dt_rl)
	public RelativeLayout settingDtRl;
	@BindView(R.id.setting_md_rl)
	public RelativeLayout settingMdRl;
	@BindView(R.id.setting_sd_rl)
	public RelativeLayout settingSdRl;
	@BindView(R.id.setting_record_rl)
	public RelativeLayout settingRecordModeRl;
	@BindView(R.id.setting_defence_rl)
	public RelativeLayout settingDefenceRl;
	@BindView(R.id.setting_timezone_rl)
	public RelativeLayout settingTimezoneRl;
	@BindView(R.id.setting_asytimezone_rl)
	public RelativeLayout settingAsyTimeZoneRl;
	@BindView(R.id.setting_asytime_rl)
	public RelativeLayout settingAsyTimeRl;
	@BindView(R.id.setting_led_rl)
	public RelativeLayout settingLedRl;
	@BindView(R.id.setting_restart_rl)
	public RelativeLayout settingRestartRl;
	@BindView(R.id.setting_alarm_rl)
	public RelativeLayout settingAlarmRl;
	@BindView(R.id.setting_dst_rl)
	public RelativeLayout settingDstRl;
	@BindView(R.id.setting_checkversion_rl)
	public RelativeLayout settingCheckVersionRl;
	@BindView(R.id.setting_ap_rl)
	public RelativeLayout settingApRl;
	@BindView(R.id.setting_piralarm_rl)
	public RelativeLayout settingPirAlarmRl;
	@BindView(R.id.setting_plugout_rl)
	public RelativeLayout settingPlugoutRl;
	@BindView(R.id.setting_workmode_rl)
	public RelativeLayout settingWorkModeRl;
	
	@BindView(R.id.setting_deviceversion_4g_rl)
    public RelativeLayout settingVersion4gRL;
	@BindView(R.id.setting_deviceversion_4g_tv)
	public TextView settingVersion4gTv;
	
	@BindView(R.id.lock_pwd_tv)
	public TextView lockPwdTv;
	@BindView(R.id.update_btn)
    public TextView updateBtn;
	@BindView(R.id.update_info_tv)
	public TextView updateInfoTv;
	@BindView(R.id.setting_checkversion_iv)
	public ImageView redDotImg;
	@BindView(R.id.dst_img)
	public ImageView settingDstImg;
	@BindView(R.id.setting_alarm_tv)
	public TextView settingAlarmTv;
	@BindView(R.id.setting_piralarm_tv)
	public TextView pirAlarmTv; 
	@BindView(R.id.setting_plugout_tv)
	public TextView settingPlugoutTv;
	@BindView(R.id.version_4g)
    public TextView version4gTv;
	
	ProgressDialog progressDialog;
	/**
	 * Read together with isUpdating in DeviceStateCallbackToUiInterface to decide which update
	 * step to post.
	 */
	boolean updatePending;
	private CloudApiClient manager = CloudApiClient.getInstance();
	String deviceUid;
	DeviceInfo deviceInfo;
	boolean isUpdating = false;
	/**
	 * Set just before a picker starts and cleared in onResume, so it is true only while a picker
	 * is in front.
	 */
	private boolean isSelecting = true;
	/**
	 * Cleared as soon as a parameter reply arrives.
	 */
	int waitCount = 3;
	boolean isStopped = true;
	MyProgressBar progressBar;

	/**
	 * Passed to getLastVersion, which reports the version-check result through this handler.
	 */
	Handler checkVersionHandler = new Handler(new AdvancedMessageHandler(this));
	/**
	 * Gets the delayed message 0 from onCreate. A parameter reply removes that message, so it
	 * fires only if no reply arrives within a second.
	 */
	Handler initHandler = new Handler(new RetryMessageHandler(this));
	/**
	 * Receives message 0 when the device reports state 6 or -2013 while an update is running or
	 * pending.
	 */
	Handler stateHandler = new Handler(new ManagerMessageHandler(this));

	/**
	 * Receives the IO-control replies forwarded by IOCtrlResultCallback, and the update steps 1
	 * and 2 posted from the callbacks.
	 */
	Handler messageHandler = new Handler(new AdvancedSettingHandler(this));

	@Override
	protected void onResume() {
		// Coming back means any picker has closed, so the flag is cleared before the relays are
		// attached again.
		isSelecting = false;
		UbiaApplication.currentDeviceLive="";
		// Back from a picker or a sub-screen, which took the relays or had onPause detach them.
		IOCtrlCallbackRelay.getInstance().setListener(this);
		DeviceStateCallbackRelay.getInstance().setListener(this);
		// Called on every resume with both options false, after the listeners are in place, so
		// replies to this connection reach this screen.
		deviceHolder.connectWithOptions(false, false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the device-state listener is detached here; the IO-control relay keeps pointing at
		// this activity until another screen replaces it.
		DeviceStateCallbackRelay.getInstance().setListener(null);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before super.onCreate. The @BindView fields are read right after it,
		// with no bind call in this class.
		setContentView(R.layout.activity_device_setting);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.page10_dialog_AdvancedSetting));
		ActivityManager.getAppManager().addActivity(this);
		IOCtrlCallbackRelay.getInstance().setListener(this);
		DeviceStateCallbackRelay.getInstance().setListener(this);
		// If the extras are missing, deviceUid stays null, batteryLevel stays 0 (so the
		// low-battery guard never triggers), and apMode stays false.
		Intent intent = this.getIntent();
		if(intent!=null){
			Bundle b = intent.getExtras();
			if(b!=null){
				deviceUid = b.getString("dev_uid");
				batteryLevel = b.getInt("battery");
				apMode = b.getBoolean("apmode");
			}
		}
		deviceHolder = MainCameraFragment.findDeviceByUid(deviceUid);
		if(deviceHolder==null){
			DeviceDatabase d = new DeviceDatabase(this);
			deviceHolder = d.getDevice(deviceUid);
		}if(deviceHolder!=null){
			deviceInfo = deviceHolder.deviceInfo;
			deviceSettings = deviceHolder.deviceStatus;
		}
		// The cached settings are cleared before any reply arrives. The timer on initHandler gives
		// the device one second to send its parameter block before the timeout path runs.
		if(deviceSettings!=null){
			deviceSettings.resetSettings();
			initHandler.sendEmptyMessageDelayed(0, 1000);
		}
		setTitle(getString(R.string.page10_dialog_AdvancedSetting));
		settingSdRl.setOnClickListener(this);
		settingRestartRl.setOnClickListener(this);
		settingPirRl.setOnClickListener(this);
		settingDelayTimeRl.setOnClickListener(this);
		settingEnvRl.setOnClickListener(this);
		settingFlipRl.setOnClickListener(this);
		settingDtRl.setOnClickListener(this);
		settingDefenceRl.setOnClickListener(this);
		settingTimezoneRl.setOnClickListener(this);
		settingLightRl.setOnClickListener(this);
		settingEvRl.setOnClickListener(this);
		settingPlugoutRl.setOnClickListener(this);
		settingLedRl.setOnClickListener(this);
		settingMdRl.setOnClickListener(this);
		settingAlarmRl.setOnClickListener(this);
		settingRecordModeRl.setOnClickListener(this);
		settingPowerRl.setOnClickListener(this);
		settingTimezoneRl.setOnClickListener(this);
		settingAsyTimeZoneRl.setOnClickListener(this);
		settingAsyTimeRl.setOnClickListener(this);
		settingCheckVersionRl.setOnClickListener(this);
		updateBtn.setOnClickListener(this);
		settingApRl.setOnClickListener(this);
		settingPirAlarmRl.setOnClickListener(this);
		settingPlugoutRl.setOnClickListener(this);
		settingWorkModeRl.setOnClickListener(this);
		settingWifiRl.setOnClickListener(this);
		// Owners (owner 1) can open the lock-password row when function[3] is 1, and can rename
		// the device unless it is in AP mode. Other users see the lock row greyed out and get no
		// listener.
		if(deviceHolder.deviceInfo.owner==1){
			if(deviceHolder.deviceInfo.function[3] == 1){
				settingLockPwdRl.setVisibility(View.VISIBLE);
				settingLockPwdRl.setOnClickListener(this);
			}
			if(!apMode){
				settingNameRl.setOnClickListener(this);
			}else{
				updateInfoTv.setTextColor(this.getResources().getColor(R.color.img_gary));
			}
		}else{
			if(deviceHolder.deviceInfo.function[3]==1){
				settingLockPwdRl.setVisibility(View.VISIBLE);
				lockPwdTv.setTextColor(this.getResources().getColor(R.color.img_gary));
			}
			updateInfoTv.setTextColor(this.getResources().getColor(R.color.img_gary));
		}
		findViewById(R.id.left_ll).setOnClickListener(this);
		progressBar = new MyProgressBar(this, null);
		// A stored flag of 1 for this uid shows the red dot. showVersionCheckResult sets the flag
		// back to 0.
		if(SharedPreferencesMaganger.getFwRedFlag(this, deviceUid)==1){
			redDotImg.setVisibility(View.VISIBLE);
		}
		// When the current mode is 1 and a different mode is waiting, the waiting text is shown.
		// For example, cur 1 and new 0 gives the waiting text, while cur 0 shows modes[0]. The
		// current mode must be a valid index into the work_mode array.
		if(deviceInfo.uConWorkModeCur==1&&deviceInfo.uConWorkModeCur!=deviceInfo.uConWorkModeNew){
			settingWorkModeTv.setText(this.getString(R.string.setting_workmode_wait));
		}else{
			String [] modes = getResources().getStringArray(R.array.work_mode);
			settingWorkModeTv.setText(modes[deviceInfo.uConWorkModeCur]);
		 }
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Only the flag changes; the handlers and listeners stay attached until onPause or
		// onDestroy.
		isStopped = true;
		super.onStop();
	}

	/**
	 * The spinner starts at "0%", and touching outside it does not close it. It is not shown while
	 * the activity is finishing, so a closing window is never used.
	 */
	public final void showUpdatingDialog(){
		Log.e("SettingActivity...guo", "showDialog");
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		String progressInfoTxt = getText(R.string.page10_u_firmware_updating).toString();
		progressDialog.setMessage(progressInfoTxt  + "0%");
		progressDialog.setCanceledOnTouchOutside(false);
		if(!isFinishing()) {
			progressDialog.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Runs before any row is handled. For example, batteryLevel 10 with a firmware version
		// that isVersionNewer accepts against "7.41" shows the low-power tip and ignores the
		// click. A level of 0 or 15 and above passes.
		if(batteryLevel<15&&batteryLevel>0&&DeviceCommand.isVersionNewer(deviceSettings.firmwareVersion, "7.41")){
			DialogUtil.getInstance().showTextTipDialog(this, getString(R.string.live_lowpower_setting), getString(R.string.ok), null);
			return;
		}			
		switch (v.getId())
		{
		case R.id.setting_name_rl:
			showNamePwdDialog2(true);
			break;
		case R.id.setting_lockpwd_rl:
			showNamePwdDialog2(false);
			break;
		case R.id.setting_led_rl:
		{
			String[] ledMode = getResources().getStringArray(R.array.led);
			// Each picker case reads its current label by using the stored value directly as an
			// array index. The request code passed here is the one onActivityResult switches on.
			startSelectActivity(getString(R.string.setting_led), ledMode, ledMode[deviceSettings.led],
					5);
		}
			break;
		case R.id.setting_md_rl:
		{
			String[] sensitivity = getResources().getStringArray(R.array.motion_detection);

			startSelectActivity(getString(R.string.page10_txtMotionDetectionSetting), sensitivity,
					sensitivity[deviceSettings.motionSensitivity], 6);
		}
			break;
		case R.id.setting_alarm_rl:
		{
			String[] sensitivity = getResources().getStringArray(R.array.motion_detection);

			startSelectActivity(getString(R.string.page10_alarm_alert), sensitivity,
					sensitivity[deviceSettings.alarmMode], 7);
		}
			break;
		case R.id.setting_piralarm_rl:
		{
			String[] sensitivity = getResources().getStringArray(R.array.motion_detection);

			startSelectActivity(getString(R.string.setting_pir_alarm), sensitivity,
					sensitivity[deviceSettings.pirAlarm], 17);
		}
		break;
		case R.id.setting_plugout_rl:
		{
			String[] sensitivity = getResources().getStringArray(R.array.motion_detection);

			startSelectActivity(getString(R.string.plug_out_alert), sensitivity,
					sensitivity[deviceSettings.plugOutDetect], 18);
		}
		break;
		case R.id.setting_env_rl:
		{
			String[] env = getResources().getStringArray(R.array.environment_mode);

			startSelectActivity(getString(R.string.page10_txtEnvironment), env, env[deviceSettings.envMode],
					1);
		}
			break;
		case R.id.setting_record_rl:
		{
			String[] recordMode = getResources().getStringArray(R.array.recording_mode);
			startSelectActivity(getString(R.string.page10_txtRecordSetting), recordMode,
					recordMode[deviceSettings.recordMode], 8);
		}
			break;
		case R.id.setting_dt_rl:
		{
			// In work mode 1 a different label set is used, but the index mapping stays the same.
			String[] dt = getResources().getStringArray(R.array.dormancytime);
			if(deviceInfo.workMode==1){
				dt = getResources().getStringArray(R.array.dormancytime_hunter);
			}
			int index = 0;
			// Maps stored seconds to list positions: 15→0, 30→1, 60→2, 255→3. Any other value
			// falls back to position 0.
			switch (deviceSettings.dormancyTime) {
			case 15:
				index = 0;
				break;
			case 30:
				index = 1;
				break;
			case 60:
				index = 2;
				break;
			case 255:
				index = 3;
				break;
			}
			startSelectActivity(getString(R.string.setting_dormancytime), dt, dt[index],
					4);
		}
			break;
		case R.id.setting_power_rl:
		{
			String[] enablebled = getResources().getStringArray(R.array.powerfreq);
			startSelectActivity(getString(R.string.page10_power), enablebled, enablebled[deviceSettings.acPowerFreq],
					9);
		}
			break;
		case R.id.setting_lighting_rl:
		{
			String[] enablebled = getResources().getStringArray(R.array.lighting_mode);
			startSelectActivity(getString(R.string.setting_lighting_mode), enablebled,
					enablebled[deviceSettings.acPowerFreq], 9);
		}
			break;
		case R.id.setting_asytimezone_rl:
		{
			// Reads the phone's time-zone offset in hours and sends it to the device.
			int timeZoneDiffHor = UbiaUtil.getTimeZoneDiffHor();
			deviceSettings.getTimeZoneV2(timeZoneDiffHor);
		}
			break;
		case R.id.setting_asytime_rl:
			// First saves the current name and password to the cloud without a loading dialog,
			// then asks the device to sync its clock.
			saveDeviceEdit(deviceInfo.nickName, deviceInfo.viewPassword, false,false);
			deviceSettings.syncTime(this);
			break;
		case R.id.setting_ir_rl:
		{
			String[] pirLevel = getResources().getStringArray(R.array.pirmode_quality);
			// In work mode 1 the stored pir value starts at 1, so 1 is subtracted here; for
			// example, pir 2 selects entry 1. onActivityResult adds the 1 back for code 2.
			if(deviceInfo.workMode==1){
				pirLevel = getResources().getStringArray(R.array.pirmode_quality_hunter);
				startSelectActivity(getString(R.string.page10_alarm_pirmode), pirLevel, pirLevel[deviceSettings.pir-1],
						2);
			}else{
				startSelectActivity(getString(R.string.page10_alarm_pirmode), pirLevel, pirLevel[deviceSettings.pir],
						2);
			}
		}
			break;
		case R.id.setting_delaytime_rl:
		{
			String[] videoLength = getResources().getStringArray(R.array.delaytime);
			int index = 0;
			// Maps seconds to positions 10→0, 30→1, 60→2, 180→3, 300→4; any other value falls back
			// to 0. onActivityResult code 16 reverses this mapping.
			switch (deviceSettings.delayTime) {
			case 10:
				index = 0;
				break;
			case 30:
				index = 1;
				break;
			case 60:
				index = 2;
				break;
			case 180:
				index = 3;
				break;
			case 300:
				index = 4;
				break;
			}
			startSelectActivity(getString(R.string.setting_delaytime), videoLength, videoLength[index],
					16);
		}
			break;
		case R.id.setting_flip_rl:
		{
			String[] flip = getResources().getStringArray(R.array.video_flip);
			startSelectActivity(getString(R.string.page10_txtVideoFlip), flip, flip[deviceSettings.videoFlips],
					3);
		}
			break;
		case R.id.setting_ap_rl:
			// The imei field passed here holds the phone's current Wi-Fi SSID, which the
			// parameter-reply parser stores there.
			DialogUtil.getInstance().showApInfoDialo(this, deviceSettings.imei,
					deviceSettings.imsi, new ApNameDialogCallback(this));
			break;

		case R.id.setting_defence_rl:
			Intent i = new Intent(this, DefenceSettingActivity.class);
			i.putExtra("uid", deviceUid);
			startActivity(i);
			break;
		case R.id.setting_workmode_rl:
			String[] w = getResources().getStringArray(R.array.work_mode);
			startSelectActivity(getString(R.string.setting_workmode), w,
					w[deviceInfo.uConWorkModeCur], 14);
			break;
		case R.id.setting_wifi_rl:
			i = new Intent(this, WifiSettingActivity.class);
			i.putExtra("uid", deviceUid);
			startActivity(i);
			break;
		case R.id.setting_sd_rl:
			// The dialog gets the connection, the SD sizes from the parameter reply, and
			// deviceInfo. RestartDialogCallback receives its result.
			DialogUtil.getInstance().showSDInfoDialog(this, deviceHolder, deviceSettings.providerCloud, 
					getString(R.string.page10_btnSDCard), deviceSettings.totalSize,
					deviceSettings.freeSize, deviceSettings.versionMajor,
					deviceSettings.videoToSd, deviceSettings.sdMemoryDisplay, deviceInfo,
					new RestartDialogCallback(this));
			break;
		case R.id.setting_restart_rl:
			DialogHelper.getInstance().showConfirmDialog(this, getString(R.string.setting_restart),
					getString(R.string.ok), getString(R.string.setting_restart_tip), 
					new RestartClickListener(this));
			break;
		// Both the row and the button show the wait dialog and ask for the latest version. The
		// answer comes back on checkVersionHandler, which leads to showVersionCheckResult.
		case R.id.setting_checkversion_rl:
		case R.id.update_btn:
			showWaitDialog();
			deviceSettings.getLastVersion(
					this,
					deviceHolder,
					getHelper().getConfig("TOKEN"),
							deviceInfo.modelNum, 
							deviceInfo.deviceType,
							deviceSettings.firmwareVersion,
							deviceSettings.deviceHardware,false,checkVersionHandler);
			break;
		default:
			break;
		}
	}

	/**
	 * Mode 1 sends 0x81 as both the new and the current mode. Any other mode sends 0x80 and leaves
	 * the current mode unset. Called from onActivityResult, it only ever gets values other than 1.
	 */
	void setWorkMode(int new_mode) {
		UConWorkModeBean dictionaryBean = new UConWorkModeBean();
		dictionaryBean.setDevice_uid(deviceUid);
		dictionaryBean.setToken(this.getHelper().getConfig("TOKEN"));
		dictionaryBean.setWork_mode(new_mode==1?(0x81):(0x80));
		if (new_mode == 1) {
			dictionaryBean.setWork_mode_cur(0x81);
		}
		ApiRequestManager.getInstance().updateWorkMode(this, dictionaryBean, new WorkModeResponseHandler(this, new_mode));
	}

	/**
	 * The code is sent both as an extra and as the request code, so the picker can label its
	 * result and onActivityResult can route it. The "text" extra marks which entry is currently
	 * selected.
	 */
	private void startSelectActivity(String title, String[] items, String result, int code) {
		isSelecting = true;
		Intent intent = new Intent();
		intent.setClass(this, ViewOfSettingSelect.class);
		Bundle extras = new Bundle();
		extras.putInt("code", code);
		extras.putStringArray("item", items);
		extras.putString("text", result);
		extras.putString("title", title);
		intent.putExtras(extras);
		startActivityForResult(intent, code);
	}

	private void showNamePwdDialog2(boolean isUsername) {

		// isUsername chooses between the nickname dialog and the lock-password dialog. All three
		// callbacks are created, whichever dialog is chosen.
		DialogUtil.getInstance().showNamePwdDialog(this, isUsername, new NicknameDialogCallback(this), new PasswordCallback(this), new ModifyPasswordCallback(this));

	}

	/**
	 * Sends name, password, token, uid and the ICCID held in deviceInfo to the cloud.
	 * UpdateDeviceResponseHandler keeps the name, password and flags for when the reply arrives.
	 * Callers are the sync-time row and the parameter parser when the ICCID changes.
	 */
	void saveDeviceEdit(final String name, final String pwd,
			boolean username, boolean showLoading) {
		
		ApiRequestManager dictionaryRequestManager = ApiRequestManager.getInstance();
		DeviceEditBean dictionaryBean = new DeviceEditBean();
		dictionaryBean.setName(name);
		dictionaryBean.setLogin_pwd(pwd);
		dictionaryBean.setToken(this.getHelper().getConfig("TOKEN"));
		dictionaryBean.setDevice_uid(deviceUid);
		dictionaryBean.setIcc_id(deviceInfo.iccid);

		dictionaryRequestManager.editDevice(this, dictionaryBean, new UpdateDeviceResponseHandler(this, pwd, name, showLoading, username));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A picker that returns no data is ignored. A missing "result" extra counts as index 0.
		if (data != null)
		{
			int result = data.getIntExtra("result", 0);
			Log.d(logTag, "onActivityResult result="+result);
			// Each request code is tested in its own if block rather than a switch, so every block
			// that matches the code runs.
			if (requestCode == 2)
			{
				if(deviceInfo.workMode==1){
					deviceSettings.setPir(result+1);
				}else{
					deviceSettings.setPir(result);
				}
				Log.d(logTag, "onActivityResult requestCode = PIR_CODE");
			}
			if (requestCode == 1)
			{
				Log.d(logTag, "onActivityResult requestCode = ENV_CODE");
				deviceSettings.setEnv(result);
			}
			if (requestCode == 3)
			{
				Log.d(logTag, "onActivityResult requestCode = FLIP_CODE");
				deviceSettings.setFlip(result);
			}
			if (requestCode == 4)
			{
				Log.d(logTag, "onActivityResult requestCode = DT_CODE");
				// Index 3 is the 255-second entry, which needs confirmation through
				// ModeClickListener first. Other indices go straight to setDormancyTime as the
				// index itself, not as seconds.
				if(result==3){
					DialogHelper.getInstance().showConfirmDialog(this, getString(R.string.setting_dormancytime),
							getString(R.string.ok), getString(R.string.setting_dormancytime_tip), 
							new ModeClickListener(this, result));
				}else{
					deviceSettings.setDormancyTime(result);
				}
			}
			if (requestCode == 5)
			{
				Log.d(logTag, "onActivityResult requestCode = LED_CODE");
				deviceSettings.setLed(result);
			}
			if (requestCode == 6)
			{
				Log.d(logTag, "onActivityResult requestCode = MD_CODE");
				deviceSettings.setMotionDetect(result);
			}
			if (requestCode == 9)
			{
				Log.d(logTag, "onActivityResult requestCode = POWER_CODE");
				deviceSettings.setAcPower(result);
			}
			if (requestCode == 7)
			{
				Log.d(logTag, "onActivityResult requestCode = ALARM_CODE");
				deviceSettings.setDstEnabled(result);
			}
			if (requestCode == 8)
			{
				Log.d(logTag, "onActivityResult requestCode = RECORD_CODE");
				deviceSettings.setRecordMode(result);
			}
			if (requestCode == 9)
			{
				Log.d(logTag, "onActivityResult requestCode = POWER_CODE");
				deviceSettings.setAcPower(result);
			}
			if (requestCode == 10)
			{
				Log.d(logTag, "onActivityResult requestCode = TIMEZONE_CODE");
				// The picker index is shifted by 12 to get an hour offset; for example, index 20
				// sends +8.
				deviceSettings.getTimeZoneV2(result - 12);
			}
			if (requestCode == 15)
			{
				Log.d(logTag, "onActivityResult requestCode = EV_CODE");
				// The EV index starts at 0 but the stored mode starts at 1, so index 0 becomes
				// mode 1. The local deviceInfo is updated at the same time.
				deviceSettings.setAlarmSwitch(result+1);
				deviceInfo.evMode = result + 1;
			}
			if (requestCode == 17)
			{
				Log.d(logTag, "onActivityResult requestCode = PIR_ALARM_CODE:"+result);
				deviceSettings.setVideoMode(result);
			}
			if (requestCode == 18)
			{
				Log.d(logTag, "onActivityResult requestCode = PLUGOUT_CODE:"+result);
				deviceSettings.setSoundMode(result);
			}
			if (requestCode == 16)
			{
				// selected index -> delay time in seconds
				int delay = 0;
				// An index outside 0-4 leaves the delay at 0.
				switch (result) {
				case 0:
					delay = 10;
					break;
				case 1:
					delay = 30;
					break;
				case 2:
					delay = 60;
					break;
				case 3:
					delay = 180;
					break;
				case 4:
					delay = 300;
					break;
				}
				Log.d(logTag, "onActivityResult requestCode = DELAY_CODE");
				deviceSettings.setFrameRate(delay);
			}
			if (requestCode == 14)
			{
				Log.d(logTag, "onActivityResult requestCode = WORKMODE_CODE");
				// The chosen mode is stored first, so onCreate's label logic sees it as waiting.
				// Mode 1 is sent to the device directly and skips the cloud request; all other
				// modes go through setWorkMode.
				deviceInfo.uConWorkModeNew = result;
				if(result==1){
					deviceSettings.setChannelEnabled(result);
					return;
				}
				setWorkMode(result);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Drops pending update steps so they do not run after the screen is gone, then removes the
		// activity from the app's activity list.
		messageHandler.removeCallbacksAndMessages(null);
		ActivityManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	@Override
	public void DeviceStateCallbackToUiInterface(String deviceUid, int state) {
		// States for uids that are not in MainCameraFragment's live list are ignored.
		CameraConnection device = MainCameraFragment.findDeviceByUid(deviceUid);
		if (device != null) {
			switch (state) {
			case 3:
			case 4:
			case 5:
				Log.d(logTag, "升级完成 isUpdating="+isUpdating);
				// During an update, states 3-5 cancel the pending step 0, schedule step 1 two
				// seconds later, and clear the cached settings so a fresh parameter reply replaces
				// them.
				if(isUpdating){
					messageHandler.removeMessages(0);
					messageHandler.sendEmptyMessageDelayed(1,  2000);
					device.deviceStatus.resetSettings();
				}
				// When an update is pending, a pending step 2 is cancelled and step 1 runs at
				// once.
				if(updatePending){
					messageHandler.removeMessages(2);
					messageHandler.sendEmptyMessage(1);
				}
				break;
			case 6:
			case -2013:
				if(isUpdating||updatePending){
					stateHandler.sendEmptyMessage(0);
				}
				break;
			}
		}
	}

	@Override
	public void DeviceLoginCallbackToUiInterface(String deviceUid,
			byte[] longinInfo, String deviceMessage) {
	}
	
	@Override
	public void IOCtrlResultCallback(int sessionId, int channelIndex,
			int msgType, byte[] data, int size)
		{
			// Known reply types are passed to messageHandler with their raw bytes, so they are
			// handled on the handler's thread. Types 270 and 271 are both posted as 271.
			switch (msgType)
			{
			case 41:
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = 41;
				msg.obj = data;
				messageHandler.sendMessage(msg);
			}
				break;
			case 51:
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = 51;
				msg.obj = data;
				messageHandler.sendMessage(msg);
			}
				break;
			case 53:
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = 53;
				msg.obj = data;
				messageHandler.sendMessage(msg);
			}
				break;
			case 819:
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = 819;
				msg.obj = data;
				messageHandler.sendMessage(msg);
			}
				break;
			case 897:
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = 897;
				msg.obj = data;
				messageHandler.sendMessage(msg);				
			}
				break;
			case 4630:
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = 4630;
				msg.obj = data;
				messageHandler.sendMessage(msg);
			}
				break;
			case 4632:
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = 4632;
				msg.obj = data;
				messageHandler.sendMessage(msg);
			}
				break;
			case 270:
			case 271:
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = 271;
				msg.obj = data;
				messageHandler.sendMessage(msg);
			}
				break;
			case 961:
			{
				// The reply arrived, so the one-second timeout on initHandler is cancelled.
				initHandler.removeMessages(0);
				waitCount = 0;
				// the parameter block is valid only when byte 48 holds the '~' marker
				if (data != null && data.length >= 208 && data[48] == 126)
				{
					byte [] modelName = new byte[16];
					byte [] firmwareVersion = new byte[16];
					byte [] iccid = new byte[24];
					byte [] imei = new byte[32];
					byte [] imsi = new byte[32];
					// Fixed layout: model 0-15, product 16-31, ICCID 120-143, IMEI 144-175 and
					// IMSI 176-207. The minimum length of 208 covers all of these.
					System.arraycopy(data, 0, modelName, 0, 16);
					System.arraycopy(data, 16, firmwareVersion, 0, 16);
					System.arraycopy(data, 120, iccid, 0, 24);
					System.arraycopy(data, 144, imei, 0, 32);
					System.arraycopy(data, 176, imsi, 0, 32);
					// Trailing fields are read only when the packet is long enough: byte 256, the
					// little-endian short at 260-261 (which needs at least 262 bytes), and byte
					// 258 further down.
					if(data.length>256){
						deviceSettings.sdMemoryDisplay = data[256];
					}
					if(data.length>261){
						deviceSettings.delayTime = Packet.byteArrayToShort_Little(data, 260);
					}
					// The extended block uses bytes 212-255. If reading it throws, newMagic is
					// cleared, so updateSettingVisibility will not show the PIR alarm row and
					// later replies skip this block.
					if(deviceHolder.deviceInfo.newMagic ==1){
						try {
							byte [] extendedBytes = new byte[42];
							System.arraycopy(data, 214, extendedBytes, 0, 42);
							deviceSettings.extendedInfo = ByteUtil.getString(extendedBytes);
							deviceSettings.pirAlarm = data[212];
							deviceSettings.videoToSd = data[213];
						}catch(Exception ex){
							deviceHolder.deviceInfo.newMagic = 0;
						}
					}
					// This check must run before localVersion is overwritten below, because it
					// compares the reported version at offset 32 with the value from the previous
					// read. If they are equal it posts step 2, otherwise step 1. 4G devices
					// compare against localVersion4g instead.
					if(isUpdating){
						messageHandler.removeMessages(1);						
						if(deviceInfo.is4GDevice){
							if(Packet.byteArrayToInt_Little(data, 32)==deviceSettings.localVersion4g){
								messageHandler.sendEmptyMessage(2);
							}else{
								messageHandler.sendEmptyMessage(1);
							}
						}else{
							if(Packet.byteArrayToInt_Little(data, 32)==deviceSettings.localVersion){
								messageHandler.sendEmptyMessage(2);
							}else{
								messageHandler.sendEmptyMessage(1);
							}
						}
					}
					deviceSettings.localVersion = Packet.byteArrayToInt_Little(data, 32);
					deviceSettings.firmwareVersion = deviceSettings.ipToString(this,deviceSettings.localVersion,false,deviceUid);
					String []vStr = deviceSettings.firmwareVersion.split("\\.");
					deviceInfo.fwVer = Integer.parseInt(vStr[1])<<16 | Integer.parseInt(vStr[2])<<8 | Integer.parseInt(vStr[3])<<0;
					SharedPreferencesMaganger.setDeviceFwVer(this, deviceHolder.uid, deviceInfo.fwVer);
					deviceSettings.localVersion4g = Packet.byteArrayToInt_Little(data, 116);
					deviceSettings.deviceHardware = deviceSettings.ipToString(this,deviceSettings.localVersion4g,true,deviceUid);
					deviceSettings.iccid = ByteUtil.getString(iccid);
					// A changed ICCID is copied into deviceInfo and pushed to the cloud, together
					// with the current name and password.
					if(!deviceSettings.iccid.equals(deviceInfo.iccid)){
						deviceInfo.iccid = deviceSettings.iccid;
						saveDeviceEdit(deviceInfo.nickName, deviceInfo.viewPassword, false,false);
					}
					deviceSettings.deviceMode = ByteUtil.getString(modelName);
					deviceSettings.deviceProduct = ByteUtil.getString(firmwareVersion);
					deviceSettings.acPowerFreq = data[75];

					deviceSettings.freeSize = Packet.byteArrayToInt_Little(data, 44);
					deviceSettings.totalSize = Packet.byteArrayToInt_Little(data, 40);
					deviceSettings.alarmMode = data[53];
					deviceSettings.audioCodec = data[55];
					deviceSettings.country = data[76];
					// Masked with 0xff so that 255 stays 255 instead of becoming -1, which lets
					// the dormancy picker match its 255 entry.
					deviceSettings.dormancyTime = data[80] & 0xff;
					deviceSettings.enableDST = data[73];
					deviceSettings.envMode = data[51];
					deviceSettings.led = data[79];
					deviceSettings.motionSensitivity = data[52];
					deviceSettings.osdEnable = data[70];
					deviceSettings.providerCloud = data[77];
					deviceSettings.pir = data[56];
					deviceSettings.recordMode = data[54];
					deviceSettings.timeZone = data[69];
					deviceSettings.videoFlips = data[50];
					deviceSettings.videoQuality = data[49];
					deviceSettings.workMode = data[82];
					WifiAdmin wifiAdmin = new WifiAdmin(this);
		            // The imei field is filled with the phone's Wi-Fi SSID, with double quotes
		            // removed, and not with the IMEI bytes copied above.
		            deviceSettings.imei = wifiAdmin.getSSID().replace("\"", "");;
		            deviceSettings.imsi = ByteUtil.getString(imsi);
		            if(data.length>258){
		            	deviceSettings.plugOutDetect = data[258];
		            }
					// Posted only after every field is set, so the handler reads a complete
					// settings object.
					messageHandler.sendEmptyMessage(961);
					Log.d(logTag, deviceSettings.toString());
				}
			}
				break;
			default:
			{
				Log.d(logTag, "updateDataToUI: default:"+msgType);
				// Any other reply type clears the cached settings.
				deviceSettings.resetSettings();
			}
				break;
			}
	}

	void showVersionCheckResult() {
		// Checking finishes the notice, so the red dot and its stored flag are cleared, and the
		// dialog flag is set for this firmware version.
		dismissWaitDialog();
		redDotImg.setVisibility(View.GONE);
		SharedPreferencesMaganger.setFwRedFlag(this, deviceUid, 0);
		SharedPreferencesMaganger.setFwDialogFlag(this, deviceSettings.firmwareVersion, 1);
		Log.d("guo..", "lastVersion="+deviceInfo.lastFwVer+".localVersion="+deviceInfo.fwVer);
		// The main prompt needs both versions to be known and the latest one to be higher. For
		// example, fwVer 66823 against lastFwVer 66824 prompts, unless getMinVer is true for
		// "0.1.18". Each branch returns, so at most one dialog is shown.
		if(deviceInfo.fwVer>0&&deviceInfo.lastFwVer>0&&deviceInfo.lastFwVer>deviceInfo.fwVer
				&&!getHelper().getMinVer(deviceSettings.firmwareVersion, "0.1.18")){
			String message = getString(R.string.page10_u_firmware_update_newversion)+deviceSettings.deviceMac+" \n"
					+deviceSettings.deviceVendor;
			getHelper().showDialog(getString(R.string.page10_u_firmware_update_prompt), message,
					new AdvancedSettingDialogCallback(this));
			return;
		}
		Log.d("guo..", "lastVersion4G="+deviceSettings.versionCodeV2+".localVersion4G="+deviceSettings.localVersion4g);
		// A versionCodeV2 of 0 means no 4G version is known, and no 4G prompt is shown.
		if(deviceSettings.versionCodeV2!=0&&deviceSettings.versionCodeV2>deviceSettings.localVersion4g){
			String message = getString(R.string.page10_u_firmware_update_newversion)+deviceSettings.deviceSerial+" \n"
					+deviceSettings.deviceModel;
			getHelper().showDialog(getString(R.string.page10_u_firmware_update_prompt), message,
					new PowerOtaCallback(this));
			return;
		}
		DialogUtil.getInstance().showAdvancedTextTipDialog(this, getString(R.string.page10_u_firmware_update_lastversion),
				getString(R.string.ok), null, getResources().getColor(R.color.text_color_light), 17);
	}

	/**
	 * The settings did not arrive in time: reading them failed.
	 */
	static void onQueryTimeout(AdvancedSettingActivity activity) {
		// Only a message is shown; nothing is retried here.
		activity.getHelper().showMessage(R.string.connection_fail);
	}

	/**
	 * This only ever changes visibility. Rows that no condition matches keep the visibility set in
	 * the layout, and a later matching check overrides an earlier one.
	 */
	void updateSettingVisibility() {
		if(deviceInfo.workMode==0){
			settingWorkModeRl.setVisibility(View.GONE);
			settingDelayTimeRl.setVisibility(View.GONE);
		}
		// Hardware package 23 and packages below 19 each show their own set of rows. No value
		// matches both conditions.
		if(deviceInfo.hardware_pkg==23){
			settingMdRl.setVisibility(View.VISIBLE);
			settingRecordModeRl.setVisibility(View.VISIBLE);
			settingEnvRl.setVisibility(View.GONE);
			settingAlarmRl.setVisibility(View.VISIBLE);
			settingPowerRl.setVisibility(View.GONE);
		}
		if(deviceInfo.hardware_pkg<19){
			settingMdRl.setVisibility(View.VISIBLE);
			settingTimezoneRl.setVisibility(View.VISIBLE);
			settingAsyTimeZoneRl.setVisibility(View.VISIBLE);
			settingRecordModeRl.setVisibility(View.VISIBLE);
			settingPowerRl.setVisibility(View.GONE);
			settingDstRl.setVisibility(View.VISIBLE);
		}
		Log.d("guo..", "pir="+deviceInfo.pir);
		if(deviceInfo.pir==0){
			settingPirRl.setVisibility(View.GONE);
		}
		if(deviceInfo.evMode==0){
			settingEvRl.setVisibility(View.GONE);
		}
		if(deviceInfo.is4GDevice){
			settingVersion4gRL.setVisibility(View.VISIBLE);
		}
		if(deviceInfo.defence==1){
			settingDefenceRl.setVisibility(View.VISIBLE);
		}
		if(deviceInfo.wifi==1){
			settingWifiRl.setVisibility(View.VISIBLE);
		}
		if(deviceInfo.defence==1){
			settingDefenceRl.setVisibility(View.VISIBLE);
		}
		// work mode 3: the device runs in AP mode
		if(deviceSettings.workMode==3){
			apMode = true;
			settingAsyTimeRl.setVisibility(View.VISIBLE);
			settingApRl.setVisibility(View.VISIBLE);
			updateInfoTv.setTextColor(getResources().getColor(R.color.img_gary));
			settingNameRl.setOnClickListener(null);
		}
		// Device type 3 reuses the 4G version row and gives it the Wi-Fi version label.
		if(deviceInfo.deviceType==3){
			settingVersion4gRL.setVisibility(View.VISIBLE);
			version4gTv.setText(R.string.setting_wifi_ver);
		}
		if(deviceInfo.reset==1){
			settingRestartRl.setVisibility(View.VISIBLE);
		}
		if(deviceInfo.newMagic==1){
			settingPirAlarmRl.setVisibility(View.VISIBLE);
		}
		if(deviceInfo.plugOutDetect==1){
			settingPlugoutRl.setVisibility(View.VISIBLE);
		}
	}
}
