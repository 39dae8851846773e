/*
 * A SurfaceView player that implements MediaController.MediaPlayerControl over an Android
 * MediaPlayer. Small package-private listener classes handle player and surface events by reading
 * and writing this view's package-private fields directly. Control calls made before preparation
 * are kept in playWhenReady and pendingSeek, and PreparedListener or SurfaceCallback applies them.
 * Touches toggle two bars supplied by the owner and resize the view, and pause and seeking are
 * reported as unsupported.
 */
package com.mp4.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	String tag = VideoView.class.getSimpleName();

	Context context;

	Uri videoUri;
	/**
	 * Cached length in milliseconds; -1 means not yet known, and getDuration fills it lazily.
	 */
	int duration;

	/**
	 * Latest surface size from surfaceChanged, compared with the video size before playback
	 * starts.
	 */
	int surfaceWidth;
	int surfaceHeight;
	int videoWidth;
	int videoHeight;
	private boolean controlsVisible = true;
	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;
	boolean prepared;
	/**
	 * Set when start comes before preparation; cleared when the player actually starts or pause is
	 * called.
	 */
	boolean playWhenReady;
	/**
	 * Seek target held until preparation; zero means none, so a deferred seek to position 0 is not
	 * kept.
	 */
	int pendingSeek;
	int bufferPercent;

	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;

	MediaController controller;
	PlaybackListener playbackListener;
	/**
	 * The owner must assign both bars before any touch, since onTouchEvent uses them without a
	 * null check.
	 */
	RelativeLayout topBar;
	RelativeLayout bottomBar;

	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
	MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);
	MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);
	MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);
	MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initView();
	}

	public VideoView(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
		this.context = context;
		initView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize uses the video dimension only for an unspecified spec and otherwise takes
		// the spec size.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private void initView() {
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		// SURFACE_TYPE_PUSH_BUFFERS is the legacy surface type MediaPlayer needed on old Android
		// versions; newer ones ignore it.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.v("PP", "onTouchEvent");
		// Hiding the bars also sets the view height to 56% of the display width, e.g. 1080 gives
		// 604 after truncating 604.8.
		if (controlsVisible) {
			controlsVisible = false;
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = getLayoutParams();
			int windowWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
			params.height = (int) (windowWidth * 0.56);
			setLayoutParams(params);
		} else {
			controlsVisible = true;
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}
		if (prepared && mediaPlayer != null && controller != null) {
			toggleController();
		}
		// Returning false leaves the gesture unconsumed, so later events of the same touch are not
		// delivered here.
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (prepared && mediaPlayer != null && controller != null) {
			toggleController();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys always fall through to default handling; other keys act
		// on playback only once prepared with a player and controller.
		if (prepared && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL && mediaPlayer != null
				&& controller != null) {
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
					controller.show();
				} else {
					start();
					controller.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
				pause();
				controller.show();
			} else {
				toggleController();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void toggleController() {
		if (controller.isShowing()) {
			controller.hide();
		} else {
			controller.show();
		}
	}

	@Override
	public void start() {
		// Before preparation the request is kept in playWhenReady for PreparedListener to honour.
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
			playWhenReady = false;
		} else {
			playWhenReady = true;
		}
	}

	@Override
	public boolean canPause() {
		// Reporting pause and seeking as unsupported tells MediaController to disable those
		// buttons.
		return false;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercent;
		}
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		if (mediaPlayer != null && prepared) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public int getDuration() {
		// Any call while unprepared overwrites the cache with -1; a positive cached value is
		// returned without asking the player again.
		if (mediaPlayer == null || !prepared) {
			duration = -1;
			return duration;
		}

		if (duration > 0) {
			return duration;
		}

		duration = mediaPlayer.getDuration();
		return duration;
	}

	@Override
	public boolean isPlaying() {
		if (mediaPlayer != null && prepared) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public void pause() {
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// Clearing playWhenReady cancels a start requested before preparation.
		playWhenReady = false;
	}

	@Override
	public void seekTo(int pos) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(pos);
		} else {
			// Kept until PreparedListener or SurfaceCallback.surfaceChanged applies it.
			pendingSeek = pos;
		}
	}

	public interface PlaybackListener {

	}

}
