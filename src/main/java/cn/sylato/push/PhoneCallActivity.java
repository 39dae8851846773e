/*
 * Shows a full-screen incoming-alarm screen for a push message and wakes the device. onCreate
 * reads the message and looks up the device by uid. It then starts sound and vibration, sets the
 * event text, may fetch a snapshot, wires the live-view and dismiss buttons, and starts
 * AlarmTimeoutThread. The helper classes share mMediaPlayer, vibrator and isruning with this
 * activity, and clearing isruning stops the timeout loop. AI results arrive through
 * AiResultCallback and reach the views by way of pushHandler.
 */
package cn.sylato.push;

import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.UbiaUtil;

import com.cysatec.CameraConnection;
import com.cysatec.callback.AiCallback;
import com.cysatec.callback.AiCallbackRelay;
import com.cysatec.database.DeviceDatabase;

public class PhoneCallActivity extends BaseActivity implements AiCallback {
	public int onTime = 300;
	MediaPlayer mMediaPlayer;
	Vibrator vibrator;
	/**
	 * Timeout in 100 ms ticks as counted by AlarmTimeoutThread, so 100 gives about ten seconds.
	 */
	int alarmTime = 100;
	Message alarmMessage;
	/**
	 * Set true in onCreate, cleared by the dismiss, live-view and timeout paths, and polled by
	 * AlarmTimeoutThread.
	 */
	public boolean isruning;
	ImageView alarmimage;

	private static final String TAG = "dev..PhoneCallActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_call);

		// Registers this activity with the relay so AiResultCallback receives AI events.
		AiCallbackRelay.getInstance().setListener(this);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		ActivityManager.getAppManager().addActivity(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		wakeUpAndUnlock();
		isruning = true;
		// A missing message or an unknown device finishes the activity at once, before any sound
		// starts.
		alarmMessage = (Message) getIntent().getSerializableExtra("message");
		Log.d("dev..push", "Message :" + alarmMessage);
		// Recording this screen here lets ShowNotificationTask see that the alarm screen opened,
		// so it skips the notification and clears the field.
		UbiaUtil.phoneMessageActivity = this;
		if (alarmMessage == null) {
			finish();
			return;
		} else {
			Log.d("dev..push", "deviceInfo = " + alarmMessage.getUid());
			DeviceInfo deviceInfo = findDeviceInfo(alarmMessage.getUid());
			if (deviceInfo == null) {
				Log.d(TAG, "deviceInfo not found");
				finish();
				return;
			}
			startAlarm();
			alarmimage = (ImageView) findViewById(R.id.thumbnail_img);
			// The snapshot is fetched only for non-lock events whose state is non-null and not
			// "1".
			if (!alarmMessage.getEvent().equals("lock")
					&& alarmMessage.getState() != null
					&& !alarmMessage.getState().equals("1")) {
				getImage();
			}
			TextView cameraName = (TextView) findViewById(R.id.camera_name_tv);
			TextView cloudAlarm = (TextView) findViewById(R.id.camera_event_tv);

			cameraName.setText(deviceInfo.nickName);
			if (alarmMessage.getEvent().equals("2"))
				cloudAlarm.setText(getString(R.string.cloud_type_A));
			else if (alarmMessage.getEvent().equals("0"))
				cloudAlarm.setText(getString(R.string.cloud_type_R));
			else if (alarmMessage.getEvent().equals("1"))
				cloudAlarm.setText(getString(R.string.cloud_type_P));
			else if (alarmMessage.getEvent().equals("battery")) {
				try {
					// The state is read as a battery percentage. 1–19 picks level 1 text and 20–27
					// picks level 2. Other numbers finish the activity and return before the
					// buttons get listeners and before AlarmTimeoutThread starts.
					int batteryLevel = Integer.valueOf(alarmMessage.getState());
					if (batteryLevel > 0 && batteryLevel < 20) {
						cloudAlarm
								.setText(getString(R.string.push_lowerpower_level_1));
					} else if (batteryLevel >= 20 && batteryLevel < 28) {
						cloudAlarm
								.setText(getString(R.string.push_lowerpower_level_2));
					} else {
						finish();
						return;
					}
				} catch (Exception e) {
					// A non-numeric battery state shows the generic P text, and setup then
					// continues normally.
					cloudAlarm.setText(getString(R.string.cloud_type_P));
				}
			} else if (alarmMessage.getEvent().equals("lock")) {
				cloudAlarm.setText(getString(R.string.push_lock));
			} else
				cloudAlarm.setText(getString(R.string.cloud_type_P));
			ImageView datetime = (ImageView) findViewById(R.id.seeLV);
			datetime.setOnClickListener(new OpenLiveViewListener(this,
					deviceInfo));
			ImageView returnbyte = (ImageView) findViewById(R.id.caneJB);
			returnbyte.setOnClickListener(new DismissClickListener(this));
			// Reached only on paths that did not finish early, so the timeout never runs for an
			// activity that closed during setup.
			new AlarmTimeoutThread(this).start();
		}

	}

	/**
	 * Picks the sound by event: plug alarm for "2", ring for "0", otherwise the default URI of
	 * ringtone type 1. It then follows the ringer mode. Silent mode does nothing. Vibrate mode
	 * vibrates unless the vibrate setting is true. Normal mode loops the sound unless the mute
	 * setting is true, and vibrates unless the vibrate setting is true.
	 */
	private void startAlarm() {

		if (alarmMessage.getEvent().equals("2")) {
			mMediaPlayer = MediaPlayer.create(this, R.raw.plug_alarm);
		} else {
			if (alarmMessage.getEvent().equals("0")) {
				mMediaPlayer = MediaPlayer.create(this, R.raw.ubiaring_app);

			} else {
				// 报警声音
				mMediaPlayer = MediaPlayer.create(this,
						RingtoneManager.getDefaultUri(1));
			}
		}

		// If create returned null, both sound and vibration are skipped and vibrator stays null.
		if (mMediaPlayer != null) {
			AudioManager audio = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			Log.d("dev..audio", audio.getRingerMode() + "");
			boolean isQuite = false;
			isQuite = SharedPreferencesMaganger.getDefaultAlarmRingMute(this,
					this.getHelper().getConfig("USER_NAME"));
			boolean isVibrate = false;
			isVibrate = SharedPreferencesMaganger.getDefaultAlarmVibrate(this,
					this.getHelper().getConfig("USER_NAME"));
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			switch (audio.getRingerMode()) {

			case AudioManager.RINGER_MODE_SILENT:
				Log.e("dev..audio", "静音模式");
				break;
			case AudioManager.RINGER_MODE_VIBRATE: {
				Log.e("dev..audio", "振动模式");
				Log.d(TAG, "startAlarm：isQuite:" + isVibrate);

				if (isVibrate == false) {
					// Pattern {1000, 1000} with repeat index 0 waits 1 s, vibrates 1 s and repeats
					// until cancel is called.
					vibrator.vibrate(new long[] { 1000, 1000 }, 0);

				}
				break;
			}
			case AudioManager.RINGER_MODE_NORMAL: {
				Log.e("dev..audio", "普通模式");
				if (isQuite == false) {
					// MediaPlayer.create returns a prepared player, and stop puts it in the
					// stopped state where prepare is allowed again. If prepare throws, start is
					// tried on the player as it stands.
					try {
						if (mMediaPlayer != null) {
							mMediaPlayer.stop();
						}
						mMediaPlayer.prepare();
						mMediaPlayer.setLooping(true);
						mMediaPlayer.start();
					} catch (Exception e) {
						mMediaPlayer.start();
						e.printStackTrace();
					}
				}
				Log.d(TAG, "startAlarm：isQuite:" + isVibrate);
				if (isVibrate == false) {
					vibrator.vibrate(new long[] { 1000, 1000 }, 0);

				}

				break;
			}
			}
		}
	}

	/**
	 * Returns the saved device for this uid from DeviceDatabase, or null when none exists;
	 * onCreate finishes on null.
	 */
	private DeviceInfo findDeviceInfo(String uid) {
		CameraConnection cameraConnection = new DeviceDatabase(this)
				.getDevice(uid);

		if (cameraConnection != null) {
			return cameraConnection.deviceInfo;
		}

		return null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so only the buttons or the timeout can close the alarm.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When the screen is off, acquiring a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns it on.
	 * The lock is released at once, and the window's keep-screen-on flag holds the screen on after
	 * that.
	 */
	public static void wakeUpAndUnlock() {
		PowerManager pm = (PowerManager) UbiaApplication.getInstance()
				.getApplicationContext()
				.getSystemService(Context.POWER_SERVICE);
		if (!pm.isScreenOn()) {
			PowerManager.WakeLock wl = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
			wl.acquire();
			wl.release();
		}
	}

	public void getImage() {
		new ImageFetchThread(this).start();
	}

	/**
	 * Created on the UI thread with the activity, so ImageFetchThread's download result is applied
	 * to the image view there.
	 */
	Handler aliHandler = new Handler(new ThumbnailHandlerCallback(this));

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Runs after every finish path, so it also covers exits where the helpers have already
		// nulled these fields.
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	private Handler pushHandler = new Handler(new EventTextHandlerCallback(this));

	@Override
	public void AiResultCallback(String eventType, String EventData,
			String uid) {
		// Events for other devices are ignored. eventType must be numeric because its value
		// becomes what; for example, "1" selects the visit text. Posting to pushHandler moves the
		// view update onto the UI thread.
		if (EventData != null && eventType != null) {
			if (uid.equals(alarmMessage.getUid())) {
				android.os.Message message = new android.os.Message();
				message.obj = EventData;
				message.what = Integer.valueOf(eventType);
				pushHandler.sendMessage(message);
			}
		}
	}
}
