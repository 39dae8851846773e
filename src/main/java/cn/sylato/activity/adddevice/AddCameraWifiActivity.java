/*
 * Collects the Wi-Fi name and password used to set up a camera. Each onResume checks fine-location
 * permission on API 23 and above; when it is granted, or on older versions, fillSsid reads the
 * current SSID. fillSsid locks the field when a real SSID was read, warns about hotspot,
 * unreadable or 5G networks, restores a password saved under that SSID and plays a prompt.
 * getTempToken sends the family id, device name, time-zone offset and daylight-saving flag to
 * ApiRequestManager and passes the Wi-Fi details and mode on to CameraTokenHandler. retryGetToken
 * limits how many times the token request is repeated.
 */
package cn.sylato.activity.adddevice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.LocalInfo;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.SoundPoolUtil;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.util.WifiAdmin;
import cn.sylato.widget.DialogUtil;
import cn.sylato.widget.EditTextDrawable;

import com.cloud.api.ApiRequestManager;
import com.cysatec.dialog.DialogHelper;

import java.lang.reflect.Method;

/**
 * 设置网络
 */
@SuppressLint("ShowToast")
public class AddCameraWifiActivity extends BaseActivity {

	@BindView(R.id.edtSSID)
	public EditText edtSSID;
	@BindView(R.id.edtKey)
	public EditTextDrawable edtKEY;
	@BindView(R.id.eye_img)
	public ImageView eyeImg;
	@BindView(R.id.more_btn)
	public TextView moreBtn;

	@BindView(R.id.btnSonic)
	public TextView btnSonic;
	@BindView(R.id.btnQr)
	public Button btnQr;

	/**
	 * One listener instance is shared by btnSonic and btnQr and receives this activity.
	 */
	private View.OnClickListener btnOKOnClickListener = new WifiNextClickListener(this);

	String devName;
	/**
	 * Comes from the "local" extra; getTempToken reads its id as family_id, so the extra has to be
	 * present before a token is requested.
	 */
	LocalInfo localInfo;
	PreferenceUtil mPreferenceUtil;

	private WifiAdmin wifiAdmin;

	/**
	 * The SSID with surrounding quotes removed; it is also the preference key for the saved
	 * password.
	 */
	private String mUserSelectedWifiSsid;
	/**
	 * Retry budget for the token request; retryGetToken resets it to 3 once it runs out.
	 */
	int reTryCount = 3;
	private Drawable showpsdOn, showpsdOff;

	/**
	 * False makes toggleShowpsd mask the password; true shows it as plain text.
	 */
	boolean flag_showpsd = false;

	View.OnClickListener eyeOnClickListener = new PasswordVisibilityClickListener(this);

	EditTextDrawable.DrawableListener drawableListener = new PasswordDrawableListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_add_sonic_one);
		super.onCreate(savedInstanceState);
		localInfo = (LocalInfo) getIntent().getSerializableExtra("local");
		devName = getIntent().getStringExtra("devName");
		mPreferenceUtil = PreferenceUtil.getInstance();
		mPreferenceUtil.init(this);
		UbiaApplication.isSetupDevice = true;

		moreBtn.setOnClickListener(new SearchFailClickListener(this));
		setTitle(getString(R.string.add_wifi));

		showpsdOn = getResources().getDrawable(R.mipmap.com_eye);
		showpsdOff = getResources().getDrawable(R.mipmap.com_eye_gray);
		// A Drawable draws at zero size until bounds are set; here each takes its intrinsic width
		// and height.
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight());

		edtKEY.setDrawableListener(drawableListener);
		eyeImg.setOnClickListener(eyeOnClickListener);

		btnSonic.setOnClickListener(btnOKOnClickListener);
		btnQr.setOnClickListener(btnOKOnClickListener);

	}

	/**
	 * True only when Wi-Fi is enabled and the connection reports a nonzero IP; with Wi-Fi on but
	 * not associated the IP is 0, so this returns false.
	 */
	public boolean isWiFiActive(Context inContext) {
		boolean isWifi = false;
		Context context = inContext.getApplicationContext();
		WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
		if (context != null) {

			int ip = 0;
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null)
				ip = info.getIpAddress();

			isWifi = wifiManager.isWifiEnabled() && ip != 0;
		}
		return isWifi;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the SSID is read again when the user comes back from the
		// permission prompt or from system settings.
		checkPermission();
		super.onResume();

	}

	@Override
	public void onPause() {
		SoundPoolUtil.getInstance().stop();
		super.onPause();

	}

	/**
	 * The token comes from stored config "TOKEN". time_diff is in seconds, and summer_time is 1
	 * during daylight saving, otherwise 0. ssid, password and mode are handed to
	 * CameraTokenHandler unchanged.
	 */
	final void getTempToken(String ssid, String password, int mode) {
		String token = getHelper().getConfig("TOKEN");
		ApiRequestManager apiRequestManager = ApiRequestManager.getInstance();
		DeviceAddBean deviceAddBean = new DeviceAddBean();
		DeviceAddBean.AddToken addToken = deviceAddBean.new AddToken();
		addToken.setFamily_id(localInfo.getId());
		addToken.setToken(token);
		addToken.setName(devName);
		addToken.setTime_diff(UbiaUtil.getTimeZoneDiffSec());
		int summerTime = 0;
		if (UbiaUtil.isDaylightTime()) {
			summerTime = 1;
		}
		addToken.setSummer_time(summerTime);
		apiRequestManager.requestAddToken(this, addToken, new CameraTokenHandler(this, mode, ssid, password));
	}

	/**
	 * Starting from 3, the first call sends a new request at count 2 and the second at count 1;
	 * the third call reaches 0, resets the count to 3, closes the wait dialog and shows the
	 * failure message.
	 */
	final void retryGetToken(String ssid, String password, int mode) {
		this.reTryCount--;
		if (this.reTryCount == 0) {
			this.reTryCount = 3;
			dismissWaitDialog();
			getHelper().showMessage(R.string.add_camera_gettoken_fail);
			return;
		}
		getTempToken(ssid, password, mode);
	}

	/**
	 * Calls WifiManager's isWifiApEnabled by reflection; if the method is missing or the call
	 * throws, this returns false and the hotspot is treated as off.
	 */
	public boolean isWifiApEnabled() {
		try {
			WifiManager wifiManager = (WifiManager) getApplication().getApplicationContext().getSystemService("wifi");
			Method method = wifiManager.getClass().getMethod("isWifiApEnabled", new Class[0]);
			method.setAccessible(true);
			return ((Boolean) method.invoke(wifiManager, new Object[0])).booleanValue();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Applies the current flag_showpsd rather than flipping it, then puts the cursor after the
	 * last character.
	 */
	final void toggleShowpsd() {
		if (flag_showpsd) {
			edtKEY.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			eyeImg.setBackgroundResource(R.mipmap.com_eye);
		} else {
			edtKEY.setTransformationMethod(PasswordTransformationMethod.getInstance());
			eyeImg.setBackgroundResource(R.mipmap.com_eye_gray);

		}
		edtKEY.setSelection(edtKEY.getText().length());
	}

	/**
	 * api23的动态权限, android 新的权限管理
	 */
	private void checkPermission() {
		// From API 23, location permission has to be granted at run time before the connected SSID
		// can be read.
		if (Build.VERSION.SDK_INT >= 23) {
			int checkCallPhonePermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {

				DialogHelper dialogHelper = DialogHelper.getInstance();
				// Without the permission, fillSsid is not called here; the dialog callback takes
				// over.
				dialogHelper.showPermissionDialog(this, new LocationPermissionCallback(this));

			} else {
				// 权限已经赋予
				fillSsid();
			}

		} else {
			// 默认已经赋予
			fillSsid();
		}

	}

	private void fillSsid() {

		wifiAdmin = new WifiAdmin(this);
		mUserSelectedWifiSsid = wifiAdmin.getSSID();
		wifiAdmin.getConfiguration();
		// Android reports the SSID in quotes, so "\"Home\"" becomes Home; the length check leaves
		// a bare "\"\"" as it is.
		if (mUserSelectedWifiSsid != null && mUserSelectedWifiSsid.startsWith("\"") && mUserSelectedWifiSsid.length() > 2) {
			mUserSelectedWifiSsid = mUserSelectedWifiSsid.substring(1, mUserSelectedWifiSsid.length() - 1);
		}

		edtSSID.setText(mUserSelectedWifiSsid);

		// With a hotspot running, the phone's own Wi-Fi name is not used, so the field is cleared
		// for manual entry.
		if (isWifiApEnabled()) {
			edtSSID.setText("");
			edtSSID.setHint(R.string.add_sonic_setupwifi_name);
		} else if (mUserSelectedWifiSsid.equals("<unknown ssid>") || mUserSelectedWifiSsid.equals("NULL")) {
			edtSSID.setText("");
			edtSSID.setHint(R.string.add_sonic_setupwifi_name);
			if (!isWiFiActive(this)) {
				DialogHelper dialogHelper = DialogHelper.getInstance();

				dialogHelper.showConfirmDialogWithCancel(this, null, getString(R.string.notify_tip_yes), getString(R.string.add_wifi_disconnect),
						new WifiSettingsClickListener2(this), null);
			} else {
				DialogUtil.getInstance().showTextTipDialog(this, getString(R.string.add_sonic_getssid_fail), getString(R.string.ok), null);
			}

		} else {
			// A real SSID was read, so the field is locked: disabled, not focusable and without a
			// key listener.
			edtSSID.setEnabled(false);
			edtSSID.setFocusable(false);
			edtSSID.setKeyListener(null);
		}

		// The check is on upper-cased text: "home_5g" becomes "HOME_5G" and matches, while
		// "Home5G" does not.
		if (edtSSID.getText().toString().toUpperCase().contains("_5G")
				|| edtSSID.getText().toString().toUpperCase().contains("-5G") == true) {
			DialogHelper dialogHelper = DialogHelper.getInstance();

			dialogHelper.showConfirmDialogWithCancel(this, null, getString(R.string.notify_tip_yes), getString(R.string.add_sonic_config_5g_tip),
					new WifiSettingsRetryClickListener(this), null);
		}

		edtKEY.requestFocus();
		// The password field takes focus while the soft keyboard stays hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The password is looked up under the SSID; an empty result leaves the field as it is.
		String wifiPwd = mPreferenceUtil.getString(mUserSelectedWifiSsid);
		if (!StringUtils.isEmpty(wifiPwd)) {
			edtKEY.setText(wifiPwd);
		}

		toggleShowpsd();

		// 播放声音
		SoundPoolUtil.getInstance().play(this, 6);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only logs. fillSsid is reached through checkPermission when onResume runs again.
		Log.d("guo..", "onRequestPermissionsResult:" + requestCode);
	}

}
