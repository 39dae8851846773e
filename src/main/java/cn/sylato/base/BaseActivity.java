/*
 * Base screen for the app's activities: it sets orientation from the pad flag and offers title
 * helpers. It also gives runtime permission requests, with a settings prompt on denial, and two
 * progress dialogs. The wait dialog is created once and reused. Each showing starts a Timer for a
 * timeout task, and every dismissal goes through a listener that cancels pending HTTP requests and
 * that timer. Show and dismiss run through runOnUiThread, so HTTP callbacks can call them. On stop
 * a keep-alive foreground service may start, and on resume it is stopped.
 */
package cn.sylato.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylato.UbiaApplication;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.widget.DialogUtil;

import com.cysatec.dialog.DialogHelper;
import com.cloud.api.ApiRequestManager;
import com.weltadex.FrontService;

import java.util.Timer;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Timer of the current wait dialog; replaced on each showing and set to null by the dismiss
	 * listener once cancelled.
	 */
	public Timer timer;
	/**
	 * Application-wide context, which is also the context whose requests the dismiss listener
	 * cancels.
	 */
	public Context context = UbiaApplication.context;
	public ApiRequestManager httpClient = ApiRequestManager.getInstance();

	/**
	 * Wait dialog, created at the first showWaitDialog and kept for reuse.
	 */
	ProgressDialog progressDialog;
	/**
	 * Text progress dialog; DismissTextDialogTask sets it back to null, so the next showing builds
	 * a new one.
	 */
	ProgressDialog textProgressDialog;

	/**
	 * Request codes that requestPermission matches on and passes to the system, so each value must
	 * stay distinct.
	 */
	public static int CODE_FOR_RECORD_AUDIO_PERMISSION = 1;
	public static int CODE_FOR_WRITE_PERMISSION = 2;
	public static int CODE_FOR_CAMREA_PERMISSION = 3;
	public static int CODE_FOR_LOCATION_PERMISSION = 4;

	private ActivityHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait and pads to landscape.
		if (!UbiaApplication.isSupportPad) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		ButterKnife.bind(this);
	}

	public void back(View view) {
		this.finish();
	}

	/**
	 * The current layout must contain a TextView with id title, or findViewById returns null and
	 * setText fails.
	 */
	public void setTitle(String title) {
		TextView textView = findViewById(R.id.title);
		textView.setText(title);
	}

	/**
	 * Each call makes the right title view visible; nothing here hides it again.
	 */
	public void setRightTitle(String text) {
		TextView rightTV = findViewById(R.id.right_tv);
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setText(text);
	}

	public void showAgree(DialogHelper.ProtocolListener protocolListener) {
		DialogHelper.getInstance().showPrivacyDialog(this, protocolListener);
	}

	public void showPermissionTip(String content) {
		DialogHelper.getInstance().showConfirmDialog(this, content, getString(R.string.notify_tip_yes), null, new PermissionSettingsClickListener(this));
	}

	/**
	 * Returns true only when the permission is already granted. Otherwise it starts the system
	 * request and returns false, and the answer comes later in onRequestPermissionsResult. A code
	 * that matches none of the four constants returns false with no request. Example: code 3 asks
	 * for CAMERA under request code 3.
	 */
	public boolean requestPermission(int permissionCode) {
		if (permissionCode == CODE_FOR_RECORD_AUDIO_PERMISSION) {
			int permission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.RECORD_AUDIO);
			if (permission == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, CODE_FOR_RECORD_AUDIO_PERMISSION);
		}

		if (permissionCode == CODE_FOR_WRITE_PERMISSION) {
			int permission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
		}

		if (permissionCode == CODE_FOR_CAMREA_PERMISSION) {
			int permission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
			if (permission == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_FOR_CAMREA_PERMISSION);
		}

		if (permissionCode == CODE_FOR_LOCATION_PERMISSION) {
			int permission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION);
			if (permission == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CODE_FOR_LOCATION_PERMISSION);
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d("tao..", "onRequestPermissionsResult:" + requestCode);
		if (grantResults.length > 0) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				showPermissionTip(getString(R.string.permission_tip_write));
			}
		}
	}

	/**
	 * Unlike the other show and dismiss methods this one is not wrapped in runOnUiThread; the same
	 * dialog is reused and only its message changes.
	 */
	public void showTextDialog(String msg) {
		if (textProgressDialog == null) {
			textProgressDialog = new ProgressDialog(this);
			textProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			textProgressDialog.setCanceledOnTouchOutside(false);
		}
		textProgressDialog.setMessage(msg);
		textProgressDialog.show();
	}

	public void dismissTextDialog() {
		runOnUiThread(new DismissTextDialogTask(this));
	}

	public void showWaitDialog(int time) {
		if (progressDialog == null) {
			timer = new Timer();
			progressDialog = new DialogUtil().showProgressDialog(this, this.getString(R.string.com_wait));
			// The dismiss listener is attached once, at creation, and covers every later showing.
			progressDialog.setOnDismissListener(new WaitDialogDismissListener(this));
		}
		// If the dialog is already up no second timer starts, so overlapping requests share the
		// first timeout.
		if (!progressDialog.isShowing()) {
			// time is given in seconds; the task fires when the wait runs out
			timer = new Timer();
			// For example the default of 20 gives a delay of 20 * 1000 = 20000 ms.
			timer.schedule(new WaitTimeoutTask(this), time * 1000);
			runOnUiThread(new ShowWaitDialogTask(this));
		}
	}

	/**
	 * Default timeout of 20 seconds, used by the share response handlers.
	 */
	public void showWaitDialog() {
		showWaitDialog(20);
	}

	/**
	 * Dismissing fires WaitDialogDismissListener, which cancels pending requests and the timer.
	 */
	public void dismissWaitDialog() {
		runOnUiThread(new DismissWaitDialogTask(this));
	}

	/**
	 * The helper is created on first use and shared by later calls.
	 */
	public ActivityHelper getHelper() {
		if (this.mHelper == null) {
			this.mHelper = new ActivityHelper(this);
		}
		return this.mHelper;
	}

	/**
	 * 结束当前Activit
	 */
	public void finishActivity() {
		// The app-wide ActivityManager decides which activity counts as current, not this
		// instance.
		ActivityManager.getAppManager().finishActivity();
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Class<?> cls) {
		ActivityManager.getAppManager().finishActivity(cls);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		ActivityManager.getAppManager().finishAllActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, whether or not the service was started.
		FrontService.stopFrontService(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The app went to the background: with keep-live on, the foreground service keeps it
		// running until a screen comes to the front again (onResume stops it).
		android.app.ActivityManager.RunningAppProcessInfo state = new android.app.ActivityManager.RunningAppProcessInfo();
		android.app.ActivityManager.getMyMemoryState(state);
		// Both conditions are needed: switching between the app's own activities keeps the process
		// in the foreground, so no service starts then.
		if (state.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && SharedPreferencesMaganger.isKeepLive(this)) {
			FrontService.startFrontService(this);
		}
	}
}
