/*
 * Lists the user's device cloud services. On create the list view gets a ServiceDeviceListAdapter
 * and an item listener. Each resume sends a token-carrying request, and its
 * DeviceServiceResponseHandler fills both serviceInfos and the adapter. Tapping a row opens
 * payment for that entry through DeviceServiceItemClickListener.
 */
package cn.sylato.activity.my.cloudservice;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.bean.json.DeviceServiceJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.widget.ServiceDeviceListAdapter;

import com.cloud.api.ApiRequestManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceServiceListActivity extends BaseActivity {

	@BindView(R.id.device_lv)
	public ListView deviceLv;

	/**
	 * Starts empty so a tap before the first reply has a list to index; the response handler
	 * replaces it.
	 */
	List<DeviceServiceJsonBean.Data.SList> serviceInfos = new ArrayList<DeviceServiceJsonBean.Data.SList>();
	ServiceDeviceListAdapter adapter;

	ApiRequestManager httpClient = ApiRequestManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_cloud);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.my_cloud));
		initView();
	}

	/**
	 * deviceLv is read here, so it must already be bound when onCreate calls this.
	 */
	private void initView() {
		adapter = new ServiceDeviceListAdapter(this);
		deviceLv.setAdapter(adapter);

		deviceLv.setOnItemClickListener(new DeviceServiceItemClickListener(this));

	}

	private void getDeviceService() {
		DeviceListJsonBean jsonBean = new DeviceListJsonBean();
		jsonBean.setToken(getHelper().getConfig("TOKEN"));
		httpClient.requestDeviceService(this, jsonBean, new DeviceServiceResponseHandler(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Requested on every resume, not only on create, so the list refreshes after returning
		// from the payment screen.
		getDeviceService();
	}
}
