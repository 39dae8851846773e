/*
 * Handles a cloud-save delete request for CloudListFragment. Starting the request shows a wait
 * dialog and toggles edit mode. On success the current day is reloaded and its files are pushed to
 * the adapter.
 */
package com.cysatec.fragment;

import android.util.Log;

import cn.sylato.util.DateUtil;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class CloudSaveDeleteHandler extends JsonHttpResponseHandler {

	final CloudListFragment fragment;

	CloudSaveDeleteHandler(CloudListFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onStart() {

		super.onStart();

		fragment.showWaitDialog(fragment.getActivity());

		fragment.toggleEditMode();				
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {

		Log.d("guo..", "deleteCloud response:"+response.toString());

		// A non-zero code means the server refused: the dialog is closed and the server's msg is
		// shown. A missing code counts as 0, which is success.
		if(response.optInt("code", 0)!=0){

			fragment.dismissWaitDialog(fragment.getActivity());

			fragment.getHelper().showMessage(response.optString("msg",""));

			return;
		}

		// The displayed date text is converted to milliseconds and narrowed to int for loadDay.
		long tm=DateUtil.formatToCloudSaveDateStyleMs(fragment.dateText);

		fragment.loadDay((int) tm);		
		fragment.videoAdapter.setData(fragment.cloudFiles);
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		fragment.dismissWaitDialog(fragment.getActivity()); 
	}
}
