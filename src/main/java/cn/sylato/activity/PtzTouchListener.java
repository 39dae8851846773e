/*
 * Turns press and release on the four pan-tilt buttons into device commands. With PTZ permission,
 * a press locks ViewPager paging, sends the direction at once and starts PtzHandler's repeat loop.
 * Release or cancel unlocks paging, clears every pending PTZ message, restores the button image
 * and stops the motion, either at once or after a delay for short taps.
 */
package cn.sylato.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.sylato.ucon.R;
import cn.sylato.util.PermissionUtil;

class PtzTouchListener implements View.OnTouchListener {
	final LiveViewTemp liveView;

	PtzTouchListener(LiveViewTemp liveView) {
		this.liveView = liveView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				liveView.ptzHandler.removeMessages(1);
				// The start time is recorded even without permission, so the release branch can
				// always measure the hold.
				liveView.ptzOnTouchStartTime = System.currentTimeMillis();
				//先判断是否拥有云台控制权限
				boolean has_ptz_permission = PermissionUtil.checkPermission(liveView, liveView.device.deviceInfo,
						PermissionUtil.permission_ptz);
				if (has_ptz_permission) {
					//锁定ViewPager
					liveView.mViewPager.setNoScroll(true);
					// Direction codes are left 6, right 3, up 1 and down 2; each case sends the
					// command now and queues the same code for PtzHandler to repeat.
					switch (v.getId()) {
						case R.id.ptz_left_btn:
							Log.d("guo..", "ptz left,level=" + liveView.device.deviceInfo.speedLevel + ",direction=6");
							v.setBackgroundResource(R.mipmap.ptz_left_highlight);
							liveView.ptzHandler.sendEmptyMessageDelayed(6, liveView.ptzInterval);
							liveView.device.deviceStatus.sendPtzCommand(6, liveView.device.deviceInfo.speedLevel);
							break;
						case R.id.ptz_right_btn:
							Log.d("guo..", "ptz right,level=" + liveView.device.deviceInfo.speedLevel + ",direction=3");
							v.setBackgroundResource(R.mipmap.ptz_right_highlight);
							liveView.ptzHandler.sendEmptyMessageDelayed(3, liveView.ptzInterval);
							liveView.device.deviceStatus.sendPtzCommand(3, liveView.device.deviceInfo.speedLevel);
							break;
						case R.id.ptz_up_btn:
							Log.d("guo..", "ptz up,level=" + liveView.device.deviceInfo.speedLevel + ",direction=1");
							v.setBackgroundResource(R.mipmap.ptz_up_highlight);
							liveView.ptzHandler.sendEmptyMessageDelayed(1, liveView.ptzInterval);
							liveView.device.deviceStatus.sendPtzCommand(1, liveView.device.deviceInfo.speedLevel);
							break;
						case R.id.ptz_down_btn:
							v.setBackgroundResource(R.mipmap.ptz_down_highlight);
							Log.d("guo..", "ptz down,level=" + liveView.device.deviceInfo.speedLevel + ",direction=2");
							liveView.ptzHandler.sendEmptyMessageDelayed(2, liveView.ptzInterval);
							liveView.device.deviceStatus.sendPtzCommand(2, liveView.device.deviceInfo.speedLevel);
							break;
					}
				}
				break;
			// Release runs without a permission check, so a stop is sent even if no motion was
			// started.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				//解锁ViewPager 滑动
				liveView.mViewPager.setNoScroll(false);
				// Passing null removes all pending messages, including a delayed stop left by an
				// earlier tap.
				liveView.ptzHandler.removeCallbacksAndMessages(null);
				switch (v.getId()) {
					case R.id.ptz_left_btn:
						Log.d("guo..", "ptz left stop");
						v.setBackgroundResource(R.mipmap.ptz_left);
						break;
					case R.id.ptz_right_btn:
						Log.d("guo..", "ptz right stop");
						v.setBackgroundResource(R.mipmap.ptz_right);
						break;
					case R.id.ptz_up_btn:
						Log.d("guo..", "ptz up stop");
						v.setBackgroundResource(R.mipmap.ptz_up);
						break;
					case R.id.ptz_down_btn:
						Log.d("guo..", "ptz down stop");
						v.setBackgroundResource(R.mipmap.ptz_down);
						break;
				}
				// 判断点击动作时间，小于1秒 在松开的时候才延时发送停止指令
				long l = System.currentTimeMillis() - liveView.ptzOnTouchStartTime;
				// Example: a 400 ms tap gives l = 400, so stop comes 500 ms later through
				// PtzHandler message 0; a 1500 ms hold stops at once.
				if (l < 1000) {
					//延时停止
					liveView.ptzHandler.sendEmptyMessageDelayed(0, 500);
				} else {
					//立即停止
					liveView.device.deviceStatus.sendPtzCommand(0, liveView.device.deviceInfo.speedLevel);
				}
				break;
		}
		// Returning true consumes the gesture, so this view keeps receiving the later events up to
		// release.
		return true;
	}
}
