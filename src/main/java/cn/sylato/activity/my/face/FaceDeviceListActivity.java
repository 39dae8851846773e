/*
 * Lists the device services of the logged-in account for the face feature. The adapter is bound to
 * serviceInfos once in initView. Each onResume requests the services again with the stored token;
 * DeviceServiceResponseHandler receives the reply and ServiceItemClickListener handles taps on
 * rows.
 */
package cn.sylato.activity.my.face;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.bean.json.DeviceServiceJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.widget.FaceDeviceListAdapter;

import com.cloud.api.ApiRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备选择
 */
public class FaceDeviceListActivity extends BaseActivity {

	@BindView(R.id.face_device_lv)
	public ListView deviceLv;
	/**
	 * Starts empty and is handed to the adapter in initView.
	 */
	List<DeviceServiceJsonBean.Data.SList> serviceInfos = new ArrayList<DeviceServiceJsonBean.Data.SList>();
	ApiRequestManager httpClient = ApiRequestManager.getInstance();
	FaceDeviceListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_face_device);
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	private void initData() {
	}

	private void initView() {
		setTitle(getString(R.string.face));
		adapter = new FaceDeviceListAdapter(this);
		adapter.setData(serviceInfos);
		deviceLv.setAdapter(adapter);
		deviceLv.setOnItemClickListener(new ServiceItemClickListener(this));
	}

	@Override
	public void onResume() {
		// The request runs on every resume, so the list is fetched again each time the screen
		// returns to the foreground.
		getDeviceService();
		super.onResume();
	}

	private void getDeviceService() {
		DeviceListJsonBean bean = new DeviceListJsonBean();
		// The saved login token is the only field set on the request bean.
		String token = getHelper().getConfig("TOKEN");
		bean.setToken(token);
		httpClient.requestDeviceService(this, bean, new DeviceServiceResponseHandler(this));
	}
	
}
