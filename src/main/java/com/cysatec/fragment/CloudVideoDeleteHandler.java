/*
 * Deletes one cloud video for CloudListFragment. The handler captures the list entry when it is
 * built and shows a wait dialog while the request runs. On a zero code it removes that entry,
 * refreshes the adapter, marks the cloud list for refetch and notifies the video callback relay.
 */
package com.cysatec.fragment;

import android.util.Log;

import cn.sylato.UbiaApplication;

import com.cysatec.callback.CloudVideoCallbackRelay;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class CloudVideoDeleteHandler extends JsonHttpResponseHandler {

	final CloudListFragment fragment;

	/**
	 * This is an index into cloudFiles at construction time. It must be in range then, because
	 * List.get throws otherwise.
	 */
	final int position;

	private final Object item;

	CloudVideoDeleteHandler(CloudListFragment fragment, int position) {
		this.fragment=fragment;
		this.position=position;
		this.item=fragment.cloudFiles.get(position);
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.showWaitDialog(fragment.getActivity());
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {

		Log.d("guo..", "deleteCloud response:"+response.toString());

		// The dialog is dismissed before the code check, so it closes on both a refusal and a
		// success.
		fragment.dismissWaitDialog(fragment.getActivity());

		if(response.optInt("code", 0)!=0){

			fragment.getHelper().showMessage(response.optString("msg",""));

			return;
		}

		// Removes the entry captured when the request was made, so a reload or reorder of
		// cloudFiles while it runs does not remove a different entry.
		fragment.cloudFiles.remove(item);
		fragment.videoAdapter.setData(fragment.cloudFiles);
		UbiaApplication.isGetCloudList=true;
		CloudVideoCallbackRelay.getInstance().OnCloudVideoDownloadState(8, 100);
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {

		fragment.dismissWaitDialog(fragment.getActivity());
	}
}
