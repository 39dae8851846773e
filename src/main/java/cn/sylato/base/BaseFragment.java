/*
 * Base fragment with helpers like the activity base: title setting, a lazy helper, a wait dialog
 * and runtime permission requests. The wait dialog is built once with the first activity passed
 * in. It is shown or dismissed through runOnUiThread of the activity given to each call, and
 * unlike the activity version it starts no timeout timer. Permission requests go through the
 * hosting activity, so their results arrive in that activity's onRequestPermissionsResult, not in
 * this fragment.
 */
package cn.sylato.base;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.widget.DialogUtil;

import com.cysatec.dialog.DialogHelper;

public class BaseFragment extends Fragment {

	/**
	 * Created at the first showWaitDialog and kept, so it stays tied to that first activity.
	 */
	ProgressDialog progressDialog;

	private ActivityHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Needs the fragment to be attached, since getActivity returns null otherwise.
	 */
	public void back(View view) {
		getActivity().finish();
	}

	/**
	 * A null layout is ignored; a layout without a title view would fail at setText.
	 */
	public void setTitle(String title, View fragmentLayout) {
		if (fragmentLayout != null) {
			TextView textView = fragmentLayout.findViewById(R.id.title);
			textView.setText(title);
		}
	}

	public ActivityHelper getHelper() {
		if (this.mHelper == null) {
			// Bound to the activity attached at first use; later calls reuse it even if the
			// fragment is reattached.
			this.mHelper = new ActivityHelper(getActivity());
		}
		return this.mHelper;
	}

	public void showWaitDialog(Activity act) {
		if (progressDialog == null) {
			progressDialog = new DialogUtil().showProgressDialog(act, this.getString(R.string.com_wait));
		}
		// Showing runs on the activity's UI thread, so a network callback can call this directly.
		act.runOnUiThread(new ShowFragmentWaitDialogTask(this));
	}

	public void dismissWaitDialog(Activity act) {
		// A null activity, as after the fragment is detached, skips the dismissal.
		if (act != null) {
			act.runOnUiThread(new DismissFragmentWaitDialogTask(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void showPermissionTip(String content) {
		// Shows the confirm dialog on the hosting activity; PermissionTipClickListener handles the
		// yes button.
		DialogHelper.getInstance().showConfirmDialog(getActivity(), content, getString(R.string.notify_tip_yes), null, new PermissionTipClickListener(this));
	}

	/**
	 * Same rules as the activity version: true only if already granted; otherwise a request starts
	 * on the hosting activity and false is returned, and an unknown code returns false.
	 */
	public boolean requestPermission(int permissionCode) {
		if (permissionCode == BaseActivity.CODE_FOR_RECORD_AUDIO_PERMISSION) {
			int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
			if (permission == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, BaseActivity.CODE_FOR_RECORD_AUDIO_PERMISSION);
		}

		if (permissionCode == BaseActivity.CODE_FOR_WRITE_PERMISSION) {
			int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, BaseActivity.CODE_FOR_WRITE_PERMISSION);
		}

		if (permissionCode == BaseActivity.CODE_FOR_CAMREA_PERMISSION) {
			int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
			if (permission == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, BaseActivity.CODE_FOR_CAMREA_PERMISSION);
		}

		if (permissionCode == BaseActivity.CODE_FOR_LOCATION_PERMISSION) {
			int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
			if (permission == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, BaseActivity.CODE_FOR_LOCATION_PERMISSION);
		}
		return false;
	}
}
