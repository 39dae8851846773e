/*
 * Processes the paged device-list response for MainCameraFragment and drives the fragment's paging
 * and retry state. Each full page is added to deviceList, and pageNum is bumped before the next
 * page is requested with the same loadMode. When a short page arrives or the total is reached, the
 * fragment finalizes the list and the host MainActivity's cloud list is loaded. Failures share the
 * fragment's pendingCount, which allows up to three retries before onLoadTimeout runs.
 */
package com.cysatec.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.sylato.activity.MainActivity;
import cn.sylato.bean.json.DeviceListJsonBean;

import com.cysatec.database.DeviceDatabase;
import com.cysatec.dialog.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import java.util.List;

final class DeviceListResponseHandler extends JsonHttpResponseHandler {

	final MainCameraFragment fragment;

	/**
	 * This value is passed back unchanged to requestDeviceList and handleDeviceList, so every page
	 * of one load uses the same mode.
	 */
	final int loadMode;

	DeviceListResponseHandler(MainCameraFragment fragment, int loadMode) {
		this.fragment=fragment;
		this.loadMode=loadMode;
	}

	@Override
	public void onStart() {
		super.onStart();		
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {

		super.onSuccess(statusCode, response);

		Log.d(fragment.logTag, "getMyDeviceList response:"+response.toString());

		fragment.stopRefreshing();

		if(response.optInt("code", 0)==0){

			DeviceListJsonBean.DeviceList.Result jsonBean=
					new Gson().fromJson(response.toString(),DeviceListJsonBean.DeviceList.Result.class);

			if(jsonBean.getData()!=null) {

				try
				{						
					List<DeviceListJsonBean.DeviceList.Result.DData.DList> tempItems=jsonBean.getData().getList();										
					List<DeviceListJsonBean.DeviceList.Result.DData.FirmwareVer> firmwares=jsonBean.getData().getﬁrmware_ver();

					if(fragment.loadPb!=null&&fragment.loadPb.getVisibility()==View.VISIBLE){
						fragment.loadPb.setVisibility(View.GONE);	
					}

					// Page 1 starts a fresh load, so earlier entries are dropped; later pages
					// append to the list.
					if(fragment.deviceList!=null&&fragment.pageNum==1){
						fragment.deviceList.clear();
					}

					if(tempItems!=null){							

						// An empty page stops paging at once. In this case onAllPagesLoaded and
						// the cloud list load are skipped.
						if(tempItems.size()==0){
							fragment.handleDeviceList(firmwares,loadMode);
							return;
						}

						fragment.deviceList.addAll(tempItems);

						int numPerPage=jsonBean.getData().getList().size();
						// Example: with page_num 20 and a total of 45, the pages hold 20, 20 and 5
						// devices. The first two pages are full and the list is still below 45, so
						// paging continues. The third page is short, so loading ends with 45
						// entries.
						int totalPage=jsonBean.getData().getCount().getTotal();

						// a full page came back and not all devices are loaded yet: fetch the next page
						if(numPerPage==jsonBean.getData().getCount().getPage_num()&&
								fragment.deviceList.size()!=totalPage){
							fragment.pageNum++;
							fragment.requestDeviceList(loadMode);
							return;
						}			

						fragment.onAllPagesLoaded();
						fragment.handleDeviceList(firmwares,loadMode);
						((MainActivity) fragment.getActivity()).cloudSaveVideoListFragment.loadCloudList();

					}else{
						// A null list, unlike an empty one, only refreshes the displayed list.
						fragment.refreshList();
					}

				}catch (Exception e) {
					e.printStackTrace();
				}						
			}

		}else{
			DialogHelper.getInstance().showLoginFailed(fragment.getActivity());
		}
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
		try
		{
			fragment.loadPb.setVisibility(View.GONE);					

			// A null message throws here and falls into the catch below, which retries as the last
			// branch does (retryLater).
			if(error.getMessage().contains("timed out")||error.getMessage().contains("hostname")){

				// Once pendingCount has reached 3, a further timeout or host error ends retrying.
				// Locally stored devices are shown if the database has any.
				if(fragment.pendingCount==3){
					fragment.onLoadTimeout();

					if(fragment.deviceDb==null) fragment.deviceDb=new DeviceDatabase(fragment.getActivity());

					if(fragment.deviceDb.getAllDevices().size()>0){
						fragment.refreshList();
					}

				}else{							
					fragment.pendingCount++;
					// A retry after a timeout or host error uses a 5000 ms client timeout and
					// reloads at once, with no delay.
					fragment.apiClient.httpClient.setTimeout(5000);
					fragment.reloadDevices();							
				}

			}else{
				retryLater();
			}

			Log.d(fragment.logTag, "getMyDeviceList onFailure:"+error.getMessage());

		}catch(Exception e){							
			retryLater();
		}						
	}

	/**
	 * Other failures are also retried at most three times, each one second later without holding
	 * the main thread; then the retries stop as after three timeouts.
	 */
	private void retryLater() {
		if(fragment.pendingCount<3){
			fragment.pendingCount++;
			new Handler().postDelayed(fragment::reloadDevices, 1000);
		}else{
			fragment.onLoadTimeout();
		}
	}
}
