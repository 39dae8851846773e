/*
 * Asks whether the camera is ready for setup, in a Wi-Fi or a 4G variant chosen by the "is4G"
 * extra. Yes starts the next step for a result: CaptureActivity with code 100 for 4G, otherwise
 * AddCameraInfoActivity with 999. onActivityResult then passes the outcome to the caller and
 * finishes. No opens the failure screen in 4G mode, or, for Wi-Fi, swaps to a reset-tip panel;
 * Back closes that panel before it closes the screen. A Timer runs CountdownTask each second, and
 * the yes button starts out showing time.
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.SoundPoolUtil;

import com.cunoraz.gifview.library.GifView;

import java.util.Timer;
import java.util.TimerTask;

public class AddCarmeraReadyActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.btnYes) public Button yesBtn;
	@BindView(R.id.setup_img) public ImageView setupImg;
	@BindView(R.id.device_4g)	public GifView	 setup4GImg;
	/**
	 * java.util.Timer runs its tasks on its own background thread, not on the UI thread.
	 */
	private Timer timer =  new Timer();
	/**
	 * Starts at 3, and that value is written onto the yes button before the timer starts.
	 */
	int time = 3;
	@BindView(R.id.btnNo) public Button noBtn;
	@BindView(R.id.tipp) public TextView tipTv;
	boolean is4GDevice;
	@BindView(R.id.gifView) public GifView gifView;

	/**
	 * A TimerTask can be scheduled only once, so this field is scheduled only in onCreate.
	 */
	TimerTask task = new CountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_add_sonic_ready);
		super.onCreate(savedInstanceState);
		yesBtn.setOnClickListener(this);
		noBtn.setOnClickListener(this);

		yesBtn.setText(String.valueOf(time));
		setTitle(this.getString(R.string.add_find));
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		gifView.setGifResource(R.drawable.reset_tip);
		setupImg.setBackgroundResource(R.drawable.blue_anim);
		AnimationDrawable animationDrawable = (AnimationDrawable) setupImg.getBackground();
		animationDrawable.start();

		 // First run after 1000 ms, then every 1000 ms.
		 timer.schedule(task, 1000, 1000);

		is4GDevice = this.getIntent().getBooleanExtra("is4G",false);
		// The 4G variant hides the blue animation and shows the 4G GIF, tip and button text in its
		// place.
		if(is4GDevice){
			setupImg.setVisibility(View.GONE);
			setup4GImg.setVisibility(View.VISIBLE);
			setup4GImg.setGifResource(R.drawable.setup4g);
			tipTv.setText(R.string.add_4g_ready_tip);
			noBtn.setText(R.string.add_4g_noblue);
			SoundPoolUtil.getInstance().play(this, 9);
		}
		else {
			// 播放声音
			SoundPoolUtil.getInstance().play(this, 3);
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		SoundPoolUtil.getInstance().stop();
		super.onPause();

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNo:
			if(is4GDevice){
				Intent intent = new Intent();
				intent.setClass(this, AddCameraSearchFailActivity.class);
				intent.putExtra("is4G",true);
				startActivity(intent);
			}
			else {
				// The Wi-Fi No path stays on this screen: it swaps ready_ll for reset_tip_ll and
				// changes the title.
				SoundPoolUtil.getInstance().play(this, 5);
				setTitle(getString(R.string.add_camera_reset_title));
				findViewById(R.id.reset_tip_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.ready_ll).setVisibility(View.GONE);

			}
			break;
		case R.id.btnYes:
			if(is4GDevice){
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(), CaptureActivity.class);
				intent2.putExtra("is4G",true);
				startActivityForResult(intent2, 100);
				SoundPoolUtil.getInstance().play(this, 10);
			}
			else {
				Intent intent = new Intent();
				intent.setClass(this, AddCameraInfoActivity.class);
				startActivityForResult(intent, 999);
			}
			break;

		case R.id.left_ll:
		case R.id.back:
			// While the reset tip is showing, Back restores the ready panel, stops the sound and
			// puts the title back instead of finishing.
			if(findViewById(R.id.reset_tip_ll).getVisibility() == View.VISIBLE){
				findViewById(R.id.reset_tip_ll).setVisibility(View.GONE);
				findViewById(R.id.ready_ll).setVisibility(View.VISIBLE);
				SoundPoolUtil.getInstance().stop();
				setTitle(getString(R.string.add_find));
			}
			else
				finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("wifi", "AddCarmeraFragmentYesOrNoActivity onActivityResult:" + requestCode + "," + resultCode);
		switch (requestCode) {
		case 100:
			// A scan result (code 100) is passed up with its data as RESULT_OK.
			setResult(RESULT_OK,data);
			finish();
			break;
		case 999:
			// The info step (code 999) is reported to the caller as result code 99 with no data.
			setResult(99,null);
			finish();
			break;
		case RESULT_OK:
			setResult(RESULT_OK,data);
			finish();
			break;
		}
	}


}
