/*
 * Pairs each layout id with a field of LiveViewTemp: the constructor looks every view up under a
 * root view and casts it, and unbind sets the same fields back to null and drops the target. The
 * constructor and unbind must list the same fields. Every id must exist in the layout with the
 * expected type, or binding fails at the first lookup that does not match.
 */
package cn.sylato.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;
import cn.sylato.widget.NoScrollViewPager;

import com.ubia.IOTC.Monitor;
import com.ubia.vr.GLView;
import com.zftlive.android.library.imageloader.photoview.PhotoView;

/**
 * Binds the 56 views of the live view layout to their fields. An error is raised if a view is missing.
 */
public class LiveViewTemp_ViewBinding implements Unbinder {
  private LiveViewTemp target;

  /**
   * The decor view holds the layout only after setContentView, so binding earlier fails at the
   * first lookup.
   */
  @UiThread
  public LiveViewTemp_ViewBinding(LiveViewTemp target) {
    // Without an explicit source, views are looked up from the window decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Use this constructor directly when the views sit under a root other than the activity's
   * window.
   */
  @UiThread
  public LiveViewTemp_ViewBinding(LiveViewTemp target, View source) {
    this.target = target;

    // Field and id differ here: id monitorLayout fills monitor, typed as GLView, while the next
    // line fills play_monitor with a Monitor.
    target.monitor = Utils.findRequiredViewAsType(source, R.id.monitorLayout, "field 'monitor'", GLView.class);
    target.play_monitor = Utils.findRequiredViewAsType(source, R.id.play_monitor, "field 'play_monitor'", Monitor.class);
    target.downloadImg = Utils.findRequiredViewAsType(source, R.id.downloadImg, "field 'downloadImg'", ImageView.class);
    target.fullImg = Utils.findRequiredViewAsType(source, R.id.fullImg, "field 'fullImg'", ImageView.class);
    // The cast fails if the layout puts any view other than a PhotoView at photoIv.
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.photoIv, "field 'photoIv'", PhotoView.class);
    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.downloadBtn, "field 'downloadBtn'", RelativeLayout.class);
    target.fullBtn = Utils.findRequiredViewAsType(source, R.id.fullBtn, "field 'fullBtn'", RelativeLayout.class);
    // The id progressBar fills the field mProgressBar, so renaming either side means editing this
    // line.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.play_btn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'play_btn'", ImageView.class);
    // reconnect_btn and back_Live_tv map to camel-case fields; ids are matched exactly, case
    // included.
    target.reconnectBtn = Utils.findRequiredViewAsType(source, R.id.reconnect_btn, "field 'reconnectBtn'", ImageView.class);
    target.backLiveTv = Utils.findRequiredViewAsType(source, R.id.back_Live_tv, "field 'backLiveTv'", TextView.class);
    target.batteryImg = Utils.findRequiredViewAsType(source, R.id.battery_img, "field 'batteryImg'", ImageView.class);
    target.batteryPb = Utils.findRequiredViewAsType(source, R.id.battery_pb, "field 'batteryPb'", ProgressBar.class);
    target.recordBtn = Utils.findRequiredViewAsType(source, R.id.record_btn, "field 'recordBtn'", ImageView.class);
    // Each *_land id has its own field next to its plain counterpart, so the layout must carry
    // both versions of these controls.
    target.recordLandBtn = Utils.findRequiredViewAsType(source, R.id.record_btn_land, "field 'recordLandBtn'", ImageView.class);
    target.micLandBtn = Utils.findRequiredViewAsType(source, R.id.mic_btn_land, "field 'micLandBtn'", ImageView.class);
    target.photoLandBtn = Utils.findRequiredViewAsType(source, R.id.photo_btn_land, "field 'photoLandBtn'", ImageView.class);
    // Here the id event_btn_land fills fileImgLandBtn, not a field named after the id.
    target.fileImgLandBtn = Utils.findRequiredViewAsType(source, R.id.event_btn_land, "field 'fileImgLandBtn'", ImageView.class);
    target.ImageViewRec = Utils.findRequiredViewAsType(source, R.id.ImageViewRec, "field 'ImageViewRec'", ImageView.class);
    target.ImageViewRecLand = Utils.findRequiredViewAsType(source, R.id.ImageViewRecLand, "field 'ImageViewRecLand'", ImageView.class);
    target.recordTimeTv = Utils.findRequiredViewAsType(source, R.id.recordTimeTv, "field 'recordTimeTv'", TextView.class);
    target.recordTimeLandTv = Utils.findRequiredViewAsType(source, R.id.recordTimeLandTv, "field 'recordTimeLandTv'", TextView.class);
    target.recordFlagRl = Utils.findRequiredViewAsType(source, R.id.record_flag_rl, "field 'recordFlagRl'", RelativeLayout.class);
    target.recordFlagLandRl = Utils.findRequiredViewAsType(source, R.id.record_flag_land_rl, "field 'recordFlagLandRl'", RelativeLayout.class);
    // The view with id viewpager must be a NoScrollViewPager; a plain ViewPager there fails the
    // cast.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    // dot1Img, dot2Img and dotLl are bound like any other view; nothing in this class ties them to
    // the pager.
    target.dot1Img = Utils.findRequiredViewAsType(source, R.id.dot1_img, "field 'dot1Img'", ImageView.class);
    target.dot2Img = Utils.findRequiredViewAsType(source, R.id.dot2_img, "field 'dot2Img'", ImageView.class);
    target.txtLowPower = Utils.findRequiredViewAsType(source, R.id.txt_low_power, "field 'txtLowPower'", TextView.class);
    target.wifiImg = Utils.findRequiredViewAsType(source, R.id.wifi_img, "field 'wifiImg'", ImageView.class);
    target.landPtzLl = Utils.findRequiredViewAsType(source, R.id.landPtz_ll, "field 'landPtzLl'", LinearLayout.class);
    target.onlineNumTv = Utils.findRequiredViewAsType(source, R.id.online_num_tv, "field 'onlineNumTv'", TextView.class);
    target.mainRl = Utils.findRequiredViewAsType(source, R.id.main_rl, "field 'mainRl'", RelativeLayout.class);
    target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottomRl, "field 'bottomRl'", RelativeLayout.class);
    target.ptzPanelBtn = Utils.findRequiredViewAsType(source, R.id.ptz_panel_btn, "field 'ptzPanelBtn'", RelativeLayout.class);
    // soundtouch_btn and soundTouchRl differ in case; each line must match its id exactly.
    target.soundtouchBtn = Utils.findRequiredViewAsType(source, R.id.soundtouch_btn, "field 'soundtouchBtn'", ImageView.class);
    target.soundTouchRl = Utils.findRequiredViewAsType(source, R.id.soundTouchRl, "field 'soundTouchRl'", RelativeLayout.class);
    target.audioBtn = Utils.findRequiredViewAsType(source, R.id.audio_btn, "field 'audioBtn'", ImageView.class);
    target.photoBtn = Utils.findRequiredViewAsType(source, R.id.photo_btn, "field 'photoBtn'", ImageView.class);
    target.micBtn = Utils.findRequiredViewAsType(source, R.id.mic_btn, "field 'micBtn'", ImageView.class);
    target.lightBtn = Utils.findRequiredViewAsType(source, R.id.light_btn, "field 'lightBtn'", ImageView.class);
    target.settingBtn = Utils.findRequiredViewAsType(source, R.id.setting_btn, "field 'settingBtn'", ImageView.class);
    target.settingBtnLand = Utils.findRequiredViewAsType(source, R.id.setting_btn_land, "field 'settingBtnLand'", ImageView.class);
    target.eventBtn = Utils.findRequiredViewAsType(source, R.id.event_btn, "field 'eventBtn'", ImageView.class);
    target.qualityBtn = Utils.findRequiredViewAsType(source, R.id.qualityBtn, "field 'qualityBtn'", TextView.class);
    target.streamTv = Utils.findRequiredViewAsType(source, R.id.streamTv, "field 'streamTv'", TextView.class);
    target.liveTimeTv = Utils.findRequiredViewAsType(source, R.id.live_time_tv, "field 'liveTimeTv'", TextView.class);
    // Each seek bar and its LinearLayout are separate required views, so removing either from the
    // layout breaks binding.
    target.volSeekBarLl = Utils.findRequiredViewAsType(source, R.id.vol_seek_bar_ll, "field 'volSeekBarLl'", LinearLayout.class);
    target.volSeekBar = Utils.findRequiredViewAsType(source, R.id.vol_seek_bar, "field 'volSeekBar'", SeekBar.class);
    target.briSeekBarLl = Utils.findRequiredViewAsType(source, R.id.bri_seek_bar_ll, "field 'briSeekBarLl'", LinearLayout.class);
    target.briSeekBar = Utils.findRequiredViewAsType(source, R.id.bri_seek_bar, "field 'briSeekBar'", SeekBar.class);
    target.seekBarParentLayout = Utils.findRequiredViewAsType(source, R.id.seek_bar_parent_layout, "field 'seekBarParentLayout'", LinearLayout.class);
    target.seekBarRl = Utils.findRequiredViewAsType(source, R.id.seek_bar_rl, "field 'seekBarRl'", RelativeLayout.class);
    // time_seek, total_time_txt and current_time_txt keep the id as the field name.
    target.time_seek = Utils.findRequiredViewAsType(source, R.id.time_seek, "field 'time_seek'", SeekBar.class);
    target.total_time_txt = Utils.findRequiredViewAsType(source, R.id.total_time_txt, "field 'total_time_txt'", TextView.class);
    target.current_time_txt = Utils.findRequiredViewAsType(source, R.id.current_time_txt, "field 'current_time_txt'", TextView.class);
    target.dotLl = Utils.findRequiredViewAsType(source, R.id.dotLl, "field 'dotLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the fields can still be cleared after this.target is dropped.
    LiveViewTemp target = this.target;
    // The target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here, in the same order; a new binding needs
    // a line in both places, or the view stays referenced after unbind.
    target.monitor = null;
    target.play_monitor = null;
    target.downloadImg = null;
    target.fullImg = null;
    target.photoIv = null;
    target.downloadBtn = null;
    target.fullBtn = null;
    target.mProgressBar = null;
    target.play_btn = null;
    target.reconnectBtn = null;
    target.backLiveTv = null;
    target.batteryImg = null;
    target.batteryPb = null;
    target.recordBtn = null;
    target.recordLandBtn = null;
    target.micLandBtn = null;
    target.photoLandBtn = null;
    target.fileImgLandBtn = null;
    target.ImageViewRec = null;
    target.ImageViewRecLand = null;
    target.recordTimeTv = null;
    target.recordTimeLandTv = null;
    target.recordFlagRl = null;
    target.recordFlagLandRl = null;
    target.mViewPager = null;
    target.dot1Img = null;
    target.dot2Img = null;
    target.txtLowPower = null;
    target.wifiImg = null;
    target.landPtzLl = null;
    target.onlineNumTv = null;
    target.mainRl = null;
    target.bottomRl = null;
    target.ptzPanelBtn = null;
    target.soundtouchBtn = null;
    target.soundTouchRl = null;
    target.audioBtn = null;
    target.photoBtn = null;
    target.micBtn = null;
    target.lightBtn = null;
    target.settingBtn = null;
    target.settingBtnLand = null;
    target.eventBtn = null;
    target.qualityBtn = null;
    target.streamTv = null;
    target.liveTimeTv = null;
    target.volSeekBarLl = null;
    target.volSeekBar = null;
    target.briSeekBarLl = null;
    target.briSeekBar = null;
    target.seekBarParentLayout = null;
    target.seekBarRl = null;
    target.time_seek = null;
    target.total_time_txt = null;
    target.current_time_txt = null;
    target.dotLl = null;
  }
}
