/*
 * Connects MySettingActivity's public view fields to its layout and clears them again. Each lookup
 * uses Utils.findRequiredViewAsType, which finds the id under source and casts it to the given
 * class; the quoted field name goes into the error when the view is absent or of another type. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 * unbind nulls every field and may run only once.
 */
package cn.sylato.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class MySettingActivity_ViewBinding implements Unbinder {
  private MySettingActivity target;

  @UiThread
  public MySettingActivity_ViewBinding(MySettingActivity target) {
    // The decor view is the root of the activity's window, so any id in the content view can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySettingActivity_ViewBinding(MySettingActivity target, View source) {
    this.target = target;

    target.qualityLl = Utils.findRequiredViewAsType(source, R.id.quality_ll, "field 'qualityLl'", RelativeLayout.class);
    target.qualityTv = Utils.findRequiredViewAsType(source, R.id.quality_tv, "field 'qualityTv'", TextView.class);
    target.muteCb = Utils.findRequiredViewAsType(source, R.id.mute_cb, "field 'muteCb'", CheckBox.class);
    target.vibrateCb = Utils.findRequiredViewAsType(source, R.id.vibrate_cb, "field 'vibrateCb'", CheckBox.class);
    target.ringCb = Utils.findRequiredViewAsType(source, R.id.ring_cb, "field 'ringCb'", CheckBox.class);
    target.soundCb = Utils.findRequiredViewAsType(source, R.id.soundtouch_cb, "field 'soundCb'", CheckBox.class);
    target.playbackMuteCb = Utils.findRequiredViewAsType(source, R.id.playback_mute_cb, "field 'playbackMuteCb'", CheckBox.class);
    target.talkDuplexCb = Utils.findRequiredViewAsType(source, R.id.talk_duplex_cb, "field 'talkDuplexCb'", CheckBox.class);
    target.pushLl = Utils.findRequiredViewAsType(source, R.id.push_setting_ll, "field 'pushLl'", RelativeLayout.class);
    target.autorunRl = Utils.findRequiredViewAsType(source, R.id.setting_autorun_rl, "field 'autorunRl'", RelativeLayout.class);
    target.permissionRl = Utils.findRequiredViewAsType(source, R.id.setting_permission_rl, "field 'permissionRl'", RelativeLayout.class);
    target.cacheLl = Utils.findRequiredViewAsType(source, R.id.setting_cache_ll, "field 'cacheLl'", RelativeLayout.class);
    target.powerRl = Utils.findRequiredViewAsType(source, R.id.setting_battery_rl, "field 'powerRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySettingActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be undone once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views; the activity must not use them after
    // this.
    target.qualityLl = null;
    target.qualityTv = null;
    target.muteCb = null;
    target.vibrateCb = null;
    target.ringCb = null;
    target.soundCb = null;
    target.playbackMuteCb = null;
    target.talkDuplexCb = null;
    target.pushLl = null;
    target.autorunRl = null;
    target.permissionRl = null;
    target.cacheLl = null;
    target.powerRl = null;
  }
}
