/*
 * Runs the live screen for one camera: live video on a GL view, plus playback of device event
 * recordings and cloud files (image or MP4) on a second surface. onCreate resolves the device
 * through initData, then either starts a LAN search (camera AP mode) or attaches the monitor.
 * onResume registers this activity on the callback relays and starts the stream. onPause undoes
 * that, saves a last-frame snapshot and disconnects unless a settings visit or background mode
 * keeps the session. Device callbacks update shared fields (battery, seq, play flags) and post
 * message codes to uiHandler and the other handlers, which drive the UI.
 */
package cn.sylato.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import app.guide.GuideDialogFragment;
import app.guide.Highlight;
import app.guide.NotchHelper;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.bean.EventResult;
import cn.sylato.bean.FileInfo;
import cn.sylato.bean.json.AlexaJsonBean;
import cn.sylato.bean.json.DeviceEditBean;
import cn.sylato.fragment.LiveEventListFragment;
import cn.sylato.interfaceManager.CloudLoadCallbackInterface;
import cn.sylato.interfaceManager.CloudLoadCallbackInterface_Manager;
import cn.sylato.interfaceManager.LiveViewTouchMoveCallBackInterface_Manager;
import cn.sylato.oss.OssService;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.NetBroadcastReceiver;
import cn.sylato.util.PermissionUtil;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.CloudVideoAdapter;
import cn.sylato.widget.DialogUtil;
import cn.sylato.widget.MyPagerAdapter;
import cn.sylato.widget.NoScrollViewPager;

import com.cysatec.CameraConnection;
import com.cysatec.PacketHeader;
import com.cysatec.activity.settings.AdvancedSettingActivity;
import com.cysatec.activity.settings.OfflineSettingActivity;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.callback.CloudVideoCallback;
import com.cysatec.callback.CloudVideoCallbackRelay;
import com.cysatec.callback.DeviceListCallback;
import com.cysatec.callback.DeviceListCallbackRelay;
import com.cysatec.callback.DeviceStateCallback;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.FrameInfoCallback;
import com.cysatec.callback.FrameInfoCallbackRelay;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.LiveVideoCallback;
import com.cysatec.callback.LiveVideoCallbackRelay;
import com.cysatec.callback.LongCallbackRelay;
import com.cysatec.callback.ViewCallback;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.device.DeviceCommand;
import com.cysatec.dialog.DialogHelper;
import com.cysatec.fragment.CloudListFragment;
import com.cysatec.fragment.MainCameraFragment;
import com.cloud.api.ApiRequestManager;
import com.hisilicon.camplayer.HiCamPlayer;
import com.ubia.IOTC.Monitor;
import com.ubia.p4p.UBICAPIs;
import com.ubia.vr.GLView;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zftlive.android.library.imageloader.photoview.PhotoView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 预览
 */
@SuppressLint("NewApi")
public class LiveViewTemp extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory,
		CloudLoadCallbackInterface, CloudVideoAdapter.onSwipeListener,DeviceListCallback,DeviceStateCallback,CloudVideoCallback,ViewCallback
		,IOCtrlCallback,LiveVideoCallback,FrameInfoCallback {
	/**
	 * 实时视频显示
	 */
	@BindView(R.id.monitorLayout)
	public GLView monitor;
	/**
	 * Surface for event and cloud-file playback. setupMonitor registers this activity on its
	 * holder, so surfaceCreated starts MP4 playback whenever the surface comes up and
	 * surfaceDestroyed releases the player.
	 */
	@BindView(R.id.play_monitor)
	public Monitor play_monitor;
	@BindView(R.id.downloadImg)
	public ImageView downloadImg;
	@BindView(R.id.fullImg)
	public ImageView fullImg;
	@BindView(R.id.photoIv)
	public PhotoView photoIv;
	@BindView(R.id.downloadBtn)
	public RelativeLayout downloadBtn;
	@BindView(R.id.fullBtn)
	public RelativeLayout fullBtn;
	@BindView(R.id.progressBar)
	public ProgressBar mProgressBar;
	@BindView(R.id.play_btn)
	public ImageView play_btn;
	@BindView(R.id.reconnect_btn)
	public ImageView reconnectBtn;
	@BindView(R.id.back_Live_tv)
	public TextView backLiveTv;
	/**
	 * True while a device event recording plays. onFrameInfoCallback then reads frames as timeline
	 * data rather than status, fullScreenUI switches to the playback layout, and stopPlayEvent and
	 * backLive send EVENT_STOP.
	 */
	boolean isPlayEvent;
	/**
	 * True while a cloud MP4 plays. stopMp4 and backLive send MP4_STOP only when it is set, and
	 * fullScreenUI treats it like isPlayEvent.
	 */
	boolean isPlayMp4;
	/**
	 * Talk state kept in step with the mic icons by refreshTalkStatus. When it is set, stopPlay
	 * calls the setTalk toggle so leaving the screen ends talking. fullScreenUI shows the
	 * voice-effect panel only while it is true.
	 */
	boolean isTalk = false;
	/**
	 * 电池电量视图
	 */
	@BindView(R.id.battery_img)
	public ImageView batteryImg;
	@BindView(R.id.battery_pb)
	public ProgressBar batteryPb;
	/**
	 * 是否充电中
	 */
	private boolean isCharge = false;
	private String apName;

	/**
	 * 录像按钮
	 */
	@BindView(R.id.record_btn)
	public ImageView recordBtn;
	@BindView(R.id.record_btn_land)
	public ImageView recordLandBtn;
	@BindView(R.id.mic_btn_land)
	public ImageView micLandBtn;
	@BindView(R.id.photo_btn_land)
	public ImageView photoLandBtn;
	@BindView(R.id.event_btn_land)
	public ImageView fileImgLandBtn;
	/**
	 * 事件视图的当前类型
	 */
	private int eventListType = 1;
	/**
	 * 录像标志
	 */
	@BindView(R.id.ImageViewRec)
	public ImageView ImageViewRec;
	@BindView(R.id.ImageViewRecLand)
	public ImageView ImageViewRecLand;
	@BindView(R.id.recordTimeTv)
	public TextView recordTimeTv;
	@BindView(R.id.recordTimeLandTv)
	public TextView recordTimeLandTv;
	/**
	 * Index of the cloud file last opened in OnLiveCloudVideoFileCallback. downloadCloudFile
	 * passes it to the cloud list's adapter, so it only means something after a file was chosen.
	 */
	int mp4Index;
	@BindView(R.id.record_flag_rl)
	public RelativeLayout recordFlagRl;
	@BindView(R.id.record_flag_land_rl)
	public RelativeLayout recordFlagLandRl;
	private View ll_dot;
	/**
	 * Event timeline bounds used by seekEventRecord. A seek that lands exactly on eventStartTime +
	 * eventMaxTime is moved back 2 so the request stays inside the recording.
	 */
	int eventMaxTime;
	int eventStartTime;
	/**
	 * 设备信息
	 */
	DeviceInfo mDevice = null;

	/**
	 * Key for this device in preferences, fragments and UbiaApplication.currentDeviceLive. It is
	 * normally the intent uid; after an AP-mode LAN search answers, it is the camera's IP address.
	 */
	String mDevUID;
	/**
	 * Whether event playback is running rather than paused. resumeEventRecord and seekEventRecord
	 * set it and pauseEventRecord clears it, alongside device.videoPaused.
	 */
	boolean eventPlaying;
	/**
	 * Request sequence for event streaming. playEventRecord and seekEventRecord add 3 before each
	 * request, and onFrameInfoCallback accepts event frames only when their header index equals
	 * it, so frames still in flight from an earlier request are dropped. Being a short, it wraps
	 * to negative after 32767.
	 */
	private short seq;
	/**
	 * 网络变化广播
	 */
	NetBroadcastReceiver receiver;
	@BindView(R.id.viewpager)
	public NoScrollViewPager mViewPager;
	private MyPagerAdapter myAdapter;
	/**
	 * Pages of the control pager. Index 0 is ll_dot; index 1 is ll_dot2, which holds the lock and
	 * PTZ controls, and showPtzPanel jumps to it.
	 */
	private List<View> viewList = new ArrayList<View>();
	View ll_dot2;
	public ImageView lockPtzBtn;
	@BindView(R.id.dot1_img)
	public ImageView dot1Img;
	@BindView(R.id.dot2_img)
	public ImageView dot2Img;
	private int emptyBatteryCount;
	/**
	 * Delay in milliseconds for the stream timeout that DeviceStateCallbackToUiInterface arms on
	 * states 3, 4 and 5, and for its delayed message 7.
	 */
	private int timeOutMs = 3000;

	/**
	 * 低电量提示信息
	 */
	@BindView(R.id.txt_low_power)
	public TextView txtLowPower;
	@BindView(R.id.wifi_img)
	public ImageView wifiImg;
	@BindView(R.id.landPtz_ll)
	public LinearLayout landPtzLl;
	@BindView(R.id.online_num_tv)
	public TextView onlineNumTv;
	@BindView(R.id.main_rl)
	public RelativeLayout mainRl;
	public ImageView lockBtn;

	/**
	 * Whether lockPwd already holds the lock password. When true, unLock sends the lock command
	 * directly; otherwise it asks for the password first. onResume clears it when the
	 * isChangeLockPwd config is "True", so the password must be entered again.
	 */
	boolean isLockOpen = false;
	@BindView(R.id.bottomRl)
	public RelativeLayout bottomRl;
	CloudListFragment cloudSaveVideoListFragment;
	private LiveEventListFragment liveEventListFragment;
	boolean onSeekbar = false;
	/**
	 * 当前的时间
	 */
	int currentTime = 0;
	public ImageView ptzLeftBtn;
	public ImageView ptzUpBtn;
	public ImageView ptzDownBtn;
	public ImageView ptzRightBtn;
	public ImageView ptzZoomOutBtn;
	public ImageView ptzZoomInBtn;
	public ImageView ptzSpeedBtn;
	public LinearLayout ptzLl;


	private static final int BACK_LIVE = 209;
	@BindView(R.id.ptz_panel_btn)
	public RelativeLayout ptzPanelBtn;

	public boolean isShowPermission;
	@BindView(R.id.soundtouch_btn)
	public ImageView soundtouchBtn;
	@BindView(R.id.soundTouchRl)
	public RelativeLayout soundTouchRl;
	/**
	 * Index 0 to 2 into soundTouchImg, and the effect passed to device.changeSound. changeSound
	 * cycles it; initData resets the device effect to 0 to match this starting value.
	 */
	private int soundTouchType = 0;
	/**
	 * 电量对应的图片资源索引
	 */
	private int[] batteryViewRec = {R.mipmap.you01,
			R.mipmap.you02, R.mipmap.you03,
			R.mipmap.you04, R.mipmap.you05};
	/**
	 * 充电图片资源索引
	 */
	private int[] chargeViewRec = {R.mipmap.charge00,
			R.mipmap.charge01, R.mipmap.charge02,
			R.mipmap.charge03, R.mipmap.charge04};
	/**
	 * Signal icons indexed by device.signalLevel in updateWifi, which clamps larger levels to the
	 * last entry: with these five entries, a level of 7 shows index 4.
	 * DeviceLoginCallbackToUiInterface swaps in a six-entry set for 4G devices.
	 */
	private int[] wiFiViewRec = { R.mipmap.wifi_00, R.mipmap.wifi_01,
			R.mipmap.wifi_02, R.mipmap.wifi_03, R.mipmap.full_transparent};
	/**
	 * 声音预设
	 */
	private int[] soundTouchImg = { R.mipmap.sound_bianshengqi, R.mipmap.soubd_luoli,
			R.mipmap.sound_dashu};
	@BindView(R.id.audio_btn)
	public ImageView audioBtn;
	@BindView(R.id.photo_btn)
	public ImageView photoBtn;
	@BindView(R.id.mic_btn)
	public ImageView micBtn;
	@BindView(R.id.light_btn)
	public ImageView lightBtn;
	@BindView(R.id.setting_btn)
	public ImageView settingBtn;
	@BindView(R.id.setting_btn_land)
	public ImageView settingBtnLand;

	@BindView(R.id.event_btn)
	public ImageView eventBtn;
	/**
	 * 录像时长
	 */
	long recordStartSecCount = 0;
	boolean showRedREC = true;
	/**
	 * Drives the recording timer. startRecord posts message 0 after 200 ms and stopRecord removes
	 * message 0, so no tick is left pending after a stop.
	 */
	Handler recordHandler = new Handler(new RecordTimerHandler(this));

	@BindView(R.id.qualityBtn)
	public TextView qualityBtn;
	@BindView(R.id.streamTv)
	public TextView streamTv;
	@BindView(R.id.live_time_tv)
	public TextView liveTimeTv;
	long ptzOnTouchStartTime;
	/**
	 * mp4 进度条刷新 handler
	 */
	Handler mp4SeekHandler = new Handler(new SeekBarRefreshHandler(this));

	/**
	 * Message 1 is posted here 3 s after a frame arrives while device.stopped is set. The
	 * hasMessages check in onFrameInfoCallback keeps at most one pending, and onPause clears it.
	 */
	private Handler queueHandler = new Handler(new ClearDeviceFlagHandler(this));
	/**
	 * UI 显示类
	 */
	Handler uiHandler = new Handler(new LiveViewMessageHandler(this));

	/**
	 * Stream timeout queue. Message 0 is scheduled timeOutMs after the session comes online, and
	 * onFrameInfoCallback removes everything here on every frame, so the message fires only when
	 * no frame arrives in time.
	 */
	Handler timeOutHandler = new Handler(new StreamMessageHandler(this));
	/**
	 * 其他功能按钮 锁开锁
	 */
	boolean extFuntion;
	/**
	 * 设备电量
	 */
	int battery;
	private int onlineNum;
	/**
	 * The camera connection every control acts on. initData takes it from the main list, the
	 * database or the AP name; DeviceListCallbackInterface replaces it after an AP-mode LAN
	 * search. Many methods use it without a null check: when no device is found, onCreate finishes
	 * the screen before onResume can run.
	 */
	CameraConnection device;
	/**
	 * 是否正在播放
	 */
	boolean isPlaying;
	/**
	 * 设置音量
	 */
	@BindView(R.id.vol_seek_bar_ll)
	public LinearLayout volSeekBarLl;
	@BindView(R.id.vol_seek_bar)
	public SeekBar volSeekBar;
	/**
	 * 设置亮度
	 */
	@BindView(R.id.bri_seek_bar_ll)
	public LinearLayout briSeekBarLl;
	@BindView(R.id.bri_seek_bar)
	public SeekBar briSeekBar;
	boolean isSettingVol;
	boolean isSettingBri;
	DeviceCommand advancedSettings;
	/**
	 * 事件列表切换 handler
	 */
	private Handler changeEventHandler = new Handler(new EventLoadHandler(this));
	/**
	 * Event 第一条数据的时间，作为时间轴开始点
	 */
	int firstEventTime;
	/**
	 * Speed-level popup created by showLevelDialog. setPtzSpeedLevel dismisses it, so the popup
	 * must have been shown first.
	 */
	PopupWindow ptzLevelPopWindow;
	/**
	 * mp4 总时长
	 */
	int totalTime = 0;

	private Date recordTime;

	private Date newRecordTime;
	int recordTimeCount;
	/**
	 * 回放进度
	 */
	@BindView(R.id.seek_bar_parent_layout)
	public LinearLayout seekBarParentLayout;
	@BindView(R.id.seek_bar_rl)
	public RelativeLayout seekBarRl;
	@BindView(R.id.time_seek)
	public SeekBar time_seek;
	@BindView(R.id.total_time_txt)
	public TextView total_time_txt;
	@BindView(R.id.current_time_txt)
	public TextView current_time_txt;
	/**
	 * HiCamPlayer used when UbiaApplication.isHiCamPlayer is set, which onCreate does.
	 * surfaceDestroyed and onDestroy reset, release and null it, and pauseMp4 and refreshSeekBar
	 * prefer it over mediaPlayer.
	 */
	HiCamPlayer player = null;

	/**
	 * Local path of the selected cloud video, set in OnLiveCloudVideoFileCallback. playSystemMp4
	 * plays it only if the file exists.
	 */
	String mp4Path;
	/**
	 * 系统播放器
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Receives message 1004, which OnLiveCloudVideoFileCallback posts 400 ms after a video is
	 * chosen while play_monitor is already visible.
	 */
	Handler mHandler = new Handler(new UiMessageHandler(this));
	/**
	 * Receives the asynchronous image and video results from OssService. getHdpImg and OnResult
	 * attach it before each request.
	 */
	Handler aliHandler = new Handler(new FileInfoHandler(this));
	HiCamPlayer.HiCamPlayerStateListener mPlayerListener = new HiCamPlayerListener(this);
	MediaPlayer.OnErrorListener onErrorListener = new MediaPlayerErrorListener(this);
	MediaPlayer.OnCompletionListener onCompletionListener = new Mp4CompletionListener(this);

	/**
	 * 20秒内未收到视频帧时显示重连
	 */
	Timer timeoutTimer;
	/**
	 * When set, onResume skips the stream setup and onPause skips the teardown, so the connection
	 * survives the pause.
	 */
	private boolean isSetMicPermission;
	/**
	 * Set by gotoSettings. While it is set, onPause keeps the device connected. The next onResume
	 * then restarts video on the current channel instead of reapplying the default mute and
	 * quality, and clears the flag.
	 */
	boolean isSettingBack;
	/**
	 * 是否默认静音
	 */
	boolean defaultMute;

	/**
	 * Guide dialog builder. showGuide does nothing once it is non-null, so the guide is built at
	 * most once per screen instance.
	 */
	private GuideDialogFragment.DialogBuilder builder;
	/**
	 * Lets onFrameInfoCallback post uiHandler message 3 on the first frame only.
	 */
	private boolean isInitAudio;
	private TextView lowPowerTv;
	/**
	 * Window attributes that setBrightness edits and writes back. onCreate seeds screenBrightness
	 * from UbiaUtil.getScreenBrightness.
	 */
	private WindowManager.LayoutParams lp;
	/**
	 * Passed to monitor.setHorizontal each time setupMonitor attaches the device.
	 */
	private boolean isHorizontal;
	/**
	 * Set in onCreate when the phone is on the camera's AP. It disables the event button, makes
	 * onDestroy exit the whole app, and makes a return from settings reconnect.
	 */
	boolean isApMode;
	/**
	 * 当前播放流类型
	 */
	int streamType = 1;
	/**
	 * Lock state that unLock flips before sending. DeviceLoginCallbackToUiInterface sets it true
	 * when the device reports lockStatus 1.
	 */
	boolean lockStatus;

	/**
	 * Password sent with lock commands once isLockOpen is true.
	 */
	String lockPwd;

	boolean isSeekBarClick;

	private AnimationDrawable mIvFrameAnim;
	int ptzInterval = 300;
	Handler ptzHandler = new Handler(new PtzHandler(this));

	View.OnTouchListener ptzOnTouchListener = new PtzTouchListener(this);
	/**
	 * Scheduled at a 1 s period by DeviceLoginCallbackToUiInterface. A TimerTask can be scheduled
	 * only once, so later login callbacks throw IllegalStateException, which that method catches.
	 * onDestroy cancels the timer.
	 */
	private TimerTask updateInfoTimerTask;
	private Timer updateInfoTimer;
	@BindView(R.id.dotLl)
	public LinearLayout dotLl;

	private boolean onActivityRuning;

	/**
	 * Message codes for uiHandler. They must stay distinct from each other and from the raw codes
	 * this class also sends to it (1, 2, 3, 4, 7, 8, 0x100, -2010, -2005), or one message would be
	 * handled as another.
	 */
	private static final int LIGHT_OFF = 210;
	private static final int LIGHT_ON = 211;
	private static final int LIGHT_WHITE = 212;
	private static final int LIGHT_IR = 213;

	private static final int STS_SNAPSHOT_SAVED = 198;

	private int isDoorBell;

	private static final int MP4_PLAY = 199;
	private static final int MP4_STOP = 200;
	private static final int SEEKBAR_HIDE = 202;
	private static final int EVENT_PLAY = 203;
	private static final int EVENT_STOP = 204;
	/**
	 * 正在播放事件
	 */
	private static final int EVENT_PLAYING = 205;
	private static final int EVENT_PAUSE = 206;
	private static final int EVENT_REUSE = 207;
	private static final int EVENT_END = 208;
	
	private static final int LOCK_OFF = 216;
	private static final int LOCK_ON = 217;
	private static final int SHOW_PTZ = 218;
	private static final int SHOW_PTZ_LOCK = 219;

	
	private static final int SHOW_RED_DOT = 222;
	private static final int HIDE_RED_DOT = 223;
	private static final int CHECK_ICCID = 224;
	private static final int SWIPE_ENABLE = 221;
	private static final int EXT_FUNCTION = 220;
	private static final int OPEN_LOCK_RESULT = 215;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Keeps the display on while video plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//视频播放界面保持屏幕常亮
		String uid;

		// The uid comes from "dev_uid", then "device_uid", then the "device_uid" field of a push
		// message's JSON content. A push without that field gives an empty uid rather than null; a
		// parse failure leaves it null.
		uid = this.getIntent().getStringExtra("dev_uid");
		if (uid == null) {
			uid = this.getIntent().getStringExtra("device_uid");
		}

		// 从PUSH过来的附带信息里获取UID
		MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
		if (message != null) {
			if (uid == null) {
				try {
					JSONObject json = new JSONObject(message.getContent());
					uid = json.optString("device_uid", "");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		Log.d("dbg..", "uid=" + uid);

		// initData has to run before the title is set below, which reads mDevice.nickName. If no
		// device is found for the uid, mDevice stays null and the screen closes.
		initData(uid);

		// setContentView runs before super.onCreate, and the bound view fields are read right
		// after, starting with mViewPager in initPagerView.
		setContentView(R.layout.activity_liveview_wifi);

		super.onCreate(savedInstanceState);
		apName = this.getIntent().getStringExtra("ap_name");

		// No device could be resolved. Returning right after finish keeps the rest of setup from
		// dereferencing mDevice, and a screen finished in onCreate never reaches onResume.
		if (mDevice == null) {
			finish();
			return;
		}
		setTitle(mDevice.nickName);
		// Created here but started only from DeviceLoginCallbackToUiInterface, once the device has
		// logged in.
		updateInfoTimer = new Timer();
		updateInfoTimerTask = new LiveViewTimerTask(this);

		lp = getWindow().getAttributes();
		lp.screenBrightness = UbiaUtil.getScreenBrightness(this);
		// Makes surfaceCreated choose playMp4 (HiCamPlayer) over playSystemMp4 (MediaPlayer).
		UbiaApplication.isHiCamPlayer=true;

		initPagerView();

		initOnClickListener();
		// On the camera's AP no monitor is attached yet. This activity listens for the LAN search
		// reply, and DeviceListCallbackInterface builds the connection, connects and attaches the
		// monitor. Otherwise the monitor is attached now, and the event list loads one second
		// later through changeEventHandler message 1.
		if (UbiaUtil.isAPMode(this)) {
			isApMode = true;
			wifiImg.setVisibility(View.GONE);
			eventBtn.setEnabled(false);
			DeviceListCallbackRelay.getInstance().setListener(this);
			UBICAPIs.p4p_client_startlansearch(1, 100, 1000);
		} else {
			setupMonitor(isHorizontal);
			if (eventListType == 1) {
				changeEventHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
		// Registers the callbacks now; onResume registers them again after each pause.
		initCallback();

		// Finishes earlier live and advanced-settings screens, then adds this one to the activity
		// manager.
		cleanLastActivity();

	}

	@Override
	public void OnResult(int code) {
		// Acts only when uConWorkModeCur is 1, using the first entry of
		// UbiaApplication.CloudFileList. A jpg path loads the full image; any other path starts an
		// asynchronous video fetch whose result goes to aliHandler. An empty list or a null device
		// throws, and the catch swallows it, leaving the screen unchanged.
		try {
			if (device.deviceInfo.uConWorkModeCur == 1) {
				if (UbiaApplication.CloudFileList.get(0).getFileCloudPath().endsWith("jpg")) {
					// 拍照
					getHdpImg(UbiaApplication.CloudFileList.get(0));
				} else {
					// 视频
					FileInfo info = UbiaApplication.CloudFileList.get(0);
					info.getOss().setHandler(aliHandler);
					info.getOss().asyncGetVideo(info, this);
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Builds the first-run guide once per instance, in portrait only. On first use it marks
	 * GUIDE_LIVE as seen and chains these steps: brightness, volume, stream quality (workMode 0),
	 * sound, snapshot, talk (noTalk 0), record, events (workMode 0), and the pager dots when
	 * extFuntion is set and GUIDE_LIVE_EXT is still pending. If only the extra guide is pending,
	 * it shows that single step. Otherwise it just restores the saved brightness.
	 */
	public void showGuide() {
		// 引导
		if (builder == null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (SharedPreferencesMaganger.isNeedGuile(this, "GUIDE_LIVE")) {
					SharedPreferencesMaganger.setGuilded(this, "GUIDE_LIVE");
					// Both slider panels are made visible so they can serve as highlight anchors.
					// The listeners on the first two steps hide and reset them as the guide moves
					// on.
					briSeekBarLl.setVisibility(View.VISIBLE);
					volSeekBarLl.setVisibility(View.VISIBLE);
					View view = View.inflate(this, R.layout.guideview_slide, null);
					View viewVol = View.inflate(this, R.layout.guideview_left, null);
					View viewLive = View.inflate(this, R.layout.guideview_left, null);
					View viewSound = View.inflate(this, R.layout.guideview_left, null);
					View viewVoice = View.inflate(this, R.layout.guideview_right, null);
					View viewVolLand = View.inflate(this, R.layout.guideview_bottom, null);
					View viewSoundLand = View.inflate(this, R.layout.guideview_bottom, null);
					View viewPhotoLand = View.inflate(this, R.layout.guideview_bottom, null);
					View viewRecLand = View.inflate(this, R.layout.guideview_bottom, null);

					// Ten dp in pixels, used as padding and offset for the highlights.
					int margin = DialogUtil.dip2px(this, 10);

					// Status bar height, used in the event-button step: its vertical offset is
					// margin * 4 - height, and its horizontal offset is minus the button width.
					int height = NotchHelper.getStatusBarHeight(this);
					builder = new GuideDialogFragment.DialogBuilder();
					builder.listener = new PanelHideListener(this);
					builder.addHighlight(new Highlight.Builder()
							.setAnchorView(briSeekBarLl)
							.setCircular()
							.setTargetAndText(viewVol, viewVol.findViewById(R.id.textView), getString(R.string.guild_live_light_tips))
							.setClickToNext()
							.setOffset(margin, 0)
							.setPadding(0, 0, 0, 0)
							.setListener(new HideBriSeekBarCallback(this))
							.setArrowHeight(4)
							.build());
					builder.addHighlight(new Highlight.Builder()
							.setAnchorView(volSeekBarLl)
							.setCircular()
							.setTargetAndText(viewVolLand, viewVolLand.findViewById(R.id.textView), getString(R.string.guild_live_vloum_tips))
							.setClickToNext()
							.setOffset(margin, 0)
							.setPadding(0, 0, 0, 0)
							.setListener(new BrightnessResetTask(this))
							.setArrowHeight(4)
							.build());
					if (device.deviceInfo.workMode == 0) {
						builder.addHighlight(new Highlight.Builder()
								.setAnchorView(qualityBtn)
								.setCircular()
								.setTargetAndText(viewLive, viewLive.findViewById(R.id.textView), getString(R.string.guild_live_stream_tips))
								.setClickToNext()
								.setOffset(margin, 0)
								.setPadding(margin, margin, margin, margin)
								.setArrowHeight(4)
								.build());
					}
					builder.addHighlight(new Highlight.Builder()
							.setCircular()
							.setAnchorView(audioBtn)
							.setTargetAndText(viewSound, viewSound.findViewById(R.id.textView), getString(R.string.guild_live_voice_tips))
							.setClickToNext()
							.setOffset(margin, 0)
							.setPadding(margin, margin, margin, margin)
							.setArrowHeight(4)
							.build());

					builder.addHighlight(new Highlight.Builder()
							.setCircular()
							.setAnchorView(photoBtn)
							.setTargetAndText(viewPhotoLand, viewPhotoLand.findViewById(R.id.textView), getString(R.string.guild_live_snap_tips))
							.setClickToNext()
							.alignWithView(margin, photoBtn)
							.setPadding(margin, margin, margin, margin)
							.setArrowHeight(4)
							.build());
					if (device.deviceInfo.noTalk == 0) {
						builder.addHighlight(new Highlight.Builder()
								.setCircular()
								.setAnchorView(micBtn)
								.setTargetAndText(viewSoundLand, viewSoundLand.findViewById(R.id.textView), getString(R.string.guild_live_talk_tips))
								.setClickToNext()
								.alignWithView(margin, micBtn)
								.setPadding(margin, margin / 2, margin, margin / 2)
								.setArrowHeight(4)
								.build());
					}
					builder.addHighlight(new Highlight.Builder()
							.setCircular()
							.setAnchorView(recordBtn)
							.setTargetAndText(viewRecLand, viewRecLand.findViewById(R.id.textView), getString(R.string.guild_live_record_tips))
							.setClickToNext()
							.alignWithView(margin, recordBtn)
							.setPadding(margin, margin, margin, margin)
							.setArrowHeight(4)
							.build());
					if (device.deviceInfo.workMode == 0) {
						builder.addHighlight(new Highlight.Builder()
								.setCircular()
								.setAnchorView(eventBtn)
								.setTargetAndText(viewVoice, viewVoice.findViewById(R.id.textView), getString(R.string.guild_live_video_tips))
								.setClickToNext()
								.setOffset(margin * 4 - height, -eventBtn.getWidth())
								.setPadding(margin, margin, margin, margin)
								.setArrowHeight(1)
								.build());
					}

					// 只有开启了ptz功能的设备或者有锁的设备才显示该引导页面
					if (extFuntion) {
						if(SharedPreferencesMaganger.isNeedGuile(this, "GUIDE_LIVE_EXT")) {
							SharedPreferencesMaganger.setGuilded(this, "GUIDE_LIVE_EXT");
							builder.addHighlight(new Highlight.Builder()
									.setCircular()
									.setAnchorView(dotLl)
									.setDismissOnTouch()
									.setTargetAndText(view, view.findViewById(R.id.textView), getString(R.string.guild_live_ptz_tips))
									.setClickToNext()
									.alignWithView(margin, dotLl)
									.setPadding(margin, margin, margin, margin)
									.setArrowHeight(3)
									.build());
						}
					}

					builder.setNotCancelable().build();
					builder.build().show(getSupportFragmentManager(), "live");
				} else if (SharedPreferencesMaganger.isNeedGuile(this, "GUIDE_LIVE_EXT")) {
					if (extFuntion) {
						SharedPreferencesMaganger.setGuilded(this, "GUIDE_LIVE_EXT");

						View view = View.inflate(this, R.layout.guideview_slide, null);
						int margin = DialogUtil.dip2px(this, 10);
						builder = new GuideDialogFragment.DialogBuilder();

						builder.addHighlight(new Highlight.Builder()
								.setCircular()
								.setAnchorView(dotLl)
								.setTargetAndText(view, view.findViewById(R.id.textView), getString(R.string.guild_live_ptz_tips))
								.setClickToNext()
								.alignWithView(margin, dotLl)
								.setDismissOnTouch()
								.setPadding(margin, margin, margin, margin)
								.setArrowHeight(3)
								.build());

						builder.setNotCancelable().build();
						builder.build().show(getSupportFragmentManager(), "live");
					}
				} else {
					// Neither guide is pending, so the saved brightness is applied as an absolute
					// percentage through setBrightness.
					setBrightness(SharedPreferencesMaganger.getBrightness(this), true);
					
				}
			}
		}
	}

	/**
	 * Inflates the two pager pages and looks up the lock and PTZ controls on the second, so those
	 * fields are set only after this runs. The zoom buttons get touch listeners rather than click
	 * listeners. The offscreen limit equals the page count, which keeps both pages created.
	 */
	private void initPagerView() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		ll_dot = mInflater.inflate(R.layout.ll_dot, null);
		ll_dot2 = mInflater.inflate(R.layout.ll_dot_2, null);

		viewList.clear();
		viewList.add(ll_dot);
		viewList.add(ll_dot2);
		lockBtn = ((ImageView) ll_dot2.findViewById(R.id.lock_btn));
		lockPtzBtn = ((ImageView) ll_dot2.findViewById(R.id.ptz_lock_btn));
		ptzLl = (LinearLayout) ll_dot2.findViewById(R.id.ptz_ll);
		ptzUpBtn = ((ImageView) ll_dot2.findViewById(R.id.ptz_up_btn));
		ptzDownBtn = ((ImageView) ll_dot2.findViewById(R.id.ptz_down_btn));
		ptzLeftBtn = ((ImageView) ll_dot2.findViewById(R.id.ptz_left_btn));
		ptzRightBtn = ((ImageView) ll_dot2.findViewById(R.id.ptz_right_btn));
		ptzSpeedBtn = ((ImageView) ll_dot2.findViewById(R.id.ptz_level_img));
		ptzZoomInBtn = ((ImageView) ll_dot2.findViewById(R.id.ptz_zoomin_img));
		ptzZoomInBtn.setOnTouchListener(new ZoomInTouchListener(this));
		ptzZoomOutBtn = ((ImageView) ll_dot2.findViewById(R.id.ptz_zoomout_img));
		ptzZoomOutBtn.setOnTouchListener(new ZoomOutTouchListener(this));
		myAdapter = new MyPagerAdapter(viewList);
		mViewPager.setAdapter(myAdapter);
		mViewPager.setOffscreenPageLimit(viewList.size());
		mViewPager.addOnPageChangeListener(new DotPageChangeListener(this));
	}

	/**
	 * Shows the PTZ speed popup and shades the entry matching device.deviceInfo.speedLevel (1 low,
	 * 2 medium, 3 high); any other level shades none. setPtzSpeedLevel maps these entries' ids
	 * back to levels, and cancel dismisses the popup.
	 */
	public void showLevelDialog(View view) {
		View contentView = View.inflate(this, R.layout.dialog_ptz_level, null);
		ptzLevelPopWindow = new PopupWindow(contentView, (int) getResources().getDimension(R.dimen.x800), ViewGroup.LayoutParams.WRAP_CONTENT);
		ptzLevelPopWindow.setTouchable(true);
		ptzLevelPopWindow.setFocusable(true);
		ptzLevelPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		ptzLevelPopWindow.showAsDropDown(contentView, 100, 100);

		TextView lowTv = (TextView) contentView.findViewById(R.id.ptz_low_tv);
		TextView midTv = (TextView) contentView.findViewById(R.id.ptz_medium_tv);
		TextView highTv = (TextView) contentView.findViewById(R.id.ptz_high_tv);
		TextView cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new DismissPopClickListener(this));
		switch (device.deviceInfo.speedLevel) {
			case 1:
				lowTv.setBackgroundColor(getResources().getColor(R.color.bg_gary_page));
				break;
			case 2:
				midTv.setBackgroundColor(getResources().getColor(R.color.bg_gary_page));
				break;
			case 3:
				highTv.setBackgroundColor(getResources().getColor(R.color.bg_gary_page));
				break;
			default:
				break;
		}
	}

	/**
	 * Maps the tapped entry to level 1, 2 or 3, dismisses the popup, and sends the level with PTZ
	 * command 0. An unknown view id keeps the current level but still dismisses the popup and
	 * resends that level.
	 */
	public void setPtzSpeedLevel(View view) {
		switch (view.getId()) {
			case R.id.ptz_low_tv:
				device.deviceInfo.speedLevel = 1;
				break;
			case R.id.ptz_medium_tv:
				device.deviceInfo.speedLevel = 2;
				break;
			case R.id.ptz_high_tv:
				device.deviceInfo.speedLevel = 3;
				break;
			default:
				break;
		}
		ptzLevelPopWindow.dismiss();
		device.deviceStatus.sendPtzCommand(0, device.deviceInfo.speedLevel);
	}

	private void cleanLastActivity() {
		ActivityManager.getAppManager().finishActivity(LiveViewTemp.class);
		ActivityManager.getAppManager().finishActivity(AdvancedSettingActivity.class);
		ActivityManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		// On the camera's AP, the title is the AP name and the screen stays portrait. Otherwise
		// the layout is rebuilt for the current orientation, and errors are only logged.
		if (UbiaUtil.isAPMode(this)) {
			setTitle(UbiaUtil.apName);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			if (device != null) {
				setTitle(device.deviceInfo.nickName);
			}
			try {
				fullScreenUI();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Registers a new network receiver on each resume; onPause unregisters it and clears the
		// field.
		wifiState();
		Log.d("dbg..", "uConWorkMode=" + device.deviceInfo.uConWorkMode);
		initCallback();
		if(SharedPreferencesMaganger.getFwRedFlag(this, mDevUID) != 1) {
			settingBtn.setBackgroundResource(R.mipmap.list_setting);
		}else {
			settingBtn.setBackgroundResource(R.mipmap.my_setting_n);
		}
		// Work mode 1 shows files only. The control bar, seek bar and info row are hidden, and the
		// photo view and download button replace live video. The download and fullscreen buttons
		// sit at x550 unless uConWorkMode is also 1, which puts them at x450.
		if (device.deviceInfo.uConWorkModeCur == 1) {
			findViewById(R.id.ctrl_bar).setVisibility(View.GONE);
			findViewById(R.id.seek_bar_rl).setVisibility(View.GONE);
			findViewById(R.id.info_ll).setVisibility(View.GONE);
			photoIv.setVisibility(View.VISIBLE);
			monitor.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.GONE);
			downloadBtn.setVisibility(View.VISIBLE);
			qualityBtn.setVisibility(View.GONE);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downloadBtn.getLayoutParams();
			if (device.deviceInfo.uConWorkMode == 1) {
				layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.x450), 0, 0);
			} else {
				layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.x550), 0, 0);
			}

			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) fullBtn.getLayoutParams();
			if (device.deviceInfo.uConWorkMode == 1) {
				layoutParams2.setMargins(0, (int) getResources().getDimension(R.dimen.x450), 0, 0);
			} else {
				layoutParams2.setMargins(0, (int) getResources().getDimension(R.dimen.x550), 0, 0);
			}

		} else {
			// Live path, skipped when isSetMicPermission is set.
			if (!isSetMicPermission) {
				uiHandler.sendEmptyMessage(1);
				setupMonitor(isHorizontal);
				// Fresh entry rather than a return from settings. Applies the user's default mute
				// and video quality, requests that stream, connects, and arms the 20 s no-video
				// timer once.
				if (!isSettingBack) {
					defaultMute = SharedPreferencesMaganger.getDefaultMuteLive(this, getHelper().getConfig("USER_NAME"));
					// && binds tighter than ||, so this reads defaultMute && ((device != null &&
					// device.audioMuted) || AP mode). In AP mode the mute icon follows only the
					// default-mute setting.
					if (defaultMute && (device != null && device.audioMuted || UbiaUtil.isAPMode(this))) {
						audioBtn.setBackgroundResource(R.mipmap.sound_off);
					} else {
						audioBtn.setBackgroundResource(R.mipmap.sound_on);
					}
					// streamType 0 labels the button SD and any other value HD. The same value
					// becomes the channel index passed to startVideo.
					streamType = SharedPreferencesMaganger.getDefaultVideoQuality(this,
							getHelper().getConfig("USER_NAME"));
					if (streamType == 0) {
						qualityBtn.setText(R.string.live_sd);
					} else {
						qualityBtn.setText(R.string.live_hd);
					}
					// 从进来默认流类型请求
					if (mDevice != null) {
						mDevice.setChannelIndex(streamType);
						device.startVideo(streamType);
						device.connectWithOptions(true,true);
					}
					// Created only when none exists, so repeated resumes do not stack timers.
					// TimeoutTask shows the reconnect button after 20000 ms unless the first frame
					// cancels the timer.
					if (timeoutTimer == null) {
						timeoutTimer = new Timer();
						timeoutTimer.schedule(new TimeoutTask(), 20000);
					}
				} else {
					// Back from settings. Restores the light button, reloads the event list if it
					// was showing, clears isSettingBack, and restarts video on the current
					// channel. Only AP mode reconnects, because onPause kept the session open.
					if (lightBtn.getVisibility() == View.GONE) {
						lightBtn.setVisibility(View.VISIBLE);
					}
					if (eventListType == 1) {
						getEvent();
					}
					isSettingBack = false;
					device.startVideo(mDevice.getChannelIndex());
					if(isApMode) {
						device.connectWithOptions(true,true);
					}
				}
				Log.d("dbg.live.", "device:" + device);
				// Marks this device as the one on screen; onPause resets it to "" when it
				// disconnects.
				UbiaApplication.currentDeviceLive = mDevUID;

				UbiaApplication.isBackgroundRun = false;
				// A changed lock password forces it to be entered again on the next unlock. The
				// config flag is consumed here.
				if (null != getHelper().getConfig("isChangeLockPwd") && getHelper().getConfig("isChangeLockPwd").equals("True")) {
					isLockOpen = false;
					getHelper().removeConfig("isChangeLockPwd");
				}
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				if (notificationManager != null) {
					notificationManager.cancelAll();
				}
			}
		}
		// A stored firmware flag of 1, set when a newer firmware exists, selects the highlighted
		// settings icon. This assignment overrides the one made near the start of the method.
		if(SharedPreferencesMaganger.getFwRedFlag(this, mDevUID) != 1) {
			settingBtn.setBackgroundResource(R.mipmap.my_setting);
		}else {
			settingBtn.setBackgroundResource(R.mipmap.my_setting_n);
		}


		// 不支持对讲的设备
		if(device.deviceInfo.noTalk == 1){
			//竖屏 对讲
			findViewById(R.id.mic_rl).setVisibility(View.INVISIBLE);
			//横屏 对讲
			micLandBtn.setVisibility(View.GONE);
			//竖屏状态 拍照
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.photo_rl).getLayoutParams();
			// Without talk support, both mic buttons are hidden, and the photo, record and
			// landscape photo buttons are shifted by fixed margins to fill the gap.
			layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.x100);
			findViewById(R.id.photo_rl).setLayoutParams(layoutParams);

			//竖屏状态 视频录制
			RelativeLayout.LayoutParams layoutParamsRec = (RelativeLayout.LayoutParams) findViewById(R.id.rec_rl).getLayoutParams();
			layoutParamsRec.leftMargin = (int)getResources().getDimension(R.dimen.x100);
			findViewById(R.id.rec_rl).setLayoutParams(layoutParamsRec);

			// 横屏 拍照
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) photoLandBtn.getLayoutParams();
			linearParams.topMargin = (int)getResources().getDimension(R.dimen.x50);
			photoLandBtn.setLayoutParams(linearParams);

		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Teardown order: drop the callbacks, stop live and event playback, then save the last
		// frame while the device still holds it. The connection stays up when returning from
		// settings or when the app runs in background.
		if (!isSetMicPermission) {
			deInitCallback();
			stopPlay();// 停止视频播放
			stopPlayEvent();
			lastsnap();
			if (!isSettingBack) {
				if (!UbiaApplication.isBackgroundRun) {
					if (device != null) {
						Log.d("dbg..Live", " onDestroy...stopClient.....");
						device.disconnect();
					}
					UbiaApplication.currentDeviceLive = "";
				}
			}
		}
		// These handlers are cleared on every pause, so pending event loads, stream timeouts and
		// stopped-device checks never fire on a paused screen. uiHandler is cleared only in
		// onDestroy.
		queueHandler.removeCallbacksAndMessages(null);
		changeEventHandler.removeCallbacksAndMessages(null);
		timeOutHandler.removeCallbacksAndMessages(null);
		if (receiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered. It is caught so the pause continues.
				unregisterReceiver(receiver);
				receiver = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		super.onPause();
	}

	/**
	 * For a non-4G device, re-anchors the portrait control bar so audio, photo, mic, record and
	 * event sit in one row, and shows the mic and event slots.
	 */
	private void wifiControlBar() {
		// 非 4G 设备显示事件视频、麦克并调整ui
		if (!device.deviceInfo.is4GDevice) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.audio_rl).getLayoutParams();
			layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.x150), 0);
			layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.photo_rl);
			findViewById(R.id.audio_rl).setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams layoutParamsblock2 = (RelativeLayout.LayoutParams) findViewById(R.id.photo_rl).getLayoutParams();
			layoutParamsblock2.setMargins(0, 0, (int) getResources().getDimension(R.dimen.x100), 0);
			layoutParamsblock2.addRule(RelativeLayout.START_OF, R.id.mic_rl);
			findViewById(R.id.photo_rl).setLayoutParams(layoutParamsblock2);

			findViewById(R.id.mic_rl).setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams layoutParamsIn = (RelativeLayout.LayoutParams) findViewById(R.id.rec_rl).getLayoutParams();
			layoutParamsIn.setMargins((int) getResources().getDimension(R.dimen.x152), 0, (int) getResources().getDimension(R.dimen.x158), 0);
			layoutParamsIn.addRule(RelativeLayout.END_OF,R.id.mic_rl);
			layoutParamsIn.addRule(RelativeLayout.START_OF,R.id.event_rl);
			findViewById(R.id.rec_rl).setLayoutParams(layoutParamsIn);

			findViewById(R.id.event_rl).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Detaches the GL view, drops pending UI messages and cancels both timers. In AP mode the
		// whole app exits; otherwise only this screen is removed from the manager.
		super.onDestroy();
		if (null != monitor) {
			monitor.deAttachDevice();
		}
		uiHandler.removeCallbacksAndMessages(null);
		if (isApMode) {
			ActivityManager.getAppManager().AppExit(this);
		} else {
			ActivityManager.getAppManager().finishActivity(this);
		}
		if (updateInfoTimer != null) {
			updateInfoTimer.cancel();
		}
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		// The HiCamPlayer is reset before release, and the field is nulled so later checks see no
		// player.
		if(player != null) {
			player.reset();
			player.release();
			player = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen only when a device exists; the key event still goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(device!=null){
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void stopPlayEvent() {
		// EVENT_STOP ends event playback, then message 1 follows, the same code onResume sends
		// before the live stream starts.
		if(isPlayEvent){
			uiHandler.sendEmptyMessage(EVENT_STOP);
			uiHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Returns the GL view and, when the device is known, binds it: view callback, glView
	 * reference, attached device info, put model 2, hardware package and orientation. The surface
	 * callback on play_monitor is added on every call, even before a device is known (AP mode
	 * before the LAN search answers); the view is then returned unattached. getGlView calls this
	 * too.
	 */
	public GLView setupMonitor(boolean isHorizontal) {
		Log.i("dbg..", "setUpMonitor 重新加载 device:" + device);
		if (monitor == null) {
			monitor = (GLView) findViewById(R.id.monitorLayout);
		}
		play_monitor.getHolder().addCallback(this);
		if (device == null || monitor == null || mDevice == null) {
			Log.i("dbg..black", "setUpMonitor :monitor=" + monitor);
			return monitor;
		}

		device.setViewCallback(this);
		device.glView = monitor;
		monitor.attachDevice(mDevice);
		monitor.setCameraPutModel(2);
		monitor.setCameraHardware_pkg(mDevice.hardware_pkg);
		monitor.setHorizontal(isHorizontal);

		return monitor;
	}

	/**
	 * 设置音量并显示音量条
	 *
	 * @param value
	 * @param showOrigin true 时直接设为该值，否则在当前音量上增减
	 */
	final void setVolume(int value, boolean showOrigin) {
		// Works on the music stream. While the panel is hidden, the first call shows it in place
		// of the brightness panel and sets the bar's maximum to the stream maximum. Each call
		// restarts the 3 s auto-hide by removing and reposting SEEKBAR_HIDE. With showOrigin the
		// value is absolute and the bar is left as is. Otherwise it is a step: current 5 plus
		// value 2 requests 7, and the bar shows the volume read back afterwards.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (volSeekBarLl.getVisibility() == View.GONE) {
			volSeekBarLl.setVisibility(View.VISIBLE);
			briSeekBarLl.setVisibility(View.GONE);
			volSeekBar.setMax(maxVolume);
		}
		// 停息3秒自动隐藏
		uiHandler.removeMessages(SEEKBAR_HIDE);
		uiHandler.sendEmptyMessageDelayed(SEEKBAR_HIDE, 3000);
		if (showOrigin) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
		} else {
			int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current + value, 0);
			int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			Log.d("touchesMoved", "最大 音量2：" + maxVolume + "..当前音量：" + current + "..新音量：" + newVolume);
			volSeekBar.setProgress(newVolume);
		}
	}

	/**
	 * 调节亮度
	 *
	 * @param value
	 * @param showOrigin
	 */
	final void setBrightness(float value, boolean showOrigin) {
		// Restarts the 3 s auto-hide of the sliders.
		uiHandler.removeMessages(SEEKBAR_HIDE);
		uiHandler.sendEmptyMessageDelayed(SEEKBAR_HIDE, 3000);
		if (showOrigin) {
			// Absolute mode treats value as a percentage: 50 gives 0.5, 5 gives 0.05 and is raised
			// to the 0.1 floor, and 150 is capped at 1. A negative value reapplies lp unchanged
			// and saves nothing; a valid value is saved as given.
			if (value < 0) {
				getWindow().setAttributes(lp);
			} else {
				lp.screenBrightness = value * 0.01f;
				if (lp.screenBrightness > 1) {
					lp.screenBrightness = 1f;
				} else if (lp.screenBrightness < 0.1) {
					lp.screenBrightness = 0.1f;
				}
				getWindow().setAttributes(lp);
				SharedPreferencesMaganger.setBrightness(this, value);
			}
		} else {
			if (briSeekBarLl.getVisibility() == View.GONE) {
				briSeekBarLl.setVisibility(View.VISIBLE);
				volSeekBarLl.setVisibility(View.GONE);
				briSeekBar.setMax(100);
			}
			// 重新设置亮度获取值
			lp.screenBrightness = lp.screenBrightness + value / 255.0f;
			// Relative mode adds value/255. From 0.5, a step of 25 gives about 0.598, which is
			// shown and saved as ceil(59.8) = 60. The 0.1 floor keeps the screen from going fully
			// dark.
			if (lp.screenBrightness > 1) {
				lp.screenBrightness = 1f;
			} else if (lp.screenBrightness < 0.1) {
				lp.screenBrightness = 0.1f;
			}
			getWindow().setAttributes(lp);
			int brightness = (int) Math.ceil(lp.screenBrightness * 100);
			// 更新进度条
			briSeekBar.setProgress(brightness);
			// 保存亮度
			SharedPreferencesMaganger.setBrightness(this,brightness);
		}
	}

	private void stopPlay() {
		// Recording is stopped before the stream itself. An active talk is toggled off through
		// setTalk, and a playing cloud MP4 gets MP4_STOP.
		if (device != null) {
			stopRecord();
			device.stopVideo();
			if (isTalk) {
				setTalk();
			}
			stopMp4();
		}
	}

	private void initData(String uid) {
		// A device missing from the main list is loaded from the database and added to
		// DeviceRegistry. mDevUID and mDevice are set only when a device is found, and the sound
		// effect is reset to 0 to match soundTouchType. On the camera's AP no uid comes: the AP
		// stands for the device until the LAN search answers (DeviceListCallbackInterface).
		device = MainCameraFragment.findDeviceByUid(uid);
		if (device == null) {
			device = uid == null && UbiaUtil.isAPMode(this) ? new CameraConnection(UbiaUtil.apName, this) : new DeviceDatabase(this).getDevice(uid);
			if (device != null) {
				DeviceRegistry.devices.add(device);
			}
		}
		if (device != null) {
			mDevUID = uid;
			mDevice = device.deviceInfo;
			// 恢复默认音效
			device.changeSound(0);
		}
	}

	private void initOnClickListener() {
		lightBtn.setOnClickListener(new LightToggleClickListener(this));
		this.recordBtn.setOnClickListener(new RecordClickListener(this));
		this.recordLandBtn.setOnClickListener(new RecordButtonClickListener(this));

		// The talk-duplex preference sets the mic mode for both buttons. With duplex on, a tap
		// toggles talking; with it off, a touch listener is used instead.
		if (SharedPreferencesMaganger.getTalkDuplex(this, getHelper().getConfig("USER_NAME")) == true) {
			this.micBtn.setOnClickListener(new TalkClickListener(this));
		} else {
			this.micBtn.setOnTouchListener(new TalkTouchListener(this));
		}
		if (SharedPreferencesMaganger.getTalkDuplex(this, getHelper().getConfig("USER_NAME")) == true) {
			this.micLandBtn.setOnClickListener(new TalkButtonClickListener(this));
		} else {
			this.micLandBtn.setOnTouchListener(new LandTalkTouchListener(this));
		}

		// The photo button is tinted gray while pressed and white otherwise, on API 21 and later.
		this.setSelectorDrawable(photoBtn,getResources().getColor(R.color.gray_color),getResources().getColor(R.color.white));
		this.photoBtn.setOnClickListener(new SavePhotoClickListener(this));
		this.eventBtn.setOnClickListener(new PlaybackClickListener(this));
		this.photoLandBtn.setOnClickListener(new SavePhotoButtonListener(this));
		this.fileImgLandBtn.setOnClickListener(new CloudSaveClickListener(this));
		this.audioBtn.setOnClickListener(new MuteClickListener(this));
		this.qualityBtn.setOnClickListener(new ChannelClickListener(this));

		this.time_seek.setOnSeekBarChangeListener(new SeekBarListener(this));
		settingBtn.setVisibility(View.VISIBLE);
		this.settingBtnLand.setOnClickListener(new SettingsClickListener(this));
		this.settingBtn.setOnClickListener(new RecordToggleListener(this));
		this.play_btn.setOnClickListener(new PlayPauseClickListener(this));
		this.reconnectBtn.setOnClickListener(new ReconnectClickListener(this));
		this.backLiveTv.setOnClickListener(new DisconnectClickListener(this));
		// 设置滑动音量
		this.volSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
		// 设置滑动亮度
		this.briSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
		this.seekBarParentLayout.setOnTouchListener(new TimeSeekTouchListener(this));
	}

	/**
	 * 返回直播按钮响应
	 */
	final void backLive() {
		// Returns from playback to live. Shows the loading bar, hides the back button and photo
		// view, stops the active playback through uiHandler, and restores the PTZ and landscape
		// controls for the current orientation. Any exception is only logged.
		try {
			if (mProgressBar.getVisibility() == View.GONE) {
				Log.d("dbg..", "显示刷新 ////222");
				mProgressBar.setVisibility(View.VISIBLE);
			}
			backLiveTv.setVisibility(View.GONE);
			photoIv.setVisibility(View.GONE);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				lightBtn.setVisibility(View.VISIBLE);
			}
			if(isPlayEvent){
				uiHandler.sendEmptyMessage(EVENT_STOP);
			}
			if(isPlayMp4){
				downloadBtn.setVisibility(View.GONE);
				uiHandler.sendEmptyMessage(MP4_STOP);
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (device.deviceInfo.ptz == 1) {
					ptzPanelBtn.setVisibility(View.VISIBLE);
				}
			} else {
				if (device.deviceInfo.ptz == 1) {
					landPtzLl.setVisibility(View.VISIBLE);
				}
				findViewById(R.id.land_right_ll).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消回调
	 */
	private void deInitCallback() {
		// Clears the listeners on these relays; initCallback in onResume sets them again.
		LongCallbackRelay.getInstance().setListener(null);
		DeviceStateCallbackRelay.getInstance().setListener(null);
		LiveVideoCallbackRelay.getInstance().setListener(null);
		IOCtrlCallbackRelay.getInstance().setListener(null);
		CloudVideoCallbackRelay.getInstance().setListener(null);
		LiveViewTouchMoveCallBackInterface_Manager.getInstance().setmCallback(null);

	}

	private void initCallback() {
		// Registers this activity on the frame, state, live-video, IO-control and cloud relays.
		// Touch moves and the long-value callback go to small adapter objects. Runs in onCreate
		// and in every onResume.
		FrameInfoCallbackRelay.getInstance().setListener(this);
		DeviceStateCallbackRelay.getInstance().setListener(this);
		LiveVideoCallbackRelay.getInstance().setListener(this);
		IOCtrlCallbackRelay.getInstance().setListener(this);
		CloudLoadCallbackInterface_Manager.getInstance().setCallback(this);
		CloudVideoCallbackRelay.getInstance().setListener(this);

		LiveViewTouchMoveCallBackInterface_Manager.getInstance().setmCallback(new TouchMoveCallback(this));

		LongCallbackRelay.getInstance().setListener(new RecordTimeListener(this));

	}

	private void setStreamType() {
		if (mDevice != null) {
			// Channel 0 is SD; any other channel is HD.
			if (mDevice.getChannelIndex() == 0) {
				streamTv.setText(getString(R.string.live_sd));
			} else {
				streamTv.setText(getString(R.string.live_hd));
			}
		}
	}

	/**
	 * 切换静音状态
	 */
	final void setMute() {
		// Flips device.audioMuted and updates the icon to match.
		if (!device.audioMuted) {
			device.audioMuted = true;
			refreshMuteStatus(true);
		} else {
			device.audioMuted = false;
			refreshMuteStatus(false);
		}
	}

	/**
	 * 开启对讲同时不断开视频跟录像。
	 */
	final void startTalkDuplex() {
		// Requires the account's talk permission for this device. When requestPermission returns
		// false, isShowPermission is set and nothing starts; onRequestPermissionsResult later
		// retries setTalk for RECORD_AUDIO when duplex talk is on. Otherwise it starts push-talk
		// and shows the speaker as on, without stopping video or recording.
		if(PermissionUtil.checkPermission(this, device.deviceInfo, PermissionUtil.permission_talk)){
			Log.d("dbg..", "startTalkDuplex=" + requestPermission(CODE_FOR_RECORD_AUDIO_PERMISSION));
			if (requestPermission(CODE_FOR_RECORD_AUDIO_PERMISSION)) {
				isShowPermission = false;
				device.startSpeakPush();// 开启说话
				refreshMuteStatus(false);
			} else {
				isShowPermission = true;
			}
		}
	}

	/**
	 * 改变说话的状态
	 */
	protected void setTalk() {
			// 先判断是否有权限
			if (requestPermission(CODE_FOR_RECORD_AUDIO_PERMISSION)) {
				// With permission granted, toggles talk: starting also unmutes the device audio
				// and icon, and stopping goes through stopTalk. When requestPermission returns
				// false, isShowPermission is set and the talk state is unchanged.
				isShowPermission = false;
				if (!isTalk) {
					device.startSpeak();// 开启说话
					refreshTalkStatus(true);
					device.audioMuted = false;
					refreshMuteStatus(false);
				} else {
					stopTalk();
				}
			} else {
				isShowPermission = true;
			}
	}

	/**
	 * 停止对讲
	 */
	private void stopTalk() {
		device.stopSpeak();// 取消说话
		refreshTalkStatus(false);
	}

	/**
	 * 改变录像的状态
	 */
	final void setRecord() {
		// Needs the write permission. It toggles by the recorder's own state, so a tap while
		// recording stops it.
		if (requestPermission(CODE_FOR_WRITE_PERMISSION)) {
			isShowPermission = false;
			if (!device.getRecorder().isStarted()) {
				refreshRecordStatus(true);
			} else {
				refreshRecordStatus(false);
			}
		} else {
			isShowPermission = true;
		}

	}

	/**
	 * Registers a NetBroadcastReceiver for connectivity changes, whose connect callback goes to
	 * NetConnectedCallback. Each call creates a new receiver and overwrites the field, which
	 * onPause unregisters.
	 */
	private void wifiState() {
		// 1.注册广播接收器
		receiver = new NetBroadcastReceiver();
		// 2.设置频段过滤器
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// 3.注册广播
		receiver.setNetConnectedListener(new NetConnectedCallback(this));
		registerReceiver(receiver, filter);
	}

	/**
	 * 改变静音图标状态
	 *
	 * @param mute
	 */
	private void refreshMuteStatus(boolean mute) {
		if (mute) {
			audioBtn.setBackgroundResource(R.mipmap.sound_off);
		} else {
			audioBtn.setBackgroundResource(R.mipmap.sound_on);
		}
	}

	/**
	 * 改变对讲图标状态
	 *
	 * @param talk
	 */
	private void refreshTalkStatus(boolean talk) {
		// The voice-effect panel appears only when talking starts and the sound-touch preference
		// is on; stopping always hides it. isTalk is updated last, after the icons.
		if (talk) {
			if (SharedPreferencesMaganger.isUseSoundTouch(this, getHelper().getConfig("USER_NAME"))) {
				soundTouchRl.setVisibility(View.VISIBLE);
			}
			micBtn.setBackgroundResource(R.mipmap.mic_on);
			micLandBtn.setBackgroundResource(R.mipmap.mic_btn_land_p);
		} else {
			soundTouchRl.setVisibility(View.GONE);
			micBtn.setBackgroundResource(R.mipmap.mic_off);
			micLandBtn.setBackgroundResource(R.mipmap.mic_btn_land);
		}
		isTalk = talk;
	}

	/**
	 * 改变录像图标状态
	 *
	 * @param startRecord
	 */
	private void refreshRecordStatus(boolean startRecord) {
		if (startRecord) {
			startRecord();
		} else {
			stopRecord();
		}
	}

	/**
	 * 开启录像和开启录像计时 startRecord
	 */
	private void startRecord() {
		// Does nothing while the recorder already runs. Otherwise it resets the second count,
		// shows the flag for the current orientation, and starts the recorder at the decoded frame
		// size. It also dims the quality button to 30% and disables it, so the stream cannot be
		// switched while recording, and starts the timer 200 ms later.
		if (!device.getRecorder().isStarted()) {
			recordStartSecCount = 0;

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				recordFlagRl.setVisibility(View.GONE);
				recordFlagLandRl.setVisibility(View.VISIBLE);
			} else {
				recordFlagRl.setVisibility(View.VISIBLE);
				recordFlagLandRl.setVisibility(View.GONE);
			}
			// .开始录制
			if (device.frameSize != null) {
				// frameSize is null before the first decoded frame, and the recorder is then not
				// started.
				device.startRecord(device.frameSize.mWidth, device.frameSize.mHeight);
			}
			qualityBtn.setEnabled(false);
			qualityBtn.setAlpha(0.3f);
			recordBtn.setBackgroundResource(R.mipmap.record_on);
			recordLandBtn.setBackgroundResource(R.mipmap.rec_btn_land_p);
			recordHandler.sendEmptyMessageDelayed(0, 200);
		}

	}

	/**
	 * stopRecord
	 */
	private void stopRecord() {
		// Checks device for null and reads the recorder state itself, so stopPlay and changeCH can
		// call it at any time.
		if (device != null && device.getRecorder().isStarted()) {
			try {
				recordStartSecCount = 0;
				// 停止录像
				device.stopRecord();
				recordHandler.removeMessages(0);
				MediaScannerConnection.scanFile(this, new String[] { device.getRecordPath() }, new String[] { "video/*" }, new MediaScanListener(this));
				runOnUiThread(new ResetRecordUiTask(this));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets isSettingBack first, so the coming onPause keeps the session and the next onResume
	 * resumes the stream. Work mode 1 opens the offline settings. Otherwise the advanced settings
	 * get the uid, the battery (100 while charging), AP mode and the update flag. Both use request
	 * code 1, and any RESULT_OK finishes this screen in onActivityResult.
	 */
	final void gotoSettings(boolean firstSetting) {
		isSettingBack = true;
		if (device.deviceInfo.uConWorkMode == 1) {
			Intent intent = new Intent();
			intent.putExtra("dev_uid", mDevUID);
			intent.setClass(this, OfflineSettingActivity.class);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(this, AdvancedSettingActivity.class);
			intent.putExtra("dev_uid", mDevUID);
			// 将当前电量附带在intent中，充电时传100
			intent.putExtra("battery", isCharge ? 100 : battery);
			intent.putExtra("apmode", isApMode);
			intent.putExtra("update", firstSetting);
			startActivityForResult(intent, 1);
		}

	}

	/**
	 * 改变事件视图显示状态
	 */
	final void changeEventList() {
		// eventListType is 1 while the device event list shows and 0 for the cloud list. The
		// message carries the type before it flips: from 1, message 1 is sent and the type becomes
		// 0, and the reverse from 0.
		if (eventListType == 1) {
			changeEventHandler.sendEmptyMessage(1);
			eventListType = 0;
		} else {
			changeEventHandler.sendEmptyMessage(0);
			eventListType = 1;
		}
	}

	/**
	 * 保存照片
	 */
	final void savePhoto() {
		// After the write-permission check, snapshot saving runs on its own thread.
		if (requestPermission(CODE_FOR_WRITE_PERMISSION)) {
			isShowPermission = false;
			new SnapshotSaveThread(this).start();
		} else {
			isShowPermission = true;
		}
	}

	public void lastsnap() {
		// 保存最后一帧截图
		if (device != null) {
			Bitmap clipBp = device.getFrameBitmap();
			if (clipBp != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// 压缩到 200k 以内
				clipBp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				// Shrinks the JPEG to at most 200 KiB. The loop re-encodes at options, which
				// starts at 100 and drops by 10 each pass. A 300 KB frame is therefore encoded at
				// 100, again at 100, then at 90 and lower until it fits. The result is saved in
				// the database under this device's uid.
				int options = 100;
				while (stream.toByteArray().length > 200 * 1024) {
					stream.reset();
					clipBp.compress(Bitmap.CompressFormat.JPEG, options, stream);
					options -= 10;
				}
				byte[] byteUrl = stream.toByteArray();
				try {
					stream.flush();
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				DeviceDatabase db = new DeviceDatabase(this);
				db.saveSnapshot(device.uid, byteUrl);
			}
		}
	}

	/**
	 * Reads the position in ms from the HiCamPlayer if present, else from the MediaPlayer, else
	 * uses 0. It updates the bar and both time labels, then reposts message 31 for the next
	 * refresh in 500 ms. An exception before the repost ends the refresh loop.
	 */
	final void refreshSeekBar() {
		// 每隔500毫秒刷新一次
		try {
			// 需要刷新的数据
			int position=0;
			if(player!=null){
				position=player.getCurrentPosition();
			}else if(mediaPlayer!=null){
				position=mediaPlayer.getCurrentPosition();
			}
			time_seek.setProgress(position);
			total_time_txt.setText(timeData(totalTime));
			current_time_txt.setText(timeData(position));
			// 再隔500毫秒刷新一次
			mp4SeekHandler.sendEmptyMessageDelayed(31, 500);
		} catch (Exception e) {
			Log.d("dbg..", "refreshSeekBar error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	final void showIccidInvalid() {
		DialogHelper.getInstance().showTextTipDialog(this, getString(R.string.live_invalid_iccid),
				getString(R.string.ok), new DismissFinishOnClickListener(this));
	}

	/**
	 * Sends the new ICCID for this uid with the stored token; UpdateIccidResponseHandler receives
	 * the reply together with that ICCID.
	 */
	private void updateDeviceIccid(String iccid) {
		ApiRequestManager apiRequestManager = ApiRequestManager.getInstance();
		DeviceEditBean deviceEditBean = new DeviceEditBean();
		deviceEditBean.setToken(getHelper().getConfig("TOKEN"));
		deviceEditBean.setDevice_uid(mDevUID);
		deviceEditBean.setIcc_id(iccid);
		apiRequestManager.request(this,
				deviceEditBean, new UpdateIccidResponseHandler(this, iccid));
	}

	/**
	 * Reports this device's Alexa state to the server with the stored token; IOCtrlResultCallback
	 * posts it when the camera accepts the Alexa id.
	 */
	final void updateAlexaStatus() {
		ApiRequestManager apiRequestManager = ApiRequestManager.getInstance();
		AlexaJsonBean alexaJsonBean = new AlexaJsonBean();
		AlexaJsonBean.AlexaUst alexaUst = alexaJsonBean.new AlexaUst();
		alexaUst.setDevice_uid(device.uid);
		alexaUst.setToken(getHelper().getConfig("TOKEN"));
		apiRequestManager.request(this,
				alexaUst, new AlexaStatusResponseHandler(this));
	}

	/**
	 * Requests this device's Alexa data with the stored token; the reply goes to
	 * AlexaIdResponseHandler.
	 */
	final void getAlexaStatus() {
		ApiRequestManager apiRequestManager = ApiRequestManager.getInstance();
		AlexaJsonBean alexaJsonBean = new AlexaJsonBean();
		AlexaJsonBean.Alexa alexa = alexaJsonBean.new Alexa();
		alexa.setDevice_uid(device.uid);
		alexa.setToken(getHelper().getConfig("TOKEN"));
		apiRequestManager.request(this,
				alexa, new AlexaIdResponseHandler(this));
	}

	final void updateWifi() {
		if (wifiImg != null) {
			int level = device.signalLevel;
			if (level >= wiFiViewRec.length) {
				level = wiFiViewRec.length - 1;
			}
			wifiImg.setBackgroundResource(wiFiViewRec[level]);
		}
	}

	final void updateOnlineNum() {
		// A count of 0 leaves the previous text in place.
		if (onlineNum > 0) {
			onlineNumTv.setText(String.valueOf(onlineNum));
		}
	}

	/**
	 * 更新电池电量
	 */
	final void updatePower() {
		// The battery is hidden when hardware_pkg is in 0..18 and no level has arrived (battery
		// 0), or for hardware_pkg 23 while loading. Otherwise the icon shows, and a level of 0
		// stops there. Charging paints the bar green and hides the low-power text. Not charging, a
		// level of 10 or less shows the text: battery 8 gives the you00 icon, the normal colour
		// and the warning.
		if (((mDevice.hardware_pkg < 19) && (mDevice.hardware_pkg >= 0) && (battery == 0))
				|| (mDevice.hardware_pkg == 23 && mProgressBar.getVisibility() == View.VISIBLE)) {
			batteryImg.setVisibility(View.GONE);
			txtLowPower.setVisibility(View.GONE);
		} else {
			if (batteryImg.getVisibility() == View.GONE) {
				batteryImg.setVisibility(View.VISIBLE);
			}
			if (battery == 0) {
				return;
			}
			batteryPb.setProgress(battery);
			if (isCharge) {
				batteryImg.setBackgroundResource(R.mipmap.charge00);
				setSeekBarColor(getResources().getColor(R.color.color_green));
				if (txtLowPower.getVisibility() == View.VISIBLE) {
					txtLowPower.setVisibility(View.GONE);
				}
			} else {
				if (battery <= 10) {
					if (txtLowPower.getVisibility() == View.GONE) {
						txtLowPower.setVisibility(View.VISIBLE);
					}
				} else {
					if (txtLowPower.getVisibility() == View.VISIBLE) {
						txtLowPower.setVisibility(View.GONE);
					}
				}
				batteryImg.setBackgroundResource(R.mipmap.you00);
				setSeekBarColor(getResources().getColor(R.color.tab_text_color_nor));
			}
		}
	}

	/**
	 * 设置电量进度条前景颜色
	 */
	public void setSeekBarColor(int color) {
		// Tints layer 0 of the progress drawable with SRC, so the given colour replaces its own,
		// then redraws.
		final LayerDrawable layerDrawable = (LayerDrawable) this.batteryPb.getProgressDrawable();
		final Drawable column = layerDrawable.getDrawable(0);
		//设置过滤
		column.setColorFilter(color, PorterDuff.Mode.SRC);
		this.batteryPb.invalidate();
	}

	/**
	 * The fragment is created once with uid and name and reused on later calls. replace swaps it
	 * into foundFrameLayout in place of the cloud list.
	 */
	final void getEvent() {
		FragmentTransaction fragmentTran = getSupportFragmentManager().beginTransaction();
		eventBtn.setBackgroundResource(R.mipmap.event_device);

		if (liveEventListFragment == null) {
			Bundle bundle = new Bundle();
			bundle.putString("uid", mDevUID);
			bundle.putString("name", device.deviceInfo.nickName);
			liveEventListFragment = new LiveEventListFragment();
			liveEventListFragment.setArguments(bundle);
		}
		Log.d("dbg..", "getEvent.." + mDevUID);

		fragmentTran.replace(R.id.foundFrameLayout, liveEventListFragment);
		fragmentTran.commit();
		eventListType = 1;
	}

	/**
	 * Like getEvent, but for the cloud list; it also makes the bottom panel visible and sets
	 * eventListType to 0.
	 */
	final void getCloudSave() {
		bottomRl.setVisibility(View.VISIBLE);
		FragmentTransaction fragmentTran = getSupportFragmentManager().beginTransaction();
		eventBtn.setBackgroundResource(R.mipmap.event_cloud);
		if (cloudSaveVideoListFragment == null) {
			Bundle bundle = new Bundle();
			bundle.putString("uid", mDevUID);
			cloudSaveVideoListFragment = new CloudListFragment();
			cloudSaveVideoListFragment.setArguments(bundle);
		}
		fragmentTran.replace(R.id.foundFrameLayout, cloudSaveVideoListFragment);
		fragmentTran.commit();
		eventListType = 0;
	}

	/**
	 * 隐藏事件列表
	 *
	 * @param v
	 */
	public void fileHidden(View v) {
		bottomRl.setVisibility(View.GONE);
	}

	/**
	 * 音效预设
	 *
	 * @param v
	 */
	public void changeSound(View v) {
		// Cycles 0 → 1 → 2 → 0 and sends the effect: from 2, the next tap gives 0 and the first
		// icon.
		soundTouchType++;
		if (soundTouchType > 2) {
			soundTouchType = 0;
		}
		soundtouchBtn.setBackgroundResource(soundTouchImg[soundTouchType]);
		device.changeSound(soundTouchType);
	}

	/**
	 * 开锁
	 *
	 * @param v
	 */
	public void unLock(View v) {
		// Needs the account's lock permission. lockStatus is flipped before anything is sent, even
		// when the password dialog opens instead. With a known password, the wanted state goes out
		// as 1 when isOpen and 0 otherwise, together with lockPwd.
		if(PermissionUtil.checkPermission(this, device.deviceInfo, PermissionUtil.permission_lock)) {
			boolean isOpen = !lockStatus;
			lockStatus = isOpen;
			if (isLockOpen) {
				device.deviceStatus.setWifiPassword(isOpen ? 1 : 0, lockPwd);
			} else {
				DialogUtil.getInstance().showLockPwdEditTipDialog(this, getResources().getString(R.string.setting_lock_pwd), new LockPwdDialogCallback(this));
			}
		}
	}

	/**
	 * 下载视频文件点击事件
	 * @param v
	 */
	public void downloadCloudFile(View v) {
			// Requires the cloud list fragment, which getCloudSave creates, and mp4Index from the
			// last opened cloud file.
			cloudSaveVideoListFragment.videoAdapter.downloadFile(mp4Index);
	}

	/**
	 * 全屏 Iv 按钮事件
	 *
	 * @param v
	 */
	public void fullScreen(View v) {
		// Orientation value 2 is landscape: on a pad in landscape, the screen closes. Otherwise
		// the cloud list is created if missing and the requested orientation flips;
		// onConfigurationChanged then rebuilds the layout.
		if(UbiaApplication.isSupportPad && getResources().getConfiguration().orientation == 2){
			finish();
		}else{
			if (cloudSaveVideoListFragment == null) {
				getCloudSave();
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				bottomRl.setVisibility(View.GONE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

	
	}

	/**
	 * 切换到云台操作页
	 *
	 * @param v
	 */
	public void showPtzPanel(View v) {
		mViewPager.setCurrentItem(1);
	}

	/**
	 * Rebuilds the layout rules for the current orientation and locks the requested orientation to
	 * it. Portrait puts the seek bar under the video, lets the list panel fill the space below,
	 * shows the title and clears the fullscreen flag. Landscape puts the seek bar at the bottom,
	 * gives the list panel a fixed height, hides the title and sets the flag. In both, event or
	 * MP4 playback hides the live controls and shows the seek bar, and the recording flag follows
	 * the recorder.
	 */
	private void fullScreenUI() {
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)seekBarRl.getLayoutParams();

		Log.d("dbg..", "fullScreenUI" );
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			layoutParams2.addRule(RelativeLayout.BELOW, R.id.play_monitor);
			layoutParams2.removeRule(RelativeLayout.ALIGN_BOTTOM);
			layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams2.setMargins(DialogUtil.dip2px(this, 10), DialogUtil.dip2px(this, 10), DialogUtil.dip2px(this, 10), DialogUtil.dip2px(this, 10));
			seekBarRl.setLayoutParams(layoutParams2);

			RelativeLayout.LayoutParams layoutParamsSound = (RelativeLayout.LayoutParams)soundTouchRl.getLayoutParams();
			layoutParamsSound.removeRule(RelativeLayout.ABOVE);
			layoutParamsSound.addRule(RelativeLayout.ABOVE, R.id.ptz_panel_btn);
			soundTouchRl.setLayoutParams(layoutParamsSound);

			RelativeLayout.LayoutParams layoutParamsTip = (RelativeLayout.LayoutParams)bottomRl.getLayoutParams();
			layoutParamsTip.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParamsTip.addRule(RelativeLayout.BELOW, R.id.main_rl);
			layoutParamsTip.height = ViewGroup.LayoutParams.MATCH_PARENT;
			bottomRl.setLayoutParams(layoutParamsTip);
			bottomRl.setVisibility(View.VISIBLE);
			if(cloudSaveVideoListFragment != null)
				cloudSaveVideoListFragment.fileHiddenIcon.setVisibility(View.GONE);
			if(liveEventListFragment != null)
				liveEventListFragment.fileHiddenBtn.setVisibility(View.GONE);

			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// Clearing FLAG_FULLSCREEN brings the status bar back in portrait.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			findViewById(R.id.ti).setVisibility(View.VISIBLE);
			findViewById(R.id.land_ll).setVisibility(View.GONE);
			findViewById(R.id.info_ll).setVisibility(View.VISIBLE);
			lightBtn.setVisibility(View.VISIBLE);
			recordFlagLandRl.setVisibility(View.GONE);

			settingBtnLand.setVisibility(View.GONE);
			if (device != null) {
				if (device.getRecorder().isStarted()) {
					recordFlagRl.setVisibility(View.VISIBLE);
				} else {
					recordFlagRl.setVisibility(View.GONE);
				}
			}

			// 播放回放视频和事件时控制栏不显示
			if (isPlayMp4 || isPlayEvent) {
				// Portrait playback hides the control bar, light, PTZ and voice-effect controls,
				// and places the fullscreen, back and download buttons at fixed offsets.
				findViewById(R.id.ctrl_bar).setVisibility(View.GONE);
				seekBarRl.setVisibility(View.VISIBLE);
				lightBtn.setVisibility(View.GONE);
				if (device.deviceInfo.ptz == 1) {
					ptzPanelBtn.setVisibility(View.GONE);
					landPtzLl.setVisibility(View.GONE);
				}
				soundTouchRl.setVisibility(View.GONE);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fullBtn.getLayoutParams();
				layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.x550), 0, 0);

				RelativeLayout.LayoutParams layoutParamsBackLive = (RelativeLayout.LayoutParams) backLiveTv.getLayoutParams();
				layoutParamsBackLive.setMargins(0, (int) getResources().getDimension(R.dimen.x600), 0, 0);

				RelativeLayout.LayoutParams layoutParams2Volume = (RelativeLayout.LayoutParams) downloadBtn.getLayoutParams();
				layoutParams2Volume.setMargins(0, (int) getResources().getDimension(R.dimen.x550), 0, 0);
			} else {
				findViewById(R.id.ctrl_bar).setVisibility(View.VISIBLE);
				seekBarRl.setVisibility(View.INVISIBLE);
				lightBtn.setVisibility(View.VISIBLE);
				if (device.deviceInfo.ptz == 1) {
					ptzPanelBtn.setVisibility(View.VISIBLE);
					landPtzLl.setVisibility(View.GONE);
				}
				if (SharedPreferencesMaganger.isUseSoundTouch(this, getHelper().getConfig("USER_NAME")) && isTalk) {
					soundTouchRl.setVisibility(View.VISIBLE);
				} else {
					soundTouchRl.setVisibility(View.GONE);
				}

				// In portrait live view, work mode 1 moves the fullscreen, back and download
				// buttons up: x450/x500 instead of x550/x600.
				RelativeLayout.LayoutParams layoutParamsFullBtn = (RelativeLayout.LayoutParams) fullBtn.getLayoutParams();
				if (device.deviceInfo.uConWorkMode == 1) {
					layoutParamsFullBtn.setMargins(0, (int) getResources().getDimension(R.dimen.x450), 0, 0);
				} else {
					layoutParamsFullBtn.setMargins(0, (int) getResources().getDimension(R.dimen.x550), 0, 0);
				}

				RelativeLayout.LayoutParams layoutParamsBackLiveTv = (RelativeLayout.LayoutParams) backLiveTv.getLayoutParams();
				if (device.deviceInfo.uConWorkMode == 1) {
					layoutParamsBackLiveTv.setMargins(0, (int) getResources().getDimension(R.dimen.x500), 0, 0);
				} else {
					layoutParamsBackLiveTv.setMargins(0, (int) getResources().getDimension(R.dimen.x600), 0, 0);
				}

				RelativeLayout.LayoutParams layoutParamsDownloadBtn = (RelativeLayout.LayoutParams) downloadBtn.getLayoutParams();
				if (device.deviceInfo.uConWorkMode == 1) {
					layoutParamsDownloadBtn.setMargins(0, (int) getResources().getDimension(R.dimen.x450), 0, 0);
				} else {
					layoutParamsDownloadBtn.setMargins(0, (int) getResources().getDimension(R.dimen.x550), 0, 0);
				}
			}
			fullImg.setBackgroundResource(R.mipmap.quanpin);

		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			WindowManager wm = this.getWindowManager();
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			int height = metrics.heightPixels;

			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams2.removeRule(RelativeLayout.BELOW);
			layoutParams2.setMargins(DialogUtil.dip2px(this, 10), 0, DialogUtil.dip2px(this, 10), DialogUtil.dip2px(this, 10));
			seekBarRl.setLayoutParams(layoutParams2);


			RelativeLayout.LayoutParams layoutParamsSound = (RelativeLayout.LayoutParams)soundTouchRl.getLayoutParams();
			layoutParamsSound.removeRule(RelativeLayout.ABOVE);
			layoutParamsSound.addRule(RelativeLayout.ABOVE, R.id.seek_bar_rl);
			soundTouchRl.setLayoutParams(layoutParamsSound);

			RelativeLayout.LayoutParams layoutParamsTip = (RelativeLayout.LayoutParams)bottomRl.getLayoutParams();
			layoutParamsTip.removeRule(RelativeLayout.BELOW);
			layoutParamsTip.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParamsTip.height = (int) getResources().getDimension(R.dimen.x700);
			bottomRl.setLayoutParams(layoutParamsTip);

			if(cloudSaveVideoListFragment != null)
				cloudSaveVideoListFragment.fileHiddenIcon.setVisibility(View.VISIBLE);
			if(liveEventListFragment != null)
				liveEventListFragment.fileHiddenBtn.setVisibility(View.VISIBLE);

			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// The flag is set here but written back only after the recording-flag update, by the
			// setAttributes call further down.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			findViewById(R.id.ti).setVisibility(View.GONE);
			findViewById(R.id.land_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.info_ll).setVisibility(View.GONE);
			findViewById(R.id.ctrl_bar).setVisibility(View.GONE);
			lightBtn.setVisibility(View.GONE);
			recordFlagRl.setVisibility(View.GONE);
			if (device != null) {
				if (device.getRecorder().isStarted()) {
					recordFlagLandRl.setVisibility(View.VISIBLE);
				} else {
					recordFlagLandRl.setVisibility(View.GONE);
				}
			}
			getWindow().setAttributes(attrs);

			// 播放回放视频和事件时控制栏不显示
			if (isPlayMp4 || isPlayEvent) {
				if (device.deviceInfo.ptz == 1) {
					ptzPanelBtn.setVisibility(View.GONE);
					landPtzLl.setVisibility(View.GONE);
				}
				settingBtnLand.setVisibility(View.GONE);
				micLandBtn.setVisibility(View.GONE);
				photoLandBtn.setVisibility(View.GONE);
				recordLandBtn.setVisibility(View.GONE);
				findViewById(R.id.land_right_ll).setVisibility(View.GONE);
				seekBarRl.setVisibility(View.VISIBLE);
				soundTouchRl.setVisibility(View.GONE);

				RelativeLayout.LayoutParams layoutParamsFull = (RelativeLayout.LayoutParams) fullBtn.getLayoutParams();
				layoutParamsFull.setMargins(0, (int) getResources().getDimension(R.dimen.x850), 0, 0);

				RelativeLayout.LayoutParams layoutParamsDwn = (RelativeLayout.LayoutParams) downloadBtn.getLayoutParams();
				layoutParamsDwn.setMargins(0, (int) getResources().getDimension(R.dimen.x850), 0, 0);

				RelativeLayout.LayoutParams layoutParamsBack = (RelativeLayout.LayoutParams)backLiveTv.getLayoutParams();
				layoutParamsBack.setMargins(0, (int) getResources().getDimension(R.dimen.x900), 0, 0);
			} else {
				if (device.deviceInfo.ptz == 1) {
					ptzPanelBtn.setVisibility(View.GONE);
					landPtzLl.setVisibility(View.VISIBLE);
				}
				// In landscape live view, work mode 1 hides the right-hand control column, and the
				// mic button appears only for devices with talk.
				if (device.deviceInfo.uConWorkMode == 1) {
					findViewById(R.id.land_right_ll).setVisibility(View.GONE);
				} else {
					findViewById(R.id.land_right_ll).setVisibility(View.VISIBLE);
				}
				settingBtnLand.setVisibility(View.VISIBLE);
				if (device.deviceInfo.noTalk == 0) {
					micLandBtn.setVisibility(View.VISIBLE);
				}
				photoLandBtn.setVisibility(View.VISIBLE);
				recordLandBtn.setVisibility(View.VISIBLE);
				if (SharedPreferencesMaganger.isUseSoundTouch(this, getHelper().getConfig("USER_NAME")) && isTalk) {
					soundTouchRl.setVisibility(View.VISIBLE);
				} else {
					soundTouchRl.setVisibility(View.GONE);
				}
				seekBarRl.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParamsFullBtn = (RelativeLayout.LayoutParams)fullBtn.getLayoutParams();
				layoutParamsFullBtn.setMargins(0, (int) getResources().getDimension(R.dimen.x850), 0, 0);
			}

			fullImg.setBackgroundResource(R.mipmap.quanpinshouqi);
		}
	}

	/**
	 * 切换码流
	 */
	public void changeCH() {
		// Stops any recording first, then flips channel 0 ↔ 1 with the matching label and
		// streamType. It shows the loading bar until frames arrive and restarts video on the new
		// channel.
		stopRecord();// 停止录像，正常停止
		if (mDevice.getChannelIndex() == 0) {
			mDevice.setChannelIndex(1);
			qualityBtn.setText(R.string.live_hd);
			streamType = 1;
		} else {
			mDevice.setChannelIndex(0);
			qualityBtn.setText(R.string.live_sd);
			streamType = 0;
		}
		if (mProgressBar != null) {
			Log.d("dbg..", "显示刷新 ////");
			mProgressBar.setVisibility(View.VISIBLE);
		}
		device.startVideo(mDevice.getChannelIndex());
	}

	/**
	 * 视频帧信息回调
	 *
	 * @param chl
	 * @param header
	 * @param bufLen
	 * @param bValid
	 */
	@Override
	public void onFrameInfoCallback(int chl, PacketHeader header, int bufLen, boolean bValid) {
		// If the views are not bound yet, the progress bar is looked up and hiding waits for the
		// next frame. Otherwise, the first frame seen while loading or reconnect is visible
		// cancels the 20 s timer and hides both on the UI thread.
		if (mProgressBar == null || reconnectBtn == null) {
			mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		} else if (mProgressBar.getVisibility() == View.VISIBLE || reconnectBtn.getVisibility() == View.VISIBLE) {
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
			}
			runOnUiThread(new HideLoadingRunnable(this));
		}
		if (isPlayEvent) {
			int headerSeq = header.getIndex();
			// During event playback, only valid frames from the current request (index equal to
			// seq, and not index 8) update the timeline. The first such frame fixes
			// firstEventTime, and currentTime is the offset from it: 1015 - 1000 = 15. Status 1
			// ends playback; anything else reports progress.
			if (seq == headerSeq && bValid && headerSeq != 8) {
				int timestamp = header.getTimestamp();
				if (firstEventTime == 0) {
					firstEventTime = timestamp;
				}
				currentTime = timestamp - firstEventTime;
				if (header.getStatus() == 1) {
					uiHandler.sendEmptyMessage(EVENT_END);
				} else {
					uiHandler.sendEmptyMessage(EVENT_PLAYING);
				}
			}
		} else {
			try {
			// In live view, frames with bit 0x80 of the mask carry status. Battery is the low 7
			// bits of duration (0..127), bit 0x100 means charging, and the low 4 bits of the frame
			// type give the online count. Duration 0x150 gives battery 80 and charging true; frame
			// type 0x23 gives 3.
			if ((header.getFrameMask() & 0x80) == 0x80) {
                battery = header.getDuration() & 0x7f;
                // 电池角标是否显示闪电
                isCharge = ((header.getDuration() & 0x100) == 0x100);
                onlineNum = header.getFrameType() & 0xf;
               	 }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Any frame shows the stream is alive, so the pending timeout is dropped.
		timeOutHandler.removeCallbacksAndMessages(null);
		// hasMessages keeps a single delayed check pending while device.stopped is set.
		if (!queueHandler.hasMessages(1) && device.stopped) {
			queueHandler.sendEmptyMessageDelayed(1, 3000);
		}
		// Message 3 goes out on the first frame only.
		if (!isInitAudio) {
			isInitAudio = true;
			uiHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void DeviceStateCallbackToUiInterface(String devUID, int iType) {
		// Ignores other devices. Each state first drops a pending message 7, so a delayed 7 from
		// state 7 survives only if no other state follows within timeOutMs; state 7 followed by
		// state 3 a second later cancels it. Codes -2010 and -2005 pass straight to uiHandler.
		if (device != null && devUID.equals(device.uid)) {
			uiHandler.removeMessages(7);
			if (iType == -2010) {
				uiHandler.sendEmptyMessage(-2010);
			} else if (iType == -2005) {
				uiHandler.sendEmptyMessage(-2005);
			} else {
				switch (iType) {
					case 3:
						// States 3, 4 and 5 arm the stream timeout, but state 3 skips it on a
						// return from settings. State 5 on the camera's AP also sends
						// changeEventHandler message 0. State 6 reconnects, and unlisted states
						// send 7 at once.
						if (!isSettingBack) {
							timeOutHandler.sendEmptyMessageDelayed(0, timeOutMs);
						}
						Log.d("dbg..", "Live.DeviceStateCallbackToUiInterface.CLI_SESSION_ONLINE");
						break;
					case 4:
						timeOutHandler.sendEmptyMessageDelayed(0, timeOutMs);
						Log.d("dbg..", "Live.DeviceStateCallbackToUiInterface.CLI_SESSION_P2P");
						break;
					case 5:
						Log.d("dbg..", "Live.DeviceStateCallbackToUiInterface.CLI_SESSION_LAN");
						if (isApMode) {
							changeEventHandler.sendEmptyMessage(0);
						}
						timeOutHandler.sendEmptyMessageDelayed(0, timeOutMs);
						break;
					case 6:
						device.connect();
						break;
					case 7:
						uiHandler.sendEmptyMessageDelayed(7, timeOutMs);
						break;
					default:
						uiHandler.sendEmptyMessage(7);
						break;
				}
			}
		}
	}

	@Override
	public void DeviceLoginCallbackToUiInterface(String devUID, byte[] m_wPower, String iccid) {
		try {
			// Starts the one-second info refresh. On repeated logins, schedule throws
			// IllegalStateException, which the empty catch absorbs.
			updateInfoTimer.schedule(updateInfoTimerTask, 0, 1000);
		} catch (Exception e) {
		}
		if (device.uid.equals(devUID)) {
			// For a 4G device in zone 0 or 4 with a stored ICCID, recording is turned off and
			// uiHandler gets CHECK_ICCID carrying the reported ICCID. Every other device gets
			// recording turned on right away.
			if (device.deviceInfo.is4GDevice) {
				wiFiViewRec = new int[] { R.mipmap.signal_00, R.mipmap.signal_01,
						R.mipmap.signal_02, R.mipmap.signal_03, R.mipmap.signal_04, R.mipmap.full_transparent };
				if (device.deviceInfo.zoneid == 0 || device.deviceInfo.zoneid == 4) {
					if (!StringUtils.isEmpty(device.deviceInfo.iccid)) {
						Log.d("dbg..", "import=" + device.deviceInfo.isImport);
						device.setRecordingOn(false);
						Message msg = new Message();
						msg.obj = iccid;
						msg.what = CHECK_ICCID;
						uiHandler.sendMessage(msg);//handler 调用
					} else {
						device.setRecordingOn(true);
					}
				} else {
					device.setRecordingOn(true);
				}
			} else {
				device.setRecordingOn(true);
			}

			// 固件更新提示红点
			Log.d("dbg..","live-getFwRedFlag="+SharedPreferencesMaganger.getFwRedFlag(this, mDevUID));
			// The red dot shows when a newer firmware is known (lastFwVer > fwVer > 0) and the
			// stored flag is not 0; the flag then becomes 1, otherwise -1. A stored 0 therefore
			// keeps the dot hidden and is replaced by -1.
			if(device.deviceInfo.fwVer > 0 && device.deviceInfo.lastFwVer > device.deviceInfo.fwVer
					&& SharedPreferencesMaganger.getFwRedFlag(this, mDevUID) != 0) {
				uiHandler.sendEmptyMessage(SHOW_RED_DOT);
				SharedPreferencesMaganger.setFwRedFlag(this,
						device.uid, 1);
			}else {
				uiHandler.sendEmptyMessage(HIDE_RED_DOT);
				SharedPreferencesMaganger.setFwRedFlag(this,
						device.uid, -1);
			}

			// alexa - 已开启Alexa但未激活的设备
			if (device.deviceInfo.alexaStatus != 0 && device.deviceInfo.alexaActivated == 0) {
				uiHandler.post(new AlexaStatusRunnable(this));
			}
			// PTZ and lock both set extFuntion, which adds the pager-dot step to the guide. A
			// device with both gets SHOW_PTZ_LOCK. A lock alone shows its reported state, and
			// lockStatus is set when that state is 1.
			if (device.deviceInfo.ptz == 1) {
				extFuntion = true;
				uiHandler.sendEmptyMessage(EXT_FUNCTION);
				uiHandler.sendEmptyMessage(SHOW_PTZ);
			}
			if (device.deviceInfo.lock == 1) {
				extFuntion = true;
				uiHandler.sendEmptyMessage(EXT_FUNCTION);
				extFuntion = true;
				if (device.deviceInfo.ptz == 1) {
					uiHandler.sendEmptyMessage(SHOW_PTZ_LOCK);
				} else if (device.deviceInfo.lockStatus == 1) {
					lockStatus = true;
					uiHandler.sendEmptyMessage(LOCK_ON);
				} else {
					uiHandler.sendEmptyMessage(LOCK_OFF);
				}
			}
			// Only indexes 0 and 1 of m_wPower matter. A 1 at index 0 marks a light: lightmode is
			// copied into lightstatus, and mode 1 selects white, anything else IR. A 1 at index 1
			// then picks LIGHT_OFF for status 0, else LIGHT_ON. Index 0 is handled first, so index
			// 1 reads the status it set.
			for (int i = 0; i < m_wPower.length; i++) {
				Log.d("dbg..", "FunctionCallback============" + m_wPower[i]);
				if (i == 0 && m_wPower[i] == 1) {
					// 有灯
					device.deviceInfo.lightstatus = device.deviceInfo.lightmode;
					if (device.deviceInfo.lightmode == 1) { // 白光
						uiHandler.sendEmptyMessage(LIGHT_WHITE);
					} else {
						uiHandler.sendEmptyMessage(LIGHT_IR);
					}
				}
				if (i == 1 && m_wPower[i] == 1) {
					if (device.deviceInfo.lightstatus == 0) {
						uiHandler.sendEmptyMessage(LIGHT_OFF);
					} else {
						uiHandler.sendEmptyMessage(LIGHT_ON);
					}
				}
			}
		}
		// Posted on every login callback, including callbacks for another uid: the guide (or the
		// saved brightness) and the 4G firmware check.
		uiHandler.post(new FirmwareCheckRunnable(this));
	}

	@Override
	public void IOCtrlResultCallback(int SID, int chl, int mType, byte[] m_byte, int length) {
		// Type 25 forwards byte 7 as the lock result in arg1, so its payload must hold at least 8
		// bytes.
		switch (mType) {
			case 25:
				Message msg = new Message();
				msg.arg1 = m_byte[7];
				msg.what = OPEN_LOCK_RESULT;
				uiHandler.sendMessage(msg);
				break;
		default:
			if(mType == 0x37){
				// 0x37 answers the Alexa id sent by AlexaIdResponseHandler; a zero in byte 6 means
				// the camera took it, and the server is told.
				if(m_byte[6] == 0x00){
					uiHandler.post(new UpdateAlexaStatusRunnable(this));
				}
			}
			break;
		}
	}

	/**
	 * 检查ICCID是否合理
	 * @param
	 */
	final void checkICCID(String iccid) {
		// 检查 ICCID；如果有 ICCID，检查一下是否相等；否则更新 ICCID
		if (StringUtils.isEmpty(iccid)) {
			//一些旧的4G设备，iccid为空，不进行到期时间判断
			device.setRecordingOn(true);
		} else if (!iccid.equals(device.deviceInfo.iccid)) {
			// 与设备不匹配
			if (StringUtils.isEmpty(iccid)) {
				//如果是导入4G设备，ICCID为空，此时进入可以查看录像，但是不能进行录像操作。
				//如果非导入设备，提示已过期。
				if (device.deviceInfo.isImport) {
					device.setRecordingOn(true);
				} else {
					showIccidInvalid();
				}
			} else {
				// A non-empty ICCID that differs from the stored one is sent to the server.
				updateDeviceIccid(iccid);
			}
		} else {
			// 与设备匹配
			if (device.deviceInfo.isImport) {
				// A matching ICCID turns recording on only for imported devices; others get the
				// invalid-ICCID dialog.
				device.setRecordingOn(true);
			} else {
				showIccidInvalid();
			}
		}
	}

	/*
	 * 播放事件中的录像
	 */
	final void playEventRecord() {
		// Resets the timeline origin and moves seq on by 3 (6 → 9), so frames still tagged 6 are
		// ignored. It then asks the device to stream from eventStartTime.
		firstEventTime = 0;
		seq += 3;
		device.startStreaming(eventStartTime, seq);
		Log.d("dbg..event", "playEventRecord:" + eventStartTime);
		uiHandler.sendEmptyMessage(EVENT_PLAY);
	}

	/**
	 * Resume and pause only flip device.videoPaused, eventPlaying and the play icon; no new
	 * request goes to the device.
	 */
	final void resumeEventRecord() {
		// 更新播放按钮
		play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_pause));
		device.videoPaused = false;
		eventPlaying = true;
		Log.d("dbg..event", "resumeEventRecord:" + eventStartTime);
	}

	final void pauseEventRecord() {
		Log.d("dbg..event", "pauseEventRecord");
		// 更新播放按钮
		play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_start));
		device.videoPaused = true;
		eventPlaying = false;
	}

	/**
	 * Seeks within event playback under a new seq. A target exactly at the end is moved back 2:
	 * with start 1000 and length 30, 1030 becomes 1028. The loading bar shows until the next frame
	 * hides it in onFrameInfoCallback.
	 */
	final void seekEventRecord(int tempCurrentTime) {
		Log.d("dbg..event", "seekEventRecord:" + tempCurrentTime + ".." + eventStartTime + "/" + eventMaxTime);
		play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_pause));
		seq += 3;
		if (tempCurrentTime == eventStartTime + eventMaxTime) {
			tempCurrentTime -= 2;
		}
		device.updateStreaming(tempCurrentTime, seq);
		mProgressBar.setVisibility(View.VISIBLE);
		eventPlaying = true;
	}

	/**
	 * 播放 云存录像
	 */
	final void playMp4(int currentTime) {
		new Mp4PlayThread(this, currentTime).start();
	}

	/**
	 * Plays mp4Path with MediaPlayer only when the file exists; a missing file does nothing. The
	 * start position is kept in currentTime, and preparation runs asynchronously with completion
	 * and error listeners attached.
	 */
	final void playSystemMp4(int currentTime) {
		File mp4File = new File(mp4Path);
		Log.e("dbg..playSystemMp4", "mp4Path=" + mp4Path);
		if (mp4File.exists()) {
			uiHandler.sendEmptyMessage(MP4_PLAY);
			// 使用MediaPlayer
			try {
				this.currentTime = currentTime;
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(mp4Path);
				mediaPlayer.prepareAsync();
				//更新播放按钮
				play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_pause));
				mediaPlayer.setOnPreparedListener(new Mp4PreparedListener(this));
				mediaPlayer.setOnCompletionListener(onCompletionListener);
				mediaPlayer.setOnErrorListener(onErrorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止mp4播放。
	 */
	private void stopMp4() {
		if(isPlayMp4){
			uiHandler.sendEmptyMessage(MP4_STOP);
		}
	}

	/**
	 * 播放或暂停按钮功能
	 */
	final void pauseMp4() {
		// Toggles whichever player exists, HiCamPlayer first. Resuming the HiCamPlayer applies the
		// default-mute-for-playback setting.
		if (player != null) {
			if (!player.isPlaying()) {
				boolean defaultMutePlayback = SharedPreferencesMaganger.getDefaultMutePlayback(this,
						getHelper().getConfig("USER_NAME"));
				// 更新播放按钮
				play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_pause));
				player.start(defaultMutePlayback);
			} else {
				// 更新播放按钮
				play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_start));
				player.pause();
			}
		} else if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				// 更新播放按钮
				play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_pause));
				mediaPlayer.start();
			} else {
				// 更新播放按钮
				play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_start));
				mediaPlayer.pause();
			}
		}
	}



	/**
	 * Turns milliseconds into zero-padded mm:ss: 75500 is 75 s, shown as "01:15". Minutes do not
	 * roll into hours, so 3725000 gives "62:05".
	 */
	final String timeData(int total) {
		total = total / 1000;

		int minute = total / 60;
		String minutes = "";
		if (minute < 10) {
			minutes = "0" + minute + ":";
		} else {
			minutes = minute + ":";
		}
		int second = total % 60;
		if (second < 10) {
			minutes = minutes + "0" + second;
		} else {
			minutes = minutes + second;
		}
		return minutes;
	}

	public void setSelectorDrawable(ImageView v, int smac, int normal) {
		// From API 21, the pressed state is listed first so it wins over enabled; earlier versions
		// leave the background untinted.
		if (Build.VERSION.SDK_INT >= 21) {
			int[][] states = new int[][]{
					new int[]{android.R.attr.state_pressed},  // pressed
					new int[]{android.R.attr.state_enabled}, // enabled
			};

			int[] colors = new int[]{
					smac,  //按下时的颜色
					normal,  //默认时的颜色
			};

			ColorStateList colorStateList = new ColorStateList(states, colors);
			v.setBackgroundTintList(colorStateList);
		}
	}

	@Override
	public void OnLiveEventVideoFileCallback(EventResult result) {
		// Event playback starts on a worker thread, and the PTZ button is hidden while it plays.
		new EventRecordThread(this, result).start();
		ptzPanelBtn.setVisibility(View.GONE);
	}

	@Override
	public void OnLiveCloudVideoFileCallback(FileInfo fileInfo) {

		// Stops current playback on a worker thread, then shows the download button only for
		// download state 0.
		new StopPlaybackThread(this).start();
		ptzPanelBtn.setVisibility(View.GONE);

		if (fileInfo.getDownloadStates() == 0) {
			downloadBtn.setVisibility(View.VISIBLE);
		} else {
			downloadBtn.setVisibility(View.GONE);
		}

		// Images go to the photo view. The back-to-live button appears only in mixed mode
		// (uConWorkMode 0).
		if (fileInfo.getFileCloudPath().endsWith("jpg")) {
			if (device.deviceInfo.uConWorkMode == 0) {
				// 混合模式 显示返回直播
				backLiveTv.setVisibility(View.VISIBLE);
			} else {
				backLiveTv.setVisibility(View.GONE);
			}
			seekBarRl.setVisibility(View.GONE);
			photoIv.setVisibility(View.VISIBLE);
			getHdpImg(fileInfo);
		} else {
			// The duration is a whole-second string turned into ms: "12" gives 12000, shown as
			// 00:12. A non-numeric value throws NumberFormatException.
			totalTime = (Integer.valueOf(fileInfo.getDuration()) * 1000);

			mp4Path = fileInfo.getFileLocatPath();
			mp4Index = fileInfo.getIndex();
			recordTime = fileInfo.getRecordTime();
			mHandler.removeMessages(1004);
			// A visible surface already exists, so surfaceCreated will not run again, and message
			// 1004 is posted after 400 ms instead. Otherwise making the surface visible creates
			// it, and surfaceCreated starts playback.
			if (play_monitor.getVisibility() == View.VISIBLE) {
				mHandler.sendEmptyMessageDelayed(1004, 400);
			} else {
				play_monitor.setVisibility(View.VISIBLE);
			}
			if (UbiaApplication.isSupportPad) {
				bottomRl.setVisibility(View.GONE);
			}
		}
	}

	final void getHdpImg(FileInfo info) {
		// The full image is fetched asynchronously, and the result goes to aliHandler.
		OssService oss = info.getOss();
		oss.setHandler(aliHandler);
		oss.asyncGetImg(info, true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps the holder, uses RGB_565, and starts the chosen player from position 0 each time
		// the surface appears.
		Log.d("dbg..", "surfaceCreated=================");
		this.holder = holder;
		play_monitor.getHolder().setFormat(PixelFormat.RGB_565);
		if(!UbiaApplication.isHiCamPlayer) {
			playSystemMp4(0);
		} else {
			playMp4(0);
		}
	}

	SurfaceHolder holder;

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases whichever player exists, HiCamPlayer first, so the next surface starts a fresh
		// one.
		if(player != null) {
			player.reset();
			player.release();
			player = null;
		}else if(mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 云台方向控制
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// PTZ arrows, gated by the account's PTZ permission. The move codes sent are up 1, down 2,
		// right 3 and left 6.
		if (PermissionUtil.checkPermission(this, device.deviceInfo, PermissionUtil.permission_ptz)) {
			switch (v.getId()) {
				case R.id.ptz_down_btn:
					device.deviceStatus.ptzMove(2);
					break;
				case R.id.ptz_left_btn:
					device.deviceStatus.ptzMove(6);
					break;
				case R.id.ptz_right_btn:
					device.deviceStatus.ptzMove(3);
					break;
				case R.id.ptz_up_btn:
					device.deviceStatus.ptzMove(1);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public View makeView() {
		return null;
	}

	/**
	 * Returns false, so touches are not consumed here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}



	@Override
	public void onDel(int pos) {

	}

	@Override
	public void onItemClick(int pos) {

	}

	@Override
	public void DeviceListCallbackInterface(String ip, int port) {

		// 重新实例化设备
		DeviceRegistry.devices.clear();
		// The LAN search answered on the camera's AP. The registry is replaced with a connection
		// to that IP, marked installmode 1 and hardware_pkg 19, which lies outside the 0..18 range
		// where updatePower hides the battery, and named after the AP. The IP becomes mDevUID;
		// after connecting and attaching the monitor, the search stops.
		device = new CameraConnection(ip, this);
		device.deviceInfo.installmode = 1; // 表示AP模式
		device.deviceInfo.hardware_pkg = 19;
		device.deviceInfo.nickName = UbiaUtil.apName;

		DeviceRegistry.devices.add(device);
		mDevUID = ip;
		mDevice = device.deviceInfo;

		device.connectWithOptions(true,true);
		setupMonitor(isHorizontal);
		UBICAPIs.p4p_client_stoplansearch();
	}

	@Override
	public void OnCloudVideoDownloadState(int state, int percent) {
		// States 8 and 0x100 are forwarded as their own message codes; every other state becomes
		// 4. percent is not used.
		if (state == 8) {
			uiHandler.sendEmptyMessage(8);
		} else if (state == 0x100) {
			uiHandler.sendEmptyMessage(0x100);
		} else {
			uiHandler.sendEmptyMessage(4);
		}
	}

	// 切换横竖屏后重新布局
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the layout after rotation only when a device exists; errors are only logged.
		if (device != null) {
			try {
				fullScreenUI();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public GLView getGlView() {
		return setupMonitor(isHorizontal);
	}

	@Override
	public void showError(final String message) {
		// Any playback error becomes uiHandler message 2; the text is only logged.
		uiHandler.sendEmptyMessage(2);
		Log.d("dbg..showError", message);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d("dbg..", "onRequestPermissionsResult:" + String.valueOf(requestCode));
		// A denial shows a hint for storage or the microphone, judged by the first permission
		// only. A grant of RECORD_AUDIO with duplex talk on retries setTalk.
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			if(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// 提示打开文件权限
				showPermissionTip(getString(R.string.permission_tip_write));
			}
			if(permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
				// 提示打开音频权限
				showPermissionTip(getString(R.string.permission_tip_audio));
			}
		} else {
			// 请求被取消时数组为空
			if(permissions.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO) && SharedPreferencesMaganger.getTalkDuplex(this, getHelper().getConfig("USER_NAME"))) {
				setTalk();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child returning RESULT_OK closes this screen; the request code is not checked.
		if(resultCode == RESULT_OK) {//后台运行后，关闭当前Activtiy
			finish();
		}
	}


	/**
	 * Scheduled once by onResume on its own Timer, so run executes on the timer thread and hands
	 * the reconnect display to the UI thread. A first frame cancels the timer before it fires.
	 */
	final class TimeoutTask extends TimerTask {
		/** The live view whose reconnect button ShowReconnectRunnable shows. */
		final LiveViewTemp liveView = LiveViewTemp.this;

		/*
		 * 20秒内未收到视频帧时显示重连
		 */
		@Override
		public final void run() {
			runOnUiThread(new ShowReconnectRunnable(this));
		}
	}
}
