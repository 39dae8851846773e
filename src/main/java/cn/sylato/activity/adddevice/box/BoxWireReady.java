/*
 * Guides the user through adding a relay box in steps that are shown and hidden one at a time. The
 * phone must first be on a Wi-Fi network whose SSID contains "URelay". A LAN search then finds the
 * box, and the box is connected through connectHandler. Its Wi-Fi scan results are parsed into
 * wifiList, and the chosen network and key are sent to it. The device is then registered with the
 * cloud server. Device-state, device-list and IO-control callbacks arrive through relay singletons
 * and are turned into uiHandler messages. boxUid, boxDevice, wifiInfo and startFlag carry the
 * progress between these callbacks.
 */
package cn.sylato.activity.adddevice.box;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.LocalInfo;
import cn.sylato.bean.WifiInfo;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.MD5Util;
import cn.sylato.util.NetBroadcastReceiver;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.util.WifiAdmin;
import cn.sylato.widget.BoxDeviceListAdapter;
import cn.sylato.widget.DialogUtil;
import cn.sylato.widget.WifiListAdapter;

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
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * The three callback interfaces only reach this activity after searchRepeater registers it with
 * the relay singletons, so no discovery, state or IO result is delivered before that call.
 */
public class BoxWireReady extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,DeviceListCallback,DeviceStateCallback,IOCtrlCallback
{
	
	@BindView(R.id.area_tv)
	public TextView areaTv;

	/**
	 * Null until the first LAN search result. DeviceListCallbackInterface then adopts that uid and
	 * ignores reports for any other uid afterwards.
	 */
	String boxUid;
	String boxToken;
	/**
	 * Set in the next_btn_3 branch and again in connecctBox. It is sent to the server as login_pwd
	 * and stored as the box's viewPassword when ioType 33 arrives.
	 */
	String password;
	
	@BindView(R.id.image_qr_box)
	public ImageView qrImg;
	
	@BindView(R.id.connect_wifi_tip_tv)
	public TextView connectWifiTipTv;

	@BindView(R.id.bell_lv)
	public ListView bellLv;
	/**
	 * Taken from byte 4 of the ioType 35 payload, then clamped to the number of whole 24-byte
	 * entries that were actually received.
	 */
	private int bellCount;
	List<CameraConnection>bellDeviceList=new ArrayList<>();
	@BindView(R.id.edt_name_box)
	public TextView nameEt;
	
	String country;
	int familyId;
	/**
	 * Created or loaded in connecctBox. Most later steps dereference it, so they require a box
	 * connection to have been made first.
	 */
	CameraConnection boxDevice;
	boolean isReplaceSetup;
	WifiInfo wifiInfo;
	LocalInfo localInfo;
	private ObjectAnimator objectAnimator;
	
	@BindView(R.id.search_top_img)
	public ImageView searchTopImg;
	@BindView(R.id.search_top_img1)
	public ImageView searchTopImg1;
	
	@BindView(R.id.edt_key)
	public EditText edtKEY;
	
	@BindView(R.id.device_info_tip_tv)
	public TextView deviceInfoTipTv;

	@BindView(R.id.wifi_tip_tv)
	public TextView wifiTipTv;
	
	@BindView(R.id.refresh_bell_tv)
	public TextView refreshBellTv;
	
	@BindView(R.id.wifi_list_lv)
	public ListView wifiLv;

	@BindView(R.id.setting_wifi_tv)
	public TextView settingWifiTv;
	
	@BindView(R.id.refresh_wifi_tv)
	public TextView refreshWifiTv;
	
	@BindView(R.id.wifi_name_tip_tv)
	public TextView wifiNameTipTv;
	
	BoxDeviceListAdapter adapter;
	WifiListAdapter wifiListAdapter;
	
	List<LocalInfo> localInfos;
	ProgressDialog connectProgressDialog;
	private PopupWindow deviceNamePopWindow;
	
	int maxSetupCount=3;
	int setupCount=0;
	List<WifiInfo> wifiList=new ArrayList<WifiInfo>();
	DeviceDatabase deviceDB;
	private boolean isExistFailed;
	
	/**
	 * 1 during the first pass: when the box comes online on the LAN, a Wi-Fi scan is requested.
	 * next_btn_3c sets it to 2; after that, coming online sends message 12, and the second group
	 * of device states ends the activity instead of reconnecting.
	 */
	int startFlag=1;
	/**
	 * Each Handler delegates to its own Callback object holding this activity. They are built with
	 * no explicit Looper, so they use the looper of the thread that constructs the activity.
	 */
	Handler addHandler = new Handler(new BoxWireReadyTaskHandler(BoxWireReady.this));
	Handler setupHandler = new Handler(new BoxWireReadyCountHandler(BoxWireReady.this));
	Handler uiHandler = new Handler(new BoxWireReadyUiHandler(BoxWireReady.this));
	Handler connectHandler = new Handler(new ConnectBoxHandler(BoxWireReady.this));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is installed before super.onCreate. The @BindView fields are read immediately
		// afterwards by rotation() and initView().
		setContentView(R.layout.activity_add_box_wire);
		super.onCreate(savedInstanceState);
		
	    // Every step button shares this activity as its click listener; onClick tells them apart
	    // by view id.
	    findViewById(R.id.next_btn_1).setOnClickListener(this);
	    findViewById(R.id.next_btn_2a).setOnClickListener(this);
	    findViewById(R.id.next_btn_3).setOnClickListener(this);
	    findViewById(R.id.next_btn_3b).setOnClickListener(this);
	    findViewById(R.id.next_btn_3c).setOnClickListener(this);
	    findViewById(R.id.no_btn_3c).setOnClickListener(this);
	    findViewById(R.id.next_btn_4).setOnClickListener(this);
	    findViewById(R.id.finish_btn).setOnClickListener(this);
	    findViewById(R.id.add_area_ll).setOnClickListener(this);
	    findViewById(R.id.add_area_tv).setOnClickListener(this);
	    
	    findViewById(R.id.refresh_tv).setOnClickListener(this);
	    findViewById(R.id.setting_wifi_tv).setOnClickListener(this);
	    findViewById(R.id.refresh_wifi_tv).setOnClickListener(this);
		deviceDB = new DeviceDatabase(this);
		rotation();
		initView();
	}
	/**
	 * Spins searchTopImg1 from its current angle to 359 degrees every 2 seconds, repeating
	 * indefinitely (repeat count -1). The linear interpolator keeps the spin speed constant.
	 */
	private void rotation() {
		objectAnimator = ObjectAnimator.ofFloat(
				searchTopImg1, "rotation",
				new float[] {359f});
		objectAnimator.setDuration(2000);
		objectAnimator.setRepeatCount(-1);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		objectAnimator.setInterpolator(linearInterpolator);
		objectAnimator.start();
	}
	private void initView() {
		setTitle(getString(R.string.add_repeater));

		adapter = new BoxDeviceListAdapter(this);
		bellLv.setAdapter(adapter);
		
		
		// wifiList is handed to the adapter once here. Later scans clear and refill the same list
		// object.
		wifiListAdapter = new WifiListAdapter(this);
		wifiLv.setAdapter(wifiListAdapter);
		wifiListAdapter.setData(wifiList);
		wifiLv.setOnItemClickListener(this);
		
	}
	
	
	/**
	 * The listeners are registered before the search starts, so the first discovery callback
	 * cannot be missed. Message 10 is posted after 60 s and is withdrawn by stopSearchRepeater, so
	 * it fires only if the search is still running.
	 */
	final void searchRepeater(){
		Log.d("guo..", "搜索中继....");
		DeviceStateCallbackRelay.getInstance().setListener(this);
		DeviceListCallbackRelay.getInstance().setListener(this);
		IOCtrlCallbackRelay.getInstance().setListener(this);
		UBICAPIs.p4p_client_startlansearch(2, 60, 1000);
		uiHandler.sendEmptyMessageDelayed(10, 60*1000);
	}
	/**
	 * onDestroy also calls this, even when no search was ever started.
	 */
	private void stopSearchRepeater() { 
		UBICAPIs.p4p_client_stoplansearch();
		uiHandler.removeMessages(10);
	}
	
	/**
	 * Step 3b is the only step that steps back within the activity (to 3a). From any other step,
	 * back closes the activity.
	 */
	private void goBack(){
		if (this.findViewById(R.id.step_3b_ll).getVisibility() == View.VISIBLE) {
			this.findViewById(R.id.step_3a_ll).setVisibility(View.VISIBLE);
			this.findViewById(R.id.step_3b_ll).setVisibility(View.GONE);
		} else {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.setting_wifi_tv:
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			break;
		case R.id.refresh_wifi_tv:
			// Message 15 fires after 15 s only if no scan result arrives, because the ioType 45
			// branch clears every pending uiHandler message.
			uiHandler.sendEmptyMessageDelayed(15, 15*1000);
			showWaitDialog();
			getSsidList();
			break;
		case R.id.refresh_tv:
			// getDeviceList needs boxDevice. The reply is handled by the ioType 35 branch.
			showWaitDialog();
			getDeviceList();
			break;
		case R.id.no_btn_3c:
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			break;
		case R.id.next_btn_3c:
			// Switching startFlag to 2 changes how the later LAN-online and disconnect states are
			// handled. Message 11 (180 s) is withdrawn when the box comes online again or in
			// onActivityResult.
			startFlag = 2;
			uiHandler.sendEmptyMessageDelayed(11, 180*1000);
			uiHandler.sendEmptyMessage(14);
			findViewById(R.id.step_3d_ll).setVisibility(View.GONE);
			settingWifiTv.setClickable(false);
			searchRepeater();
			break;
			
		case R.id.next_btn_1:
			wifiTipTv.setText(String.format(getString(R.string.add_repeat_tip_17),"URelay"));
			findViewById(R.id.step_2a_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.step_1_ll).setVisibility(View.GONE);
			setTitle(getString(R.string.add_repeater_title_1));
			WifiAdmin wifiAdmin = new WifiAdmin(this);
			// If the phone is already on a URelay network with checkState() equal to 3, the manual
			// step is skipped and the search starts straight away. Otherwise step 2a stays visible
			// so the user can switch networks.
			if (wifiAdmin.getSSID().contains("URelay")
					&& (wifiAdmin.checkState() == 3)) {
				showWaitDialog();
				uiHandler.sendEmptyMessage(2);
				uiHandler.sendEmptyMessageDelayed(16, 30*1000);
				searchRepeater();
			} else {
				findViewById(R.id.step_2a_ll).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.next_btn_2a:
			// Re-checks the network after the user was asked to switch. If it still does not
			// qualify, only a tip dialog is shown and the step does not change.
			WifiAdmin recheckWifiAdmin = new WifiAdmin(this);
			setTitle(getString(R.string.add_repeater_title_1));
			if (recheckWifiAdmin.getSSID().contains("URelay")
					&& (recheckWifiAdmin.checkState() == 3)) {
			    findViewById(R.id.step_1_ll).setVisibility(View.GONE);
				findViewById(R.id.step_2a_ll).setVisibility(View.GONE);
				showWaitDialog();
				uiHandler.sendEmptyMessage(2);
				searchRepeater();
				uiHandler.sendEmptyMessageDelayed(16, 30*1000);
			} else {
				DialogHelper.getInstance().showTextTipDialog(this, String.format(getString(R.string.add_repeat_tip_17),"URelay"),
				getString(R.string.ok), null);
			}
			break;
		case R.id.next_btn_3b:
			// wifiInfo comes from onItemClick. When its authMode is 6, no key is required.
			// Otherwise the key must be non-empty and at least 8 characters long before setWifi is
			// sent. The box's completion of the switch arrives as ioType 129.
			if(wifiInfo.authMode!=6){
				if(StringUtils.isEmpty(edtKEY.getText().toString())){
					getHelper().showMessage(R.string.add_repeat_tip_22);
					return;
				}
				if(edtKEY.getText().toString().length()<8){
					getHelper().showMessage(R.string.password_tooshort_8);
					return;
				}
			}
			uiHandler.sendEmptyMessageDelayed(11, 180*1000);
			uiHandler.sendEmptyMessage(14);
			boxDevice.deviceStatus.setWifi(wifiInfo.ssid, edtKEY.getText().toString(), wifiInfo.authMode);
			break;
		case R.id.next_btn_3:
		
			// A fresh password is derived on every press: characters 8 to 23 of the MD5 string of
			// the user name concatenated with a random long. It is generated before the name and
			// area checks, so a rejected press still replaces it.
			password = MD5Util.string2MD5(getHelper().getConfig("USER_NAME")+new SecureRandom().nextLong()).substring(8, 24);
				if ((nameEt.getText().toString().length() == 0)) {
					getHelper().showMessage(getString(R.string.add_input_name));
					return;
				}
				if (country == null) {
					getHelper().showMessage(getString(R.string.add_select_area));
					return;
				}
				
				showConnectDialog(getString(R.string.add_repeat_tip_20));
				// Message 1 is queued for 5 s. The ioType 33 branch removes it and sends it
				// immediately instead, so it is never delivered twice.
				uiHandler.sendEmptyMessageDelayed(1, 5000);
				addDeviceToServer();
			break;
		case R.id.next_btn_4:
			// Builds the QR code for the box's own network, asks the box for its device list, and
			// triggers formatExtStorage before moving to step 4a.
			createDefaultQRImage();
			boxDevice.deviceStatus.sendActionRequest();
			boxDevice.deviceStatus.formatExtStorage();
			findViewById(R.id.step_4_ll).setVisibility(View.GONE);
			findViewById(R.id.step_4a_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.foot).setVisibility(View.GONE);

			setTitle(getResources().getString(R.string.add_device_2));
			break;
		case R.id.add_area_tv:
		case R.id.add_area_ll:
			showAreaDialog();
			break;
		case R.id.back:
			goBack();
			break;
			
		case R.id.finish_btn:
			gotoMain(0);
			break;
		}
	}
	
	/**
	 * Requires localInfos to be populated; one row is shown per entry. Item clicks go to
	 * BoxWireAreaListener, which receives the popup so it can close it.
	 */
	private void showAreaDialog() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_area, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,DialogUtil.dip2px(UbiaApplication.context, 300), LayoutParams.WRAP_CONTENT,true);
        popupWindow.setContentView(contentView);
        ListView listView = ((ListView)contentView.findViewById(R.id.family_lv));
        
        String[] familyNames=new String[localInfos.size()];
        for(int i=0;i<localInfos.size();i++){
        	familyNames[i]=localInfos.get(i).getLocalName();
        }
        listView.setOnItemClickListener(new BoxWireAreaListener(this, popupWindow));
        ArrayAdapter<String> adpater = new ArrayAdapter<String>(this,
        		android.R.layout.simple_list_item_1, familyNames);

        listView.setAdapter(adpater);
        popupWindow.showAsDropDown(findViewById(R.id.add_area_ll));
	}	
	
	/**
	 * The country code is upper-cased. next_btn_3 refuses to continue while country is still null,
	 * so an area must be chosen before registration.
	 */
	final void setArea(LocalInfo localInfo){
		this.country = localInfo.getCountry_code().toUpperCase();
		this.familyId = localInfo.getId();
		Log.d("guo..Country_code:", country);
	}
	
	public void showDeviceName(View v){
		showNameDialog();
	}
	private void showNameDialog() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_name, null);
		deviceNamePopWindow = new PopupWindow(contentView,DialogUtil.dip2px(UbiaApplication.context, 350), LayoutParams.WRAP_CONTENT,true);
		deviceNamePopWindow.setContentView(contentView);
		deviceNamePopWindow.showAsDropDown(findViewById(R.id.device_name_ll));
	}	
	
	/**
	 * Each name is reachable from both its row layout and its text view. The popup is dismissed
	 * here, so showNameDialog must have run first.
	 */
	public void selectName(View view){
		if(view.getId()==R.id.name_1_ll || view.getId()==R.id.name_1_tv){
			nameEt.setText(R.string.frontdoor);
		}
		if(view.getId()==R.id.name_2_ll || view.getId()==R.id.name_2_tv){
			nameEt.setText(R.string.livingroom);
		}
		if(view.getId()==R.id.name_3_ll || view.getId()==R.id.name_3_tv){
			nameEt.setText(R.string.backdoor);
		}
		deviceNamePopWindow.dismiss();
	}
	
	
	
	/**
	 * A box already stored in the local database is reused and treated as a replacement setup.
	 * Otherwise a new connection is created and named from the name field. The password is the uid
	 * from index 12 onward; for example, a 20-character uid gives an 8-character password.
	 */
	final void connecctBox(){
	   boxDevice = new DeviceDatabase(this).getBoxDevice(boxUid);
		if (boxDevice != null) {
			isReplaceSetup = true;
			boxDevice.deviceInfo.viewPassword="admin";
		} else {
			boxDevice=new CameraConnection(this,boxUid,"admin");
			password=boxDevice.uid.substring(12);
			boxDevice.deviceInfo.nickName=nameEt.getText().toString();
		}
		password=boxDevice.uid.substring(12);
		boxDevice.connectWithOptions(false, false);
		
	}
	
	/**
	 * Sets isReplaceSetup from the local database lookup before connecting, so the flag matches
	 * the uid being connected.
	 */
	private void connectAndAddBox(CameraConnection mCamera) {
		if (hasExist(mCamera.uid)) {
			isReplaceSetup = true;
		} else {
			isReplaceSetup = false;
		}
		Log.d("guo..", "connectAndAddBox:"+mCamera.uid+"."+mCamera.connected);

			mCamera.connectWithOptions(false, false);
			
			
		
		
	}
	
	
	/**
	 * The connection work runs on a new ConnectBoxThread, not on the calling thread.
	 */
	final void setupDevice(CameraConnection mCamera){
		new ConnectBoxThread(this, mCamera).start();
		
	}
	
	
	/**
	 * The dialog is created once and reused; only its message changes. Displaying it is left to
	 * uiHandler message 0.
	 */
	public void showConnectDialog(String msg) {
		if (connectProgressDialog == null) {
			connectProgressDialog = new ProgressDialog(this);
			connectProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			connectProgressDialog.setCanceledOnTouchOutside(false);
		}
		connectProgressDialog.setMessage(msg);
		uiHandler.sendEmptyMessage(0);
	}

	
	/**
	 * Requests only page 1 of the device list, using the stored token. The response goes to
	 * DeviceListResponseHandler.
	 */
	final void loadMyCameraListFromWebServer() {
		String token = getHelper().getConfig("TOKEN");
		DeviceListJsonBean.DeviceList deviceList=new DeviceListJsonBean().new DeviceList();
		deviceList.setPage(1);
		deviceList.setToken(token);
		ApiRequestManager.getInstance().getDeviceList(this, deviceList, new DeviceListResponseHandler(this));
	}

	/**
	 * Type 1 is fixed here. The model number is read from the connected box, so boxDevice must be
	 * non-null.
	 */
	final void addDeviceToServer() {
		int type=1;
		addDeviceToServer(boxUid,nameEt.getText().toString(),country,password,type,String.valueOf(boxDevice.deviceInfo.modelNum));
	}
	/**
	 * The login id is always "admin". The time zone offset is sent in seconds. The family id comes
	 * from localInfo, and the firmware version and dev_func come from the box's reported info.
	 * AddDeviceResponseHandler receives the uid so it can match the response to this device.
	 */
	private void addDeviceToServer(String uid,String name,String location, String password,int type,String modelNum) {
		Log.d("guo..", "addDeviceToServer...");
		DeviceAddBean deviceCreateParams=new DeviceAddBean();
		deviceCreateParams.setToken(getHelper().getConfig("TOKEN"));
		deviceCreateParams.setDevice_uid(uid);
		deviceCreateParams.setType(type);
		deviceCreateParams.setName(name);
		deviceCreateParams.setBelong("");
		deviceCreateParams.setLocation(location);
		deviceCreateParams.setModel_num(modelNum);
		deviceCreateParams.setLogin_id("admin");
		deviceCreateParams.setLogin_pwd(password);
		deviceCreateParams.setTime_diff(UbiaUtil.getTimeZoneDiffSec());
		deviceCreateParams.setFamily_id(localInfo.getId());
		deviceCreateParams.setVersion(boxDevice.deviceInfo.firmwareVersion);
		deviceCreateParams.setDev_func(boxDevice.deviceInfo.dev_func);
		ApiRequestManager.getInstance().addDevice(this, deviceCreateParams, new AddDeviceResponseHandler(this,uid));
	}
	
	
	private boolean hasExist(String uid) {
       return new DeviceDatabase(this).getDevice(uid)!=null;
	}
	
	
	

	/**
	 * Message 15 is a 10-second fallback. The reply is handled by the ioType 35 branch, which
	 * removes uiHandler message 1 and dismisses the wait dialog.
	 */
	private void getDeviceList() {
		Log.d("guo..", "搜索设备列表");
		uiHandler.sendEmptyMessageDelayed(15, 10*1000);
		boxDevice.deviceStatus.sendActionRequest();
	}
	/**
	 * The list is cleared first so old and new scans never mix. Without a box connection only the
	 * clearing happens. wifiList is refilled only by the ioType 45 branch of IOCtrlResultCallback.
	 */
	final void getSsidList(){
		Log.d("guo..", "搜索Wifi列表");
		wifiList.clear();
		if(boxDevice!=null){
			boxDevice.deviceStatus.getScheduleRecordConfig();
		}
	}
	
	
	/**
	 * Builds an API client from the stored token and token secret.
	 */
	private CloudApiClient getHttpToken() {
		String token = getHelper().getConfig("TOKEN");
		String token_secret = getHelper().getConfig("TOKEN_SECRET");
		CloudApiClient httpClient = new CloudApiClient(token, token_secret);
		return httpClient;
	}
	private void createDefaultQRImage() {
		// The SSID is "URelay-" followed by the first 4 characters of the uid. The key is the uid
		// from index 12 onward, upper-cased; for a 20-character uid that is 8 characters.
		String ssid="URelay-"+boxUid.substring(0, 4);
		char i = (char) boxUid.length();
		String psaaword=boxUid.substring(12);
		psaaword=psaaword.toUpperCase();
		char j = (char) psaaword.length();
		createRelayQrCode(ssid, i, psaaword, j);
	}
	
	
	// Content: ";" + ssid + key length + key + uid length + uid, lengths offset by '0'
	final void createRelayQrCode(String ssid,int i,String key,int j){
			// Each length is written as a single character offset by 48 ('0'): a key of length 8
			// becomes '8', and a uid of length 20 becomes 'D'. The uid length is taken from boxUid
			// directly.
			String ghn = ";"+ssid + (char) (j+48) + key + (char) (boxUid.length()+48) + boxUid;
			try {
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				// Encodes a 640 by 640 QR matrix with a UTF-8 character-set hint.
				BitMatrix matrix = new QRCodeWriter().encode(ghn,
						BarcodeFormat.QR_CODE, 640, 640, hints);
				int width = matrix.getWidth();
				int height = matrix.getHeight();
				int[] pixels = new int[width * height];
				// Every module is mapped to opaque black or opaque white in row-major order,
				// matching the stride passed to setPixels.
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (matrix.get(x, y)) {
							pixels[y * width + x] = 0xff000000;
						} else {
							pixels[y * width + x] = 0xffffffff;
						}
					}
				}

				Bitmap bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				qrImg.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	
	final void gotoMain(int flag){
		// Message 7 is sent only when flag is 1 and isExistFailed is set. In every case, RESULT_OK
		// is set and message 1 is sent before finish.
		if(flag==1&&isExistFailed){
			uiHandler.sendEmptyMessage(7);
		}
		setResult(Activity.RESULT_OK);
		// The box is disconnected before the local device database is synced.
		if(boxDevice!=null){
			boxDevice.disconnect();
			new DeviceDatabase(this).syncDevices();
		}
		uiHandler.sendEmptyMessage(1);
		finish();
	}
	
	@Override
	public void DeviceListCallbackInterface(String uid,int net_type) {
		Log.d("guo..", "搜索到中继...."+uid+".."+boxUid);

		if(boxUid==null||boxUid.equals(uid)){
			boxUid=uid;
			stopSearchRepeater();
			if(!connectHandler.hasMessages(0)){
				connectHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}
	@Override
	public void DeviceStateCallbackToUiInterface(String uid, int pid) {

		// States 3, 4 and 5 are handled as the box coming online on the LAN. States 6, -2013,
		// -2004 and -2003 share a second branch. The uid is assumed to be non-null.
		switch (pid) {
		case 3:
		case 4:
		case 5:
			Log.d("guo..", "局域网上线:"+uid);
			if(uid.equals(boxUid)){
				if(startFlag==1){
					Log.d("guo..", "局域网上线，开始搜索wifi");
					getSsidList();
				}else{
					uiHandler.removeMessages(11);
					Log.d("guo..", "局域网上线，配置中继页面");
					uiHandler.sendEmptyMessage(12);
				}
			}
			break;
		case -2005:
			uiHandler.sendEmptyMessage(8);
			break;
		case 6:
		case -2013:
		case -2004:
		case -2003:
			// Requires boxDevice to exist. With startFlag 2 the activity sends message 6 and
			// finishes; otherwise it reconnects.
			if(uid.equals(boxDevice.uid)){
				if(startFlag==2){
					Log.d("guo..", "连接中继超时");
					uiHandler.sendEmptyMessage(6);
					gotoMain(0);
				}else{
					boxDevice.connect();
				}
			}
			
			break;
		default:
			break;
		}
	}
	@Override
	public void DeviceLoginCallbackToUiInterface(String uid, byte[] authKey,String password) {

	}
	@Override
	public void IOCtrlResultCallback(int result, int cameraIndex,
			int ioType, byte[] data, int dataType) {
		// Dispatches on ioType. For 131, the raw payload is forwarded unparsed as message 19.
		if (ioType == 131) {
			Message msg = new Message();
			msg.obj = data;
			msg.what = 19;
			uiHandler.sendMessage(msg);
		}
		// The box has finished switching networks. It is disconnected before the phone rejoins the
		// chosen Wi-Fi.
		if (ioType == 129) {
			Log.d("guo..", "中继切网完成");
			boxDevice.disconnect();
			connectWifi();
		}
		// Pending addHandler message 0 is cancelled before the server registration starts.
		if (ioType == 43) {
			Log.d("guo..", "配置设备完成");
			addHandler.removeMessages(0);
			addDeviceToServer();
		}
		if(ioType== 37){
			Log.d("guo..", "添加设备完成");
		}
		if(ioType == 33) {
			addHandler.removeMessages(0);
			Log.d("guo..", "配置中继完成");
			// The generated password becomes the box's view password. Message 1 is removed before
			// being resent so the 5-second one from next_btn_3 cannot fire again.
			boxDevice.deviceInfo.viewPassword=password;
			uiHandler.removeMessages(1);
			uiHandler.sendEmptyMessage(1);
			uiHandler.sendEmptyMessage(17);
		} else if (ioType == 45) {
			// Clearing every pending uiHandler message also cancels timeouts such as 11, 15 and
			// 16. Message 16 is then sent again if the count byte is zero, but parsing still
			// continues.
			dismissWaitDialog();
			uiHandler.removeCallbacksAndMessages(null);
	    Log.d("guo..", "搜索到Wifi列表");
			// Up to 7 AP entries of 68 bytes: ssid[64], ssid length + 1, authMode, rssi, valid
			int APSize = 7;
			// Room for 7 entries of 68 bytes (476 bytes). The payload starts after an 8-byte
			// header. A shorter reply leaves zero bytes, which parse as entries with no SSID and
			// are skipped.
			byte[] APlistbody = new byte[68 * APSize];
			int len = data.length > 4 ? data[4] : 0;
			if (len == 0) {
				uiHandler.sendEmptyMessage(16);
			}
			System.arraycopy(data, 8, APlistbody, 0, payloadLength(data, APlistbody.length));
			try {
				for (int i = 0; i < APSize; i++) {
					byte[] resultBody = new byte[68];
					System.arraycopy(APlistbody, i * 68, resultBody, 0, 68);
					// The length byte holds the SSID length plus one: 5 gives 4 bytes. Values of
					// zero or less, including bytes above 127 read as negative, give an empty
					// SSID.
					int ssidLen = resultBody[64];
					if (ssidLen>0) {
						ssidLen=Math.min(ssidLen-1, 64);
					} else {
						ssidLen=0;
					}
					byte[] ssidData = new byte[ssidLen];
					System.arraycopy(resultBody, 0, ssidData, 0, ssidLen);
					String ssid = new String(ssidData, "UTF-8");
					byte authMode = resultBody[65];
					byte rssi = resultBody[66];
					byte valid = resultBody[67];
					// Only entries with valid equal to 1 and a non-empty decoded SSID are kept.
					if (ssidLen>0&& valid == 1 && ssid.length()>0) {
						WifiInfo info = new WifiInfo();
						info.ssid = ssid;
						info.rssi = rssi;
						info.authMode = authMode;
						wifiList.add(info);
					}
					Log.d("guo..", "搜索到Wifi列表,ssidLen="
							+ ssidLen + ",ssid=" + ssid + ",authMode="
							+ authMode + ".rssi=" + rssi+",valid="+valid);

				}
				// Sorted before message 9, so the list is shown already in comparator order.
				sortWifiList();
				uiHandler.sendEmptyMessage(9);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(ioType==35){
			uiHandler.removeMessages(1);
			uiHandler.sendEmptyMessage(1);
			// Byte 4 of the payload holds the reported entry count; zero is used if the data has 4
			// bytes or fewer.
			bellCount=data.length > 4 ? data[4] : 0;
			Log.d("guo..", "中继搜索到设备列表,count="+bellCount);
			// 24-byte entries: uid[20], type, reserved, net status (little endian short)
			byte[] bellBody=new byte[192];
			byte[] uidData = new byte[20];
			dismissWaitDialog();
			int bellBodyLength = payloadLength(data, bellBody.length);
			System.arraycopy(data, 8, bellBody, 0, bellBodyLength);
			bellCount = Math.max(0, Math.min(bellCount, bellBodyLength / 24));
			// The list is cleared first, so each reply replaces the previous one instead of adding
			// to it.
			bellDeviceList.clear();
			for (int i = 0; i < bellCount; i++) {
				try {
					byte[] resultBody = new byte[24];
					System.arraycopy(bellBody, i * 24, resultBody, 0, 24);
					System.arraycopy(resultBody, 0, uidData, 0, 20);
					String uid = new String(uidData, "UTF-8");
					byte type=resultBody[20];
					// The net status is a little-endian short at bytes 22 and 23. Byte 21 is not
					// read.
					short net_status=Packet.byteArrayToShort_Little(resultBody,22);
					Log.d("guo..", "中继搜索到设备列表:uid="+uid+",type="+type+",state="+net_status);
					// Each entry becomes a new, unconnected CameraConnection with the "admin" view
					// password. A failure on one entry is printed and the remaining entries are
					// still read.
					CameraConnection bell=new CameraConnection(this, uid, "admin", (byte) 0);
					bell.uid=uid;
					bell.deviceInfo.UUID=uid;
					bell.deviceInfo.UID=uid;
					bell.deviceInfo.viewPassword="admin";
					bell.deviceInfo.status=net_status;
					bellDeviceList.add(bell);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			uiHandler.sendEmptyMessage(4);
		}
		
	}
	
	/**
	 * Returns the number of bytes after the 8-byte header, capped at max. Null or data shorter
	 * than 8 bytes gives 0. For example, 100 bytes with max 476 gives 92.
	 */
	private static int payloadLength(byte[] data, int max) {
		if (data == null) {
			return 0;
		}
		return Math.max(0, Math.min(max, data.length - 8));
	}
	
	private void connectWifi() {
		// On Android 10 and later, only a tip runnable is posted to the UI thread. Earlier
		// versions register the connectivity receiver before asking WifiAdmin to join, so the
		// resulting network change is not missed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			runOnUiThread(new BoxWireReadyRelayTipRunnable(this));
		} else {
			Log.d("guo..", "netContent："+wifiInfo.ssid);
			NetBroadcastReceiver receiver = new NetBroadcastReceiver();
			IntentFilter mFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			Log.v("guo.", "connectWifi = "+wifiInfo.ssid);
			receiver.setNetConnectedListener(new WifiConnectListener(this, receiver));
			registerReceiver(receiver, mFilter);
			new WifiAdmin(this).addAndEnableNetwork(wifiInfo.ssid, edtKEY.getText().toString(), wifiInfo.authMode);
		}
	}
	
    private void sortWifiList() {
		try {
			// Sorts with WifiRssiComparator. If sorting fails, the exception is printed and the
			// list keeps its received order.
			Collections.sort(wifiList,new WifiRssiComparator(BoxWireReady.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	   // The position indexes wifiList directly, so the adapter must present the list in the same
	   // order.
	   wifiInfo=wifiList.get(position);
	   uiHandler.sendEmptyMessage(3);
	   Log.d("guo..", "选择WiFi="+wifiInfo.ssid);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and routed through goBack, so step 3b returns to step 3a
		// instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
		// Disconnects the box and clears pending uiHandler and addHandler messages before stopping
		// the LAN search.
		if (boxDevice != null) {
			boxDevice.disconnect();
		}
		uiHandler.removeCallbacksAndMessages(null);
		addHandler.removeCallbacksAndMessages(null);
		stopSearchRepeater();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reacts only when startFlag is 2 and the request code is 100. The hasMessages check keeps
		// repeated results from scheduling more than one addHandler message 1.
		if (startFlag==2&&requestCode == 100) {
		uiHandler.removeMessages(11);
		deviceInfoTipTv.setText(String.format(getString(R.string.add_repeat_tip_15), wifiInfo.ssid));
		if (!addHandler.hasMessages(1)) {
			addHandler.sendEmptyMessageDelayed(1, 15*1000);
			}
		}
	}




}
