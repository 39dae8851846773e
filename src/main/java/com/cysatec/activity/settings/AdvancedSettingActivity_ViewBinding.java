/*
 * Connects an AdvancedSettingActivity to the views in its layout. The constructor looks up each
 * view by resource id inside a source view, checks its type, and stores it in a matching field of
 * the activity. unbind later clears the same fields and drops the link to the activity. The
 * constructor must run before the activity reads any of these fields, and unbind may run only once
 * per binding object.
 */
package com.cysatec.activity.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

/**
 * Holds the one activity it filled, so that unbind knows which fields to clear.
 */
public class AdvancedSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how unbind tells that clearing
     * has already happened.
     */
    private AdvancedSettingActivity target;

    /**
     * Every lookup uses findRequiredViewAsType, which throws when the id is missing from source or
     * the view has a different class. The quoted field text goes into that error message. Lookups
     * run in the order written, so if one throws, the fields filled before it keep their views and
     * the later ones are left untouched.
     */
    @UiThread
    public AdvancedSettingActivity_ViewBinding(AdvancedSettingActivity target, View source) {
        // Stored before any lookup, so the activity reference is in place even when a later lookup
        // fails.
        this.target = target;

        // Most settings come as a pair: a RelativeLayout row and a TextView inside it that shows
        // the current value. Both are looked up from the same source view.
        target.settingEnvRl = Utils.findRequiredViewAsType(source, R.id.setting_env_rl, "field 'settingEnvRl'", RelativeLayout.class);
        target.settingEnvTv = Utils.findRequiredViewAsType(source, R.id.setting_env_tv, "field 'settingEnvTv'", TextView.class);
        target.settingPirRl = Utils.findRequiredViewAsType(source, R.id.setting_ir_rl, "field 'settingPirRl'", RelativeLayout.class);
        target.settingPirTv = Utils.findRequiredViewAsType(source, R.id.setting_ir_tv, "field 'settingPirTv'", TextView.class);
        target.settingDelayTimeRl = Utils.findRequiredViewAsType(source, R.id.setting_delaytime_rl, "field 'settingDelayTimeRl'", RelativeLayout.class);
        target.settingDelayTimeTv = Utils.findRequiredViewAsType(source, R.id.setting_delaytime_tv, "field 'settingDelayTimeTv'", TextView.class);
        target.settingRestartRl = Utils.findRequiredViewAsType(source, R.id.setting_restart_rl, "field 'settingRestartRl'", RelativeLayout.class);
        // This field reads from the version_4g id. It is separate from settingVersion4gTv further
        // down, which reads from setting_deviceversion_4g_tv, so the two hold different views.
        target.version4gTv = Utils.findRequiredViewAsType(source, R.id.version_4g, "field 'version4gTv'", TextView.class);
        target.settingFlipRl = Utils.findRequiredViewAsType(source, R.id.setting_flip_rl, "field 'settingFlipRl'", RelativeLayout.class);
        target.settingFlipTv = Utils.findRequiredViewAsType(source, R.id.setting_flip_tv, "field 'settingFlipTv'", TextView.class);
        target.settingDtRl = Utils.findRequiredViewAsType(source, R.id.setting_dt_rl, "field 'settingDtRl'", RelativeLayout.class);
        target.settingDtTv = Utils.findRequiredViewAsType(source, R.id.setting_dt_tv, "field 'settingDtTv'", TextView.class);
        target.settingWifiRl = Utils.findRequiredViewAsType(source, R.id.setting_wifi_rl, "field 'settingWifiRl'", RelativeLayout.class);
        target.settingDefenceRl = Utils.findRequiredViewAsType(source, R.id.setting_defence_rl, "field 'settingDefenceRl'", RelativeLayout.class);
        target.settingDefenceTv = Utils.findRequiredViewAsType(source, R.id.setting_defence_tv, "field 'settingDefenceTv'", TextView.class);
        target.settingLedRl = Utils.findRequiredViewAsType(source, R.id.setting_led_rl, "field 'settingLedRl'", RelativeLayout.class);
        target.settingLedTv = Utils.findRequiredViewAsType(source, R.id.setting_led_tv, "field 'settingLedTv'", TextView.class);
        target.settingMdRl = Utils.findRequiredViewAsType(source, R.id.setting_md_rl, "field 'settingMdRl'", RelativeLayout.class);
        target.settingMdTv = Utils.findRequiredViewAsType(source, R.id.setting_md_tv, "field 'settingMdTv'", TextView.class);
        target.settingAlarmTv = Utils.findRequiredViewAsType(source, R.id.setting_alarm_tv, "field 'settingAlarmTv'", TextView.class);
        target.settingAlarmRl = Utils.findRequiredViewAsType(source, R.id.setting_alarm_rl, "field 'settingAlarmRl'", RelativeLayout.class);
        target.settingRecordModeRl = Utils.findRequiredViewAsType(source, R.id.setting_record_rl, "field 'settingRecordModeRl'", RelativeLayout.class);
        target.settingRecordModeTv = Utils.findRequiredViewAsType(source, R.id.setting_record_tv, "field 'settingRecordModeTv'", TextView.class);
        target.settingPowerRl = Utils.findRequiredViewAsType(source, R.id.setting_power_rl, "field 'settingPowerRl'", RelativeLayout.class);
        target.settingPowerTv = Utils.findRequiredViewAsType(source, R.id.setting_power_tv, "field 'settingPowerTv'", TextView.class);
        target.settingLightRl = Utils.findRequiredViewAsType(source, R.id.setting_lighting_rl, "field 'settingLightRl'", RelativeLayout.class);
        target.settingLightTv = Utils.findRequiredViewAsType(source, R.id.setting_lighting_tv, "field 'settingLightTv'", TextView.class);
        target.settingTimezoneRl = Utils.findRequiredViewAsType(source, R.id.setting_timezone_rl, "field 'settingTimezoneRl'", RelativeLayout.class);
        target.settingTimezoneTv = Utils.findRequiredViewAsType(source, R.id.setting_timezone_tv, "field 'settingTimezoneTv'", TextView.class);
        target.settingEvRl = Utils.findRequiredViewAsType(source, R.id.setting_ev_rl, "field 'settingEvRl'", RelativeLayout.class);
        target.settingEvTv = Utils.findRequiredViewAsType(source, R.id.setting_ev_tv, "field 'settingEvTv'", TextView.class);
        // These two rows and settingDstRl below have no TextView partner here. The DST row instead
        // gets an ImageView from dst_img.
        target.settingAsyTimeZoneRl = Utils.findRequiredViewAsType(source, R.id.setting_asytimezone_rl, "field 'settingAsyTimeZoneRl'", RelativeLayout.class);
        target.settingAsyTimeRl = Utils.findRequiredViewAsType(source, R.id.setting_asytime_rl, "field 'settingAsyTimeRl'", RelativeLayout.class);
        target.settingDstRl = Utils.findRequiredViewAsType(source, R.id.setting_dst_rl, "field 'settingDstRl'", RelativeLayout.class);
        target.settingDstImg = Utils.findRequiredViewAsType(source, R.id.dst_img, "field 'settingDstImg'", ImageView.class);
        target.settingApRl = Utils.findRequiredViewAsType(source, R.id.setting_ap_rl, "field 'settingApRl'", RelativeLayout.class);
        target.settingNameRl = Utils.findRequiredViewAsType(source, R.id.setting_name_rl, "field 'settingNameRl'", RelativeLayout.class);
        target.settingLockPwdRl = Utils.findRequiredViewAsType(source, R.id.setting_lockpwd_rl, "field 'settingLockPwdRl'", RelativeLayout.class);
        // redDotImg is filled from setting_checkversion_iv, so the field name and the id do not
        // match. The check-version row itself is bound later from setting_checkversion_rl.
        target.redDotImg = Utils.findRequiredViewAsType(source, R.id.setting_checkversion_iv, "field 'redDotImg'", ImageView.class);

        // Binding continues for the rest of the rows after the break. The order here does not
        // matter for correctness, only for how far binding gets if a lookup throws.
        target.settingWorkModeRl = Utils.findRequiredViewAsType(source, R.id.setting_workmode_rl, "field 'settingWorkModeRl'", RelativeLayout.class);
        target.settingWorkModeTv = Utils.findRequiredViewAsType(source, R.id.setting_workmode_tv, "field 'settingWorkModeTv'", TextView.class);
        target.settingPirAlarmRl = Utils.findRequiredViewAsType(source, R.id.setting_piralarm_rl, "field 'settingPirAlarmRl'", RelativeLayout.class);
        target.pirAlarmTv = Utils.findRequiredViewAsType(source, R.id.setting_piralarm_tv, "field 'pirAlarmTv'", TextView.class);
         // updateInfoTv and updateBtn are both typed as TextView, so the update button layout
         // element must be a TextView or a subclass of it.
         target.updateInfoTv = Utils.findRequiredViewAsType(source, R.id.update_info_tv, "field 'updateInfoTv'", TextView.class);
         target.lockPwdTv = Utils.findRequiredViewAsType(source, R.id.lock_pwd_tv, "field 'lockPwdTv'", TextView.class);
        target.settingPlugoutRl = Utils.findRequiredViewAsType(source, R.id.setting_plugout_rl, "field 'settingPlugoutRl'", RelativeLayout.class);
        target.settingPlugoutTv = Utils.findRequiredViewAsType(source, R.id.setting_plugout_tv, "field 'settingPlugoutTv'", TextView.class);
        target.settingCheckVersionRl = Utils.findRequiredViewAsType(source, R.id.setting_checkversion_rl, "field 'settingCheckVersionRl'", RelativeLayout.class);
        target.updateBtn = Utils.findRequiredViewAsType(source, R.id.update_btn, "field 'updateBtn'", TextView.class);
        target.settingSdRl = Utils.findRequiredViewAsType(source, R.id.setting_sd_rl, "field 'settingSdRl'", RelativeLayout.class);
        target.settingSdTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_tv, "field 'settingSdTv'", TextView.class);
        // These TextViews hold the device's name, id, mode, version and products.
        target.settingNameTv=Utils.findRequiredViewAsType(source,R.id.setting_devicename_tv,"field 'settingNameTv'",TextView.class);
        target.settingIdTv=Utils.findRequiredViewAsType(source,R.id.setting_deviceid_tv,"field 'settingIdTv'",TextView.class);
        target.settingModeTv=Utils.findRequiredViewAsType(source,R.id.setting_devicemode_tv,"field 'settingModeTv'",TextView.class);
        target.settingVersionTv=Utils.findRequiredViewAsType(source,R.id.setting_deviceversion_tv,"field 'settingVersionTv'",TextView.class);
        target.settingVersion4gTv=Utils.findRequiredViewAsType(source,R.id.setting_deviceversion_4g_tv,"field 'settingVersion4gTv'",TextView.class);
        // The 4G version row is bound alongside its TextView, so the activity can show or hide the
        // whole row.
        target.settingVersion4gRL = Utils.findRequiredViewAsType(source, R.id.setting_deviceversion_4g_rl, "field 'settingVersion4gRL'", RelativeLayout.class);
        target.settingProductsTv=Utils.findRequiredViewAsType(source,R.id.setting_deviceproducts_tv,"field 'settingProductsTv'",TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local before clearing the field, so the nulling below can still
        // reach the activity.
        AdvancedSettingActivity target = this.target;
        // A second call, or a call after a failed setup where target was never kept, throws
        // instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The link is cleared first. Any later call then sees null and throws, even if something
        // below fails part way.
        this.target = null;

        // Each field set in the constructor is set back to null here, so after unbind the activity
        // no longer holds the layout's views. Code that reads these fields after this point gets
        // null.
        target.settingEnvRl = null;
        target.settingEnvTv = null;
        target.settingPirRl = null;
        target.settingPirTv = null;
        target.settingDelayTimeRl = null;
        target.settingDelayTimeTv = null;
        target.settingRestartRl = null;
        target.version4gTv = null;
        target.settingFlipRl = null;
        target.settingFlipTv = null;
        target.settingDtRl = null;
        target.settingDtTv = null;
        target.settingWifiRl = null;
        target.settingDefenceRl = null;
        target.settingDefenceTv = null;
        target.settingLedRl = null;
        target.settingLedTv = null;
        target.settingMdRl = null;
        target.settingMdTv = null;
        target.settingAlarmTv = null;
        target.settingAlarmRl = null;
        target.settingRecordModeRl = null;
        target.settingRecordModeTv = null;
        target.settingPowerRl = null;
        target.settingPowerTv = null;
        target.settingLightRl = null;
        target.settingLightTv = null;
        target.settingTimezoneRl = null;
        target.settingTimezoneTv = null;
        target.settingEvRl = null;
        target.settingEvTv = null;
        target.settingAsyTimeZoneRl = null;
        target.settingAsyTimeRl = null;
        target.settingDstRl = null;
        target.settingDstImg = null;
        target.settingApRl = null;
        target.settingNameRl = null;
        target.settingLockPwdRl = null;
        target.redDotImg = null;

        // The clearing follows the same set of fields as the constructor. A field added to the
        // constructor needs a matching line here, or the activity keeps that view after unbind.
        target.settingWorkModeRl = null;
        target.settingWorkModeTv = null;
        target.settingPirAlarmRl = null;
        target.pirAlarmTv = null;
        target.updateInfoTv = null;
        target.lockPwdTv = null;
        target.settingPlugoutRl = null;
        target.settingPlugoutTv = null;
        target.settingCheckVersionRl = null;
        target.updateBtn = null;
        target.settingSdRl = null;
        target.settingSdTv = null;
        // The device info TextViews are cleared here, the same fields that were filled from the
        // setting_device ids.
        target.settingNameTv=null;
        target.settingIdTv=null;
        target.settingModeTv=null;
        target.settingVersionTv=null;
        target.settingVersion4gTv = null;
        target.settingVersion4gRL = null;
        // This is the last field the constructor sets, and clearing it ends the unbind.
        target.settingProductsTv = null;

    }
}
