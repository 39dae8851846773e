/*
 * Dispatches UI messages for the live view activity: each Message is routed by its what code to
 * one branch that shows or hides controls, starts or stops media, or opens dialogs. Several
 * branches chain into others by posting further codes to uiHandler. For example, 209 posts 204 and
 * 200, and 199 and 200 post 221 or 220. While the application is flagged as running in the
 * background, no branch runs at all. Every branch writes the activity's fields directly.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sylato.UbiaApplication;
import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;
import cn.sylato.widget.DialogUtil;

import com.cysatec.dialog.DialogHelper;

final class LiveViewMessageHandler implements Handler.Callback {
    final LiveViewTemp activity;

    LiveViewMessageHandler(LiveViewTemp activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Messages that arrive while the application is in the background are ignored here and not
        // retried later.
        if (UbiaApplication.isBackgroundRun) {
            return false;
        }

        switch (msg.what) {
            // Code 1 shows the loading spinner, but only while the reconnect button is GONE, so
            // this path never shows both at once.
            case 1:
                if (activity.reconnectBtn.getVisibility() == View.GONE) {
                    Log.d("trace..", "显示刷新 ////");
                    activity.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // Code 2 hides both the spinner and the reconnect button; when neither is visible
                // it breaks early, which only skips the log line.
                if (activity.mProgressBar.getVisibility() != View.VISIBLE
                        && activity.reconnectBtn.getVisibility() != View.VISIBLE) {
                    break;
                }
                Log.d("trace..", "隐藏刷新 ////");
                activity.mProgressBar.setVisibility(View.GONE);
                activity.reconnectBtn.setVisibility(View.GONE);
                break;
            case 3:
                // Code 3 starts device audio with the activity's defaultMute setting.
                activity.device.startAudio(activity.defaultMute);
                break;
            // Code 209 restores the live-view controls. It ends event or MP4 playback by posting
            // 204 and 200, and in portrait (orientation 1) shows the PTZ panel button, otherwise
            // the landscape PTZ row and right column. PTZ views appear only when deviceInfo.ptz is
            // 1, and the snapshot image is hidden.
            case 209:
                if (activity.reconnectBtn.getVisibility() == View.GONE) {
                    Log.d("trace..", "显示刷新 ////222");
                    activity.mProgressBar.setVisibility(View.VISIBLE);
                }
                activity.backLiveTv.setVisibility(View.GONE);
                if (activity.getResources().getConfiguration().orientation == 1) {
                    activity.lightBtn.setVisibility(View.VISIBLE);
                }
                // These codes are posted rather than run inline, so the teardown in 204 and 200
                // happens after this branch returns.
                if (activity.isPlayEvent) {
                    activity.uiHandler.sendEmptyMessage(204);
                }
                if (activity.isPlayMp4) {
                    activity.downloadBtn.setVisibility(View.GONE);
                    activity.uiHandler.sendEmptyMessage(200);
                }
                if (activity.getResources().getConfiguration().orientation == 1) {
                    if (activity.device.deviceInfo.ptz == 1) {
                        activity.ptzPanelBtn.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (activity.device.deviceInfo.ptz == 1) {
                        activity.landPtzLl.setVisibility(View.VISIBLE);
                    }
                    activity.findViewById(R.id.land_right_ll).setVisibility(View.VISIBLE);
                }
                activity.photoIv.setVisibility(View.GONE);
                break;
            // Code 7 stops video and swaps the spinner for the reconnect button.
            // StreamMessageHandler posts it for its own code 1 when neither MP4 nor event playback
            // is active.
            case 7:
                activity.device.stopVideo();
                activity.mProgressBar.setVisibility(View.GONE);
                activity.reconnectBtn.setVisibility(View.VISIBLE);
                break;
            case 8:
                activity.downloadBtn.setVisibility(View.GONE);
                break;
            case 31:
                // Code 31 refreshes the MP4 seek bar; code 200 removes pending 31 messages from
                // mp4SeekHandler.
                activity.refreshSeekBar();
                break;
            // Code 33 rewinds the seek bar and time label, posts 1003 to mHandler and frees
            // whichever player exists. player is checked first, so if both are set only player is
            // released.
            case 33:
                activity.time_seek.setProgress(0);
                activity.current_time_txt.setText(activity.timeData(0));
                activity.mHandler.sendEmptyMessage(1003);
                if (activity.player != null) {
                    activity.player.reset();
                    activity.player.stop();
                    activity.player.release();
                    activity.player = null;
                } else if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.reset();
                    activity.mediaPlayer.stop();
                    activity.mediaPlayer.release();
                    activity.mediaPlayer = null;
                }
                break;
            // Code 199 enters MP4 playback. The seek bar is enabled and reset, and the live
            // controls, quality button and monitor view are hidden. Live video is stopped, the
            // pager is locked, and 221 is posted to let the owner swipe clips away. The
            // back-to-live label appears only when uConWorkModeCur is 0.
            case 199:
                activity.time_seek.setEnabled(true);
                activity.time_seek.setProgress(0);
                activity.current_time_txt.setText(activity.timeData(0));
                activity.isPlayMp4 = true;
                activity.seekBarRl.setVisibility(View.VISIBLE);
                activity.lightBtn.setVisibility(View.GONE);
                activity.findViewById(R.id.ctrl_bar).setVisibility(View.INVISIBLE);
                activity.photoIv.setVisibility(View.GONE);
                activity.play_btn.setImageDrawable(activity.getResources().getDrawable(R.mipmap.playing_pause));
                activity.qualityBtn.setVisibility(View.GONE);
                activity.reconnectBtn.setVisibility(View.GONE);
                activity.mProgressBar.setVisibility(View.GONE);
                if (activity.device.deviceInfo.uConWorkModeCur == 0) {
                    activity.backLiveTv.setVisibility(View.VISIBLE);
                }
                activity.monitor.setVisibility(View.GONE);
                activity.liveTimeTv.setText("");
                activity.liveTimeTv.setVisibility(View.VISIBLE);
                activity.device.stopVideo();
                activity.mViewPager.setNoScroll(true);
                activity.uiHandler.sendEmptyMessage(221);
                Log.d("trace..liveview", "开始播放mp4");
                break;
            // Code 200 leaves MP4 playback and undoes 199. Players are stopped and released, and
            // pending 1002 on mHandler and 31 on mp4SeekHandler are dropped. The device's glView
            // is pointed back at monitor.
            case 200:
                activity.qualityBtn.setVisibility(View.VISIBLE);
                activity.backLiveTv.setVisibility(View.GONE);
                activity.play_monitor.setVisibility(View.INVISIBLE);
                activity.monitor.setVisibility(View.VISIBLE);
                activity.downloadBtn.setVisibility(View.GONE);
                activity.mp4SeekHandler.removeMessages(31);
                activity.findViewById(R.id.ctrl_bar).setVisibility(View.VISIBLE);
                activity.isPlaying = false;
                activity.isPlayMp4 = false;
                activity.mHandler.removeMessages(1002);
                if (activity.player != null) {
                    activity.player.stop();
                    activity.player.release();
                    activity.player = null;
                } else if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.stop();
                    activity.mediaPlayer.release();
                    activity.mediaPlayer = null;
                }
                // With extFuntion set, 220 unlocks the pager; otherwise the pager stays locked and
                // 221 keeps swipe-delete available to the owner.
                if (activity.extFuntion) {
                    activity.uiHandler.sendEmptyMessage(220);
                } else {
                    activity.mViewPager.setNoScroll(true);
                    activity.uiHandler.sendEmptyMessage(221);
                }
                activity.liveTimeTv.setVisibility(View.GONE);
                activity.device.glView = activity.monitor;
                Log.d("trace..liveview", "停止播放mp4");
                activity.seekBarRl.setVisibility(View.INVISIBLE);
                break;
            // Code 203 starts event playback. The seek bar's max is eventMaxTime and totalTime is
            // that value times 1000. For example, an eventMaxTime of 30 gives totalTime 30000, the
            // same scale timeData receives in 205. The seek bar stays disabled until a 205 update
            // enables it.
            case 203:
                activity.time_seek.setEnabled(false);
                activity.firstEventTime = 0;
                activity.lightBtn.setVisibility(View.GONE);
                Log.d("trace..liveview", "EVENT_PLAY:timeLength=" + activity.eventMaxTime);
                activity.time_seek.setMax(activity.eventMaxTime);
                activity.time_seek.setProgress(0);
                activity.totalTime = activity.eventMaxTime * 1000;
                activity.current_time_txt.setText(activity.timeData(0));
                activity.eventPlaying = true;
                activity.audioBtn.setBackgroundResource(R.mipmap.sound_on);
                activity.mHandler.sendEmptyMessage(1001);
                Log.d("trace..liveview", "EVENT_PLAY:totalTime=" + activity.totalTime);
                activity.isPlayEvent = true;
                activity.mProgressBar.setVisibility(View.VISIBLE);
                activity.backLiveTv.setVisibility(View.VISIBLE);
                activity.qualityBtn.setVisibility(View.GONE);
                activity.seekBarRl.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ctrl_bar).setVisibility(View.GONE);
                activity.soundTouchRl.setVisibility(View.GONE);
                break;
            // Code 204 ends event playback and drops queued 205 updates before zeroing the seek
            // bar, so a stale update cannot move it afterwards.
            case 204:
                activity.isPlayEvent = false;
                activity.eventPlaying = false;
                activity.uiHandler.removeMessages(205);
                activity.firstEventTime = 0;
                activity.total_time_txt.setText(activity.timeData(0));
                activity.time_seek.setProgress(0);
                activity.audioBtn.setBackgroundResource(R.mipmap.sound_off);
                activity.backLiveTv.setVisibility(View.GONE);
                activity.qualityBtn.setVisibility(View.VISIBLE);
                activity.seekBarRl.setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.ctrl_bar).setVisibility(View.VISIBLE);
                break;
            case 205:
                // Code 205 is the progress tick. currentTime is on the seek bar's scale and is
                // multiplied by 1000 for timeData, so 12 becomes 12000. Both updates are skipped
                // while isSeekBarClick is set, so the user's drag is not overwritten.
                activity.time_seek.setEnabled(true);
                if (!activity.isSeekBarClick) {
                    activity.time_seek.setProgress(activity.currentTime);
                    activity.current_time_txt.setText(activity.timeData(activity.currentTime * 1000));
                }
                break;
            case 208:
                // Code 208 stops event playback in place. Progress is zeroed, queued 205 updates
                // are removed, and the device stream is reset before the event stream is closed.
                // Unlike 204, it leaves isPlayEvent and the event layout as they are and only
                // swaps the play button to its start icon.
                activity.firstEventTime = 0;
                activity.uiHandler.removeMessages(205);
                activity.time_seek.setEnabled(false);
                activity.eventPlaying = false;
                activity.current_time_txt.setText(activity.timeData(0));
                activity.time_seek.setProgress(0);
                activity.device.resetStream();
                activity.device.closeEventStream();
                activity.play_btn.setImageDrawable(activity.getResources().getDrawable(R.mipmap.playing_start));
                break;
            case 210:
                // Codes 210 to 213 each pick one of four backgrounds for the light button and
                // change nothing else.
                activity.lightBtn.setBackgroundResource(R.mipmap.led_off);
                break;
            case 211:
                activity.lightBtn.setBackgroundResource(R.mipmap.led_on);
                break;
            case 212:
                activity.lightBtn.setBackgroundResource(R.mipmap.white_light);
                break;
            case 213:
                activity.lightBtn.setBackgroundResource(R.mipmap.ir_light);
                break;
            case 198:
                // Code 198 confirms a snapshot with a long toast.
                Toast.makeText(activity, activity.getText(R.string.live_snapshot_ok), Toast.LENGTH_LONG).show();
                break;
            case 202:
                // Code 202 hides both the brightness and the volume sliders.
                activity.briSeekBarLl.setVisibility(View.GONE);
                activity.volSeekBarLl.setVisibility(View.GONE);
                break;
            case 216:
                // Codes 216 and 217 hide the PTZ row and show the lock button with its closed or
                // open icon; 218 does the reverse.
                activity.lockBtn.setBackgroundResource(R.mipmap.lock_close_img);
                activity.ptzLl.setVisibility(View.GONE);
                activity.lockBtn.setVisibility(View.VISIBLE);
                break;
            case 217:
                activity.lockBtn.setBackgroundResource(R.mipmap.lock_open_img);
                activity.ptzLl.setVisibility(View.GONE);
                activity.lockBtn.setVisibility(View.VISIBLE);
                break;
            case 218:
                // Code 218 shows the PTZ controls and wires the arrows by speed level. At level 0
                // each arrow fires on click with the activity as listener. Otherwise the level and
                // zoom rows in ll_dot2 appear and the arrows use ptzOnTouchListener. Listeners go
                // on the cached button fields and again on the views found by id.
                activity.ptzLl.setVisibility(View.VISIBLE);
                activity.lockBtn.setVisibility(View.GONE);
                if (activity.getResources().getConfiguration().orientation == 1) {
                    activity.ptzPanelBtn.setVisibility(View.VISIBLE);
                }
                if (activity.device.deviceInfo.speedLevel == 0) {
                    activity.ptzUpBtn.setOnClickListener(activity);
                    activity.ptzDownBtn.setOnClickListener(activity);
                    activity.ptzLeftBtn.setOnClickListener(activity);
                    activity.ptzRightBtn.setOnClickListener(activity);
                    activity.ptzUpBtn.setOnClickListener(activity);
                    activity.findViewById(R.id.ptz_up_btn).setOnClickListener(activity);
                    activity.findViewById(R.id.ptz_down_btn).setOnClickListener(activity);
                    activity.findViewById(R.id.ptz_right_btn).setOnClickListener(activity);
                    activity.findViewById(R.id.ptz_left_btn).setOnClickListener(activity);
                } else {
                    activity.ll_dot2.findViewById(R.id.ptz_level_rl).setVisibility(View.VISIBLE);
                    activity.ll_dot2.findViewById(R.id.ptz_zoom_ll).setVisibility(View.VISIBLE);
                    activity.ptzUpBtn.setOnTouchListener(activity.ptzOnTouchListener);
                    activity.ptzDownBtn.setOnTouchListener(activity.ptzOnTouchListener);
                    activity.ptzLeftBtn.setOnTouchListener(activity.ptzOnTouchListener);
                    activity.ptzRightBtn.setOnTouchListener(activity.ptzOnTouchListener);
                    activity.findViewById(R.id.ptz_up_btn).setOnTouchListener(activity.ptzOnTouchListener);
                    activity.findViewById(R.id.ptz_down_btn).setOnTouchListener(activity.ptzOnTouchListener);
                    activity.findViewById(R.id.ptz_right_btn).setOnTouchListener(activity.ptzOnTouchListener);
                    activity.findViewById(R.id.ptz_left_btn).setOnTouchListener(activity.ptzOnTouchListener);
                }
                break;
            case 219:
                // Code 219 shows the PTZ panel button and the PTZ lock button.
                activity.ptzPanelBtn.setVisibility(View.VISIBLE);
                activity.lockPtzBtn.setVisibility(View.VISIBLE);
                break;
            // Leaves playback mode: the cloud list's swipe-to-delete is turned off and the pager
            // unlocked. A null fragment is skipped.
            case 220:
                if (activity.cloudSaveVideoListFragment != null) {
                    activity.cloudSaveVideoListFragment.setSwipeEnabled(false);
                }
                activity.mViewPager.setNoScroll(false);
                activity.dotLl.setVisibility(View.VISIBLE);
                break;
            // In playback mode the owner (owner 1) may swipe cloud clips away; the fragment must
            // exist.
            case 221:
                if (activity.cloudSaveVideoListFragment != null && activity.device.deviceInfo.owner == 1) {
                    activity.cloudSaveVideoListFragment.setSwipeEnabled(true);
                }
                break;
            case 222:
                // Codes 222 and 223 switch the settings button between two icons.
                activity.settingBtn.setBackgroundResource(R.mipmap.my_setting_n);
                break;
            case 223:
                activity.settingBtn.setBackgroundResource(R.mipmap.my_setting);
                break;
            case 256:
                // Code 256 hides the download button, refreshes the cloud video list adapter and
                // shows the success message; code 4 only shows the failure message.
                activity.downloadBtn.setVisibility(View.GONE);
                activity.cloudSaveVideoListFragment.videoAdapter.notifyDataSetChanged();
                activity.getHelper().showMessage(R.string.download_success);
                break;
            case 4:
                activity.getHelper().showMessage(R.string.download_fail);
                break;
            case 224:
                // Code 224 carries the ICCID in msg.obj and passes it to checkICCID; a non-String
                // obj throws ClassCastException at this cast.
                String iccid = (String) msg.obj;
                activity.checkICCID(iccid);
                break;
            case 215: {
                // arg1: 0 = unlocked, 1 = wrong password, 2 = unlock failed
                int unlockResult = msg.arg1;
                // The three checks are separate ifs; any other arg1 shows no toast and leaves
                // isLockOpen unchanged.
                if (unlockResult == 0) {
                    activity.isLockOpen = true;
                    Toast.makeText(activity, R.string.setting_lock_open_succes, Toast.LENGTH_LONG).show();
                }
                if (unlockResult == 1) {
                    Toast.makeText(activity, R.string.fail_wrong_password, Toast.LENGTH_LONG).show();
                }
                if (unlockResult == 2) {
                    Toast.makeText(activity, R.string.setting_lock_open_fail, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case -2010: {
                // Code -2010 tells the user the connection limit is reached; the tip's OK button
                // finishes the activity.
                String data = activity.getString(R.string.live_connect_maxlimit);
                DialogHelper.getInstance().showTextTipDialog(activity,
                        data,
                        activity.getString(R.string.ok), new FinishOnClickListener(this));
                break;
            }
            case -2005:
                // Code -2005 handles a rejected view password. With a non-empty ICCID, an edit
                // dialog asks again and ViewPasswordDialogCallback stores the entry and
                // reconnects. Otherwise an OK-only tip exits the activity.
                if (!StringUtils.isEmpty(activity.device.deviceInfo.iccid)) {
                    DialogUtil.getInstance().showEditTipDialog(activity, activity.getString(R.string.live_password_incorrect_input),
                            "admin", new ViewPasswordDialogCallback(this));

                } else {
                    DialogHelper.getInstance()
                            .showTextTipDialog(activity,
                                    activity.getString(R.string.live_password_incorrect),
                                    activity.getString(R.string.ok), new ExitOnClickListener(this));
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
