/*
 * Guides the user through adding a relay box over the LAN. A LAN search supplies the box UID, and
 * the user then picks a name and an area. The activity connects to the box, and device-state and
 * IO-control callbacks then drive cloud registration and the listing of the devices the box
 * reports. UI work is posted as numbered messages to uiHandler, and timeouts are delayed messages
 * that later replies remove. The callback relays must point at this activity, which searchRepeater
 * arranges, before any of these callbacks can arrive.
 */
package cn.sylato.activity.adddevice.box;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.LocalInfo;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.MD5Util;
import cn.sylato.util.UbiaUtil;
import cn.sylato.util.WifiAdmin;
import cn.sylato.widget.BoxDeviceListAdapter;
import cn.sylato.widget.DialogUtil;

import com.cysatec.CameraConnection;
import com.cysatec.callback.DeviceListCallback;
import com.cysatec.callback.DeviceListCallbackRelay;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.dialog.DialogHelper;
import com.cloud.api.ApiRequestManager;
import com.cloud.api.CloudApiClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ubia.IOTC.Packet;
import com.ubia.p4p.UBICAPIs;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BoxCableReady extends  BaseActivity implements View.OnClickListener, DeviceListCallback, DeviceStateCallback,
		IOCtrlCallback {

	@BindView(R.id.search_top_img)
	public ImageView searchTopImg;
	@BindView(R.id.device_name_et)
	public TextView nameEt;
	@BindView(R.id.add_area_tv)
	public TextView areaTv;
	@BindView(R.id.refresh_tv)
	public TextView refreshBellTv;
	@BindView(R.id.qr_iv)
	public ImageView qrImg;
	@BindView(R.id.setting_wifi_tv)
	public TextView settingWifiTv;
	@BindView(R.id.step_2a_tip_tv)
	public TextView wifiTipTv;
	@BindView(R.id.bell_lv)
	public ListView bellLv;

	/**
	 * List adapter for bellLv; it is created in initView.
	 */
	BoxDeviceListAdapter adapter;

	/**
	 * Connection to the box. It stays null until addBox runs, so next_btn_4, refresh and the state
	 * callbacks all depend on step 3 having finished.
	 */
	CameraConnection boxDevice;

	int familyId;

	/**
	 * Set to true when the device database already held a record for this box UID.
	 */
	boolean isReplaceSetup;

	/**
	 * Null until the first LAN search hit; after that, only hits with the same UID are accepted.
	 */
	String boxUid;

	private boolean isExistFailed;

	LocalInfo localInfo;

	/**
	 * Upper-cased country code of the chosen area; while it is null, step 3 refuses to continue.
	 */
	String country;

	String boxToken;

	/**
	 * Random 16-character login password made in addBox. It is sent to the server and becomes the
	 * connection's view password once IO type 33 arrives.
	 */
	String password;

	DeviceDatabase deviceDB;

	List<LocalInfo> localInfos;

	ProgressDialog connectProgressDialog;
	private PopupWindow deviceNamePopWindow;
	private ObjectAnimator objectAnimator;
	private int bellCount;

	/**
	 * Devices reported by the box, rebuilt from scratch on every IO type 35 reply.
	 */
	List<CameraConnection> bellDeviceList = new ArrayList<CameraConnection>();

	int maxSetupCount = 3;

	int setupCount = 0;

	Handler setupHandler = new Handler(new BoxCableCountHandler(this));

	Handler uiHandler = new Handler(new BoxCableUiHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// rotation and initView read @BindView fields, so they must stay after the layout is set
		// and after super.onCreate.
		setContentView(R.layout.activity_add_box);
		super.onCreate(savedInstanceState);
		findViewById(R.id.next_btn_1).setOnClickListener(this);
		findViewById(R.id.next_btn_2a).setOnClickListener(this);
		findViewById(R.id.next_btn_3).setOnClickListener(this);
		findViewById(R.id.next_btn_4).setOnClickListener(this);
		findViewById(R.id.finish_btn).setOnClickListener(this);
		findViewById(R.id.add_area_ll).setOnClickListener(this);
		findViewById(R.id.add_area_tv).setOnClickListener(this);
		findViewById(R.id.setting_wifi_tv).setOnClickListener(this);
		findViewById(R.id.refresh_tv).setOnClickListener(this);
		rotation();
		initView();
		deviceDB = new DeviceDatabase(this);
	}

	/**
	 * Spins searchTopImg towards 359 degrees every 2 seconds. A repeat count of -1 loops it
	 * forever, and the linear interpolator keeps the speed even, so there is no easing stop at
	 * each turn.
	 */
	private void rotation() {
		objectAnimator = ObjectAnimator.ofFloat(searchTopImg, "rotation", 359);
		objectAnimator.setDuration(2000);
		objectAnimator.setRepeatCount(-1);
		LinearInterpolator lin = new LinearInterpolator();
		objectAnimator.setInterpolator(lin);
		objectAnimator.start();
	}

	private void initView() {
		setTitle(getString(R.string.add_repeater));
		adapter = new BoxDeviceListAdapter(this);
		bellLv.setAdapter(adapter);
	}

	private void searchRepeater() {
		// The three relays must target this activity before the search starts, or the search,
		// state and IO results would go elsewhere.
		DeviceStateCallbackRelay.getInstance().setListener(this);
		DeviceListCallbackRelay.getInstance().setListener(this);
		IOCtrlCallbackRelay.getInstance().setListener(this);
		UBICAPIs.p4p_client_startlansearch(2, 60, 1000);
		// Message 12 fires after 60 seconds unless stopSearchRepeater removes it first, so finding
		// a box cancels this timeout.
		uiHandler.sendEmptyMessageDelayed(12, 1000 * 60);
	}

	private void stopSearchRepeater() {
		uiHandler.removeMessages(12);
		UBICAPIs.p4p_client_stoplansearch();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The area row and its text view both open the same area list.
			case R.id.add_area_ll:
			case R.id.add_area_tv:
				showAreaDialog();
				break;

			case R.id.finish_btn:
				gotoMain(0);
				break;

			case R.id.next_btn_1:
				wifiTipTv.setText(R.string.add_repeat_tip_32);
				findViewById(R.id.step_1_ll).setVisibility(View.GONE);
				setTitle(getString(R.string.add_repeater_title_1));
				findViewById(R.id.step_2a_ll).setVisibility(View.VISIBLE);
				WifiAdmin wifiAdmin = new WifiAdmin(this);
				if (wifiAdmin.checkState() == WifiManager.WIFI_STATE_ENABLED) {
					findViewById(R.id.step_2_ll).setVisibility(View.VISIBLE);
					searchRepeater();
				} else {
					findViewById(R.id.step_2a_ll).setVisibility(View.VISIBLE);
				}
				break;

			case R.id.next_btn_2a:
				WifiAdmin pswifiAdmin = new WifiAdmin(this);
				if (pswifiAdmin.checkState() == WifiManager.WIFI_STATE_ENABLED) {
					findViewById(R.id.step_2a_ll).setVisibility(View.GONE);
					findViewById(R.id.step_2_ll).setVisibility(View.VISIBLE);
					searchRepeater();
				} else {
					DialogHelper.getInstance().showTextTipDialog(this, getString(R.string.add_repeat_tip_32), getString(R.string.ok), (View.OnClickListener) null);
				}
				break;
			case R.id.next_btn_3:
				// The name check runs before the area check, so with both missing only the name
				// message is shown.
				if (nameEt.getText().toString().length() == 0) {
					getHelper().showMessage(getString(R.string.add_input_name));
				} else if (country == null) {
					getHelper().showMessage(getString(R.string.add_select_area));
				} else {
					findViewById(R.id.step_2_ll).setVisibility(View.GONE);
					addBox();
				}
				break;
			// Depends on boxDevice from step 3; the QR code is built from boxUid before the view
			// switches to step 4a.
			case R.id.next_btn_4:
				setTitle(getResources().getString(R.string.add_device_2));
				createDefaultQRImage();
				boxDevice.deviceStatus.formatExtStorage();
				findViewById(R.id.step_4_ll).setVisibility(View.GONE);
				findViewById(R.id.step_4a_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.foot).setVisibility(View.GONE);
				break;
			case R.id.refresh_tv:
				showWaitDialog();
				getDeviceList();
				break;
			case R.id.setting_wifi_tv:
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			default:
				break;
		}
	}

	private void showAreaDialog() {
		View popView = LayoutInflater.from(this).inflate(R.layout.dialog_area, null);
		PopupWindow typePopWindow = new PopupWindow(popView,
				DialogUtil.dip2px(UbiaApplication.context, 300), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		typePopWindow.setContentView(popView);
		ListView familyLv = (ListView) popView.findViewById(R.id.family_lv);
		// Item i shows localInfos.get(i), so a list position indexes localInfos directly.
		String[] items = new String[localInfos.size()];
		for (int i = 0; i < localInfos.size(); i++) {
			items[i] = localInfos.get(i).getLocalName();
		}
		familyLv.setOnItemClickListener(new BoxCableAreaListener(this, typePopWindow));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		familyLv.setAdapter(adapter);
		typePopWindow.showAsDropDown(findViewById(R.id.add_area_ll));
	}

	final void setArea(LocalInfo area) {
		// For example, an area code of "cn" is stored as "CN".
		this.country = area.getCountry_code().toUpperCase();
		this.familyId = area.getId();
		Log.d("guo..Country_code:", country);
	}

	public void showDeviceName(View view) {
		showNameDialog();
	}

	private void showNameDialog() {
		View popView = LayoutInflater.from(this).inflate(R.layout.dialog_device_name, null);
		deviceNamePopWindow = new PopupWindow(popView, DialogUtil.dip2px(UbiaApplication.context, 350), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		deviceNamePopWindow.setContentView(popView);
		deviceNamePopWindow.showAsDropDown(findViewById(R.id.device_name_ll));
	}

	public void selectName(View view) {
		// Each preset answers to both its row and its text view, and the popup is dismissed even
		// when the clicked ID matches none of them.
		if (view.getId() == R.id.name_1_ll || view.getId() == R.id.name_1_tv) {
			nameEt.setText(R.string.frontdoor);
		}
		if (view.getId() == R.id.name_2_ll || view.getId() == R.id.name_2_tv) {
			nameEt.setText(R.string.livingroom);
		}
		if (view.getId() == R.id.name_3_ll || view.getId() == R.id.name_3_tv) {
			nameEt.setText(R.string.backdoor);
		}
		deviceNamePopWindow.dismiss();
	}

	private void addBox() {
		if (country == null) {
			getHelper().showMessage(getString(R.string.add_select_area));
			return;
		}
		// The length is counted in bytes, not characters. With Android's UTF-8 default, 11
		// three-byte characters make 33 bytes, and the method then returns without any message.
		if (nameEt.getText().toString().getBytes().length > 32) {
			return;
		}
		// Message 6 fires after 30 seconds unless IO type 33 removes it first.
		uiHandler.sendEmptyMessageDelayed(6, 1000 * 30);
		Log.d("guo...box", "country=" + country);
		// A box already in the database is reused with its view password reset to "admin";
		// otherwise a new connection is named from the text field.
		boxDevice = new DeviceDatabase(this).getBoxDevice(boxUid);
		if (boxDevice != null) {
			isReplaceSetup = true;
			boxDevice.deviceInfo.viewPassword = "admin";
		} else {
			boxDevice = new CameraConnection(this, boxUid, "admin");
			this.boxDevice.deviceInfo.nickName = nameEt.getText().toString();
		}
		// Hashes the user name joined with a random long, then keeps characters 8 to 23 of the
		// digest string.
		password = MD5Util.string2MD5(this.getHelper().getConfig("USER_NAME")
				+ new SecureRandom().nextLong()).substring(8, 24); // 16 chars
		connectAndAddBox(boxDevice);
	}

	/**
	 * The connection result comes back through DeviceStateCallbackToUiInterface; states 4 and 5
	 * lead on to server registration.
	 */
	private void connectAndAddBox(CameraConnection camera) {
		Log.d("guo..", "connectAndAddBox:" + camera.uid + " " + camera.deviceInfo.viewPassword);
		showConnectDialog();
		camera.connectWithOptions(false, false);
	}

	/**
	 * Runs the setup in its own thread, off the UI thread.
	 */
	final void setupDevice(CameraConnection device) {
        BoxCableAddDeviceThread proccess = new BoxCableAddDeviceThread(this, device);
        proccess.start();
	}

	private void addDeviceToServer() {
		addDeviceToServer(boxUid, nameEt.getText().toString(), country, password, String.valueOf(boxDevice.deviceInfo.modelNum));
	}

	final void loadMyCameraListFromWebServer() {
		String token = getHelper().getConfig("TOKEN");
		// Asks only for page 1 of the server's device list.
		DeviceListJsonBean.DeviceList dev = new DeviceListJsonBean().new DeviceList();
		dev.setPage(1);
		dev.setToken(token);
		ApiRequestManager.getInstance().request(this, dev, new BoxCableDeviceListResponseHandler(this));
	}

	/**
	 * Add box to server
	 */
	private void addDeviceToServer(String uid, String name, String country, String pwd, String model_num) {
		DeviceAddBean request = new DeviceAddBean();
		request.setToken(getHelper().getConfig("TOKEN"));
		request.setDevice_uid(uid);
		request.setType(1);
		request.setName(name);
		request.setLocation(country);
		request.setModel_num(model_num);
		request.setBelong("");
		request.setLogin_id("admin");
		request.setLogin_pwd(pwd);
		request.setTime_diff(UbiaUtil.getTimeZoneDiffSec());
		request.setFamily_id(localInfo.getId());
		request.setVersion(boxDevice.deviceInfo.firmwareVersion);
		request.setDev_func(boxDevice.deviceInfo.dev_func);
		ApiRequestManager.getInstance().request(this, request, new BoxCableAddDeviceResponseHandler(this, uid));
	}

	private boolean hasExist(String uid) {
		return (new DeviceDatabase(this).getDevice(uid)) != null;
	}

	/**
	 * The box answers with IO type 35, which rebuilds bellDeviceList.
	 */
	private void getDeviceList() {
		Log.d("guo..", "搜索设备列表");
		boxDevice.deviceStatus.sendActionRequest();
	}

	private CloudApiClient getHttpToken() {
		String token = getHelper().getConfig("TOKEN");
		String token_secret = getHelper().getConfig("TOKEN_SECRET");
		CloudApiClient httpToken = new CloudApiClient(token, token_secret);
		return httpToken;
	}

	/**
	 * create host device qr
	 */
	private void createDefaultQRImage() {
		// For example, the UID "ABCD1234EFGH5678IJKL" gives the head "URelay-ABCD" and the tail
		// "5678IJKL" of length 8. A UID shorter than 12 characters makes substring throw.
		String uidHead = "URelay-" + boxUid.substring(0, 4);
		int totalLength = boxUid.length();
		String uidTail = boxUid.substring(12).toUpperCase();
		int bellLength = uidTail.length();
		createRelayQrCode(uidHead, totalLength, uidTail, bellLength);
	}

	final void createRelayQrCode(String uidHead, int totalLength, String uidTail, int bellLength) {
		// Each length is written as the character 48 + length: 8 becomes '8' and 20 becomes 'D'.
		// The example UID therefore yields ";URelay-ABCD85678IJKLD" followed by the full UID.
		String qrContent = ";" + uidHead + (char) ((int) bellLength + 48)
				+ uidTail + (char) ((int) boxUid.length() + 48) + boxUid;
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			/** picture size */
			int width = 640;
			/** picture size */
			int height = 640;
			BitMatrix matrix = new QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			// Fills the pixels row by row at index y * width + x, opaque black for set modules and
			// opaque white elsewhere.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			qrImg.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void gotoMain(int gotoType) {
		// Message 7 goes out only for gotoType 1 with isExistFailed set; the disconnect, result
		// -1, message 1 and finish happen on every call.
		if (gotoType == 1) {
			if (isExistFailed) {
				uiHandler.sendEmptyMessage(7);
			}
		}
		if (boxDevice != null) {
			boxDevice.disconnect();
		}
		setResult(-1);
		uiHandler.sendEmptyMessage(1);
		finish();
	}

	@Override
	public void onPause() {
		if (boxDevice != null) {
			boxDevice.disconnect();
		}
		// Passing null drops every pending message, including the 60-second and 30-second
		// timeouts, so leaving the screen abandons the flow in progress.
		uiHandler.removeCallbacksAndMessages(null);
		stopSearchRepeater();
		new DeviceDatabase(this).close();
		super.onPause();
	}

	public void showConnectDialog() {
		// The dialog is built once and reused; showing it is left to message 0 on uiHandler.
		if (connectProgressDialog == null) {
			connectProgressDialog = new ProgressDialog(this);
			connectProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			connectProgressDialog.setMessage(getText(R.string.add_connect).toString());
			connectProgressDialog.setCanceledOnTouchOutside(false);
		}
		uiHandler.sendEmptyMessage(0);
	}

	// ------------------------LAN Search-----------------------------------------------------

	@Override
	public void DeviceListCallbackInterface(String uid, int ver) {
		// The first UID found is adopted. A repeat of that UID stops the search again and sends
		// message 3 again, while other UIDs are ignored.
		if (boxUid == null || boxUid.equals(uid)) {
			boxUid = uid;
			stopSearchRepeater();
			uiHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void DeviceLoginCallbackToUiInterface(String uid, byte[] info, String status) {

	}

	@Override
	public void DeviceStateCallbackToUiInterface(String uid, int state) {
		switch (state) {
			// States -2013, -2004 and 6 for the box's own UID post message 6 and leave through
			// gotoMain(0). State -2005 posts message 8 whatever the UID.
			case -2013:
			case -2004:
				if (uid.equals(boxDevice.uid)) {
					Log.d("guo..", "连接中继超时");
					uiHandler.sendEmptyMessage(6);
					gotoMain(0);
				}
				break;
			case -2005:
				uiHandler.sendEmptyMessage(8);
				break;
			// Both 4 and 5 start server registration, so if both arrive for the box it is
			// registered twice.
			case 4:
			case 5:
				if (uid.equals(boxUid)) {
					Log.d("guo..", "局域网上线，开始添加中继");
					addDeviceToServer();
				}
				break;
			case 6:
				if (uid.equals(boxDevice.uid)) {
					Log.d("guo..", "连接中继超时");
					uiHandler.sendEmptyMessage(6);
					gotoMain(0);
				}
				break;
		}

	}

	@Override
	public void IOCtrlResultCallback(int iSessionId, int loginid, int ioType, byte[] data, int nDataSize) {
		// The raw reply is forwarded unparsed as message 13.
		if (ioType == 131) {
			Message msg = new Message();
			msg.obj = data;
			msg.what = 13;
			uiHandler.sendMessage(msg);
		}
		if (ioType == 37) {
			Log.d("guo..", "添加设备完成");
		}
		if (ioType == 33) {
			// Cancels the 30-second timeout from addBox before switching the view password to the
			// generated one.
			uiHandler.removeMessages(6);
			uiHandler.sendEmptyMessage(10);
			Log.d("guo..", "配置中继完成");
			boxDevice.deviceInfo.viewPassword = password;
			uiHandler.sendEmptyMessage(1);
		}
		if (ioType == 35) {
			// Removing message 1 before sending it again keeps only one copy queued.
			uiHandler.removeMessages(1);
			uiHandler.sendEmptyMessage(1);
			byte[] ucId = new byte[20];
			byte[] temp1 = new byte[192];
			// The list starts at byte 8 and at most 192 bytes, or 8 records of 24 bytes, are
			// copied.
			int available = (data == null) ? 0 : Math.max(0, Math.min(temp1.length, data.length - 8));
			if (available > 0) {
				System.arraycopy(data, 8, temp1, 0, available);
			}
			// The count comes from signed byte 4 and is capped by the bytes actually present. For
			// example, 56 bytes of data leave 48 available, so at most 2 records are read even if
			// byte 4 says 5; a negative count reads none.
			bellCount = (data != null && data.length > 4) ? data[4] : 0;
			bellCount = Math.min(bellCount, available / 24);
			Log.d("guo..", "中继搜索到设备列表,count=" + bellCount);
			bellDeviceList.clear();
			dismissWaitDialog();
			for (int i = 0; i < bellCount; i++) {
				try {
					// Each 24-byte record holds the UID text in bytes 0 to 19, a type in byte 20
					// and a little-endian short status in bytes 22 and 23.
					byte[] uid = new byte[24];
					System.arraycopy(temp1, i * uid.length, uid, 0, uid.length);
					System.arraycopy(uid, 0, ucId, 0, 20);
					String uidText = new String(ucId, "UTF-8");
					byte type = uid[20];
					short reserved = Packet.byteArrayToShort_Little(uid, 22);
					Log.d("guo..", "中继搜索到设备列表:uid=" + uidText + ",type=" + type + ",state=" + reserved);
					CameraConnection cameraConnection = new CameraConnection(this, uidText,
							"admin", (byte) 0);
					cameraConnection.uid = uidText;
					cameraConnection.deviceInfo.UUID = uidText;
					cameraConnection.deviceInfo.UID = uidText;
					cameraConnection.deviceInfo.status = reserved;
					cameraConnection.deviceInfo.viewPassword = "admin";
					bellDeviceList.add(cameraConnection);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Message 4 is sent only after the list has been fully rebuilt.
			uiHandler.sendEmptyMessage(4);
		}

	}
}
