/*
 * Shows the faces stored for one device and lets the user add, rename or delete them. The device
 * uid comes from the "uid" extra and its zone from the local device database, and both go with
 * every FaceApi call. Each onResume reloads the list through FaceListResponseHandler, and deletes
 * go through FaceListRefreshHandler. showEmptyLayout switches between the list and the empty view,
 * and row actions from the adapter arrive through onDel and onModify, indexed by position into
 * faceResultList.
 */
package cn.sylato.activity.my.face;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.FaceResult;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.widget.FaceListAdapter;

import com.cysatec.database.DeviceDatabase;
import com.cloud.api.CloudApiClient;
import com.service.face.FaceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸列表 相关
 */
public class FaceListActivity extends BaseActivity implements FaceListAdapter.onSwipeListener{

	@BindView(R.id.face_add_btn)
	public Button addBtn;
	@BindView(R.id.face_lv)
	public ListView faceLv;
	@BindView(R.id.MyprogressBar)
	public ProgressBar progressBar;

	FaceListAdapter faceListAdapter;
	public static int MODIFY_CODE = 1;
	int zoneId;
	CloudApiClient httpClient = new CloudApiClient();
	FaceApi faceHttpService = FaceApi.getInstance(this);
	List<FaceResult> faceResultList = new ArrayList<>();
	private String faceUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_face_list);
		super.onCreate(savedInstanceState);
		faceUid = getIntent().getStringExtra("uid");
		// The uid must exist in the local device database, because deviceInfo is read from the
		// lookup result directly.
		zoneId = new DeviceDatabase(this).getDevice(faceUid).deviceInfo.zoneid;
		Log.d("guo..face", "uid:"+faceUid);
		initView();
	}

	final void showEmptyLayout(boolean isEmptyDeviceList, boolean isEmptyFace) {
		Log.d("guo..face", "isEmptyDeviceList:"+isEmptyDeviceList+",isEmptyFace:"+isEmptyFace);
		// With no faces and no devices, the empty view shows and the add button is hidden. With no
		// faces but devices present, the button keeps its current visibility. Any faces show the
		// list and the button.
		if (isEmptyFace) {
			findViewById(R.id.face_empty_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.face_list_rl).setVisibility(View.GONE);
			if(isEmptyDeviceList){
				addBtn.setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.face_empty_ll).setVisibility(View.GONE);
			findViewById(R.id.face_list_rl).setVisibility(View.VISIBLE);
			addBtn.setVisibility(View.VISIBLE);
		}

	}
	private void initView(){
		setTitle(getString(R.string.face));
		faceListAdapter = new FaceListAdapter(this);
		// The adapter reports deletes and edits back to this activity through onSwipeListener.
		faceListAdapter.setOnDelListener(this);
	}

	@Override
	public void onResume() {
		getFaceList();
		super.onResume();
	}

	@OnClick({R.id.face_add_btn, R.id.face_add_btn2})
	public void gotoAddFace() {
		Intent it = new Intent();
		it.putExtra("faceUid", faceUid);
		it.setClass(this,FaceAddActivity.class);
		startActivity(it);
	}

	@Override
	public void onDel(int position) {
		// Positions index faceResultList, so the adapter's rows must be in that list's order.
		delFace(faceResultList.get(position).getFaceToken());
	}

	@Override
	public void onModify(int position) {
		FaceResult faceResult = faceResultList.get(position);
		Intent intent = new Intent(this, FaceAddActivity.class);
		Bundle data = new Bundle();
		// Passes the uid as "faceUid" and the face as "face", the extras FaceAddActivity reads to
		// open in edit mode.
		intent.putExtra("faceUid", faceUid);
		data.putSerializable("face", faceResult);
		intent.putExtras(data);
		startActivity(intent);
	}
	private void delFace(String faceToken) {
		showWaitDialog();
		faceHttpService.deleteFace(faceUid, zoneId, faceToken,
				new FaceListRefreshHandler(this));
	}

	final void getFaceList() {
		showWaitDialog();
		// The progress bar is shown before the request; FaceListResponseHandler receives the
		// result.
		progressBar.setVisibility(View.VISIBLE);
		faceHttpService.getFaceList(faceUid,zoneId,
				new FaceListResponseHandler(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
