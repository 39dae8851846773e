/*
 * Settings screen that loads per-user playback and alarm preferences into check boxes and a
 * quality label, and writes each change back under the USER_NAME config value. onCreate loads the
 * values in initData, registers listeners, then sets the views in initView; the boolean fields
 * hold the loaded values between these steps. Quality is picked in ViewOfSettingSelect under
 * request code 13 and saved in onActivityResult. Other rows open system pages, ask to skip battery
 * optimization, switch the page to its push view by hiding default_setting_ll, or clear the cloud
 * video cache through ClearCacheRunnable.
 */
package cn.sylato.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.IntentUtils;
import cn.sylato.util.SharedPreferencesMaganger;

import com.cysatec.activity.ViewOfSettingSelect;

import java.io.File;

public class MySettingActivity extends BaseActivity implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.quality_ll)
    public RelativeLayout qualityLl;
    @BindView(R.id.quality_tv)
    public TextView qualityTv;
    @BindView(R.id.mute_cb)
    public CheckBox muteCb;
    @BindView(R.id.vibrate_cb)
    public CheckBox vibrateCb;
    @BindView(R.id.ring_cb)
    public CheckBox ringCb;
    @BindView(R.id.soundtouch_cb)
    public CheckBox soundCb;
    @BindView(R.id.playback_mute_cb)
    public CheckBox playbackMuteCb;
    @BindView(R.id.talk_duplex_cb)
    public CheckBox talkDuplexCb;
    @BindView(R.id.push_setting_ll)
    public RelativeLayout pushLl;
    @BindView(R.id.setting_autorun_rl)
    public RelativeLayout autorunRl;
    @BindView(R.id.setting_permission_rl)
    public RelativeLayout permissionRl;
    @BindView(R.id.setting_cache_ll)
    public RelativeLayout cacheLl;
    @BindView(R.id.setting_battery_rl)
    public RelativeLayout powerRl;

    /**
     * Index into R.array.video_quality; initView and the quality click both read
     * qualitylist[quality], so the stored value must be a valid index into that array.
     */
    private int quality;

    /**
     * Ring and vibrate are stored as the inverse of their boxes: initView checks ringCb when
     * isRingMute is false, and onCheckedChanged stores the negated state.
     */
    private boolean isLiveMute;
    private boolean isRingMute;
    private boolean isPlaybackMute;
    private boolean isVibrate;
    private boolean isUseSoundTouch;
    private boolean isTalkDuplex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting);
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.my_setting));
        // initData must run before initView, which reads the loaded fields. Because listeners are
        // registered first, each setChecked in initView that changes a box fires onCheckedChanged
        // and writes back the value that was just loaded.
        initData();
        initClickEvent();
        initView();
    }

    private void initClickEvent() {
        qualityLl.setOnClickListener(this);
        muteCb.setOnCheckedChangeListener(this);
        ringCb.setOnCheckedChangeListener(this);
        soundCb.setOnCheckedChangeListener(this);
        talkDuplexCb.setOnCheckedChangeListener(this);
        playbackMuteCb.setOnCheckedChangeListener(this);
        vibrateCb.setOnCheckedChangeListener(this);
        pushLl.setOnClickListener(this);
        cacheLl.setOnClickListener(this);
        autorunRl.setOnClickListener(this);
        permissionRl.setOnClickListener(this);
        powerRl.setOnClickListener(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK and action 0 is ACTION_DOWN, so the first back press
        // leaves the push view before a later one closes the screen. Returning false marks the
        // event as not consumed.
        if ((keyCode == 4) && (event.getAction() == 0)) {
            back(null);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Stays on this activity: hiding default_setting_ll and retitling shows the push view,
            // and back undoes both.
            case R.id.push_setting_ll:
                //推送设置
                this.setTitle(R.string.my_setting_push);
                findViewById(R.id.default_setting_ll).setVisibility(View.GONE);
                break;
            case R.id.quality_ll:
                //默认选择画质
                String[] qualitylist = this.getResources().getStringArray(R.array.video_quality);
                // Request code 13 is matched in onActivityResult; the current label goes as the
                // text extra.
                gotoSelectList(qualitylist,qualitylist[quality], 13);
                break;
            case R.id.setting_autorun_rl:
                // 自启动管理
                new IntentUtils(this).jumpAutoRunPage();
                break;
            case R.id.setting_battery_rl:
                //忽略电池优化
                ignoreBatteryOptimization();
                break;
            case R.id.setting_cache_ll:
                // 清理缓存
                if (requestPermission(CODE_FOR_WRITE_PERMISSION)) {
                    showWaitDialog();
                    new Handler().post(new ClearCacheRunnable(this));
                    UbiaApplication.isGetCloudList = true;
                }
                break;
            case R.id.setting_permission_rl:
                // 应用权限管理
                new IntentUtils(this).jumpPermissionPage();
                break;
        }

    }
    @Override
    public void back(View view) {
        // A hidden default_setting_ll means the push view is showing, so back restores the main
        // list and title instead of finishing.
        if (findViewById(R.id.default_setting_ll).getVisibility() == View.GONE) {
            findViewById(R.id.default_setting_ll).setVisibility(View.VISIBLE);
            setTitle(this.getString(R.string.my_setting));
        } else {
            finish();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box writes its new state under the current USER_NAME. Ring and vibrate store the
        // negated state, which initView expects: checking ringCb stores false, and on the next
        // load false checks the box again.
        int checkId = buttonView.getId();
        switch (checkId) {
            case R.id.mute_cb:
                this.isLiveMute = isChecked;
                SharedPreferencesMaganger.setDefaultMuteLive(this, this.getHelper()
                        .getConfig("USER_NAME"), this.isLiveMute);
                break;
            case R.id.ring_cb:
                isRingMute = isChecked;
                SharedPreferencesMaganger.setDefaultAlarmRingMute(this,
                        this.getHelper().getConfig("USER_NAME"), !isRingMute);
                break;
            case R.id.vibrate_cb:
                isVibrate = isChecked;
                SharedPreferencesMaganger.setDefaultAlarmVibrate(this,
                        this.getHelper().getConfig("USER_NAME"), !isVibrate);
                break;
            case R.id.playback_mute_cb:
                isPlaybackMute=isChecked;
                SharedPreferencesMaganger.setDefaultMutePlayback(this, this.getHelper()
                        .getConfig("USER_NAME"), this.isPlaybackMute);
                break;
            case R.id.soundtouch_cb:
                isUseSoundTouch=isChecked;
                SharedPreferencesMaganger.useSoundTouch(this, this.getHelper().getConfig("USER_NAME"), isUseSoundTouch);
                break;
            case R.id.talk_duplex_cb:
                isTalkDuplex=isChecked;
                SharedPreferencesMaganger.setTalkDuplex(this, this.getHelper().getConfig("USER_NAME"), isTalkDuplex);
                break;
        }



    }

    private void initView() {
        if (isLiveMute)
            muteCb.setChecked(true);
        if (!isRingMute) {
            ringCb.setChecked(true);
        }
        if(isPlaybackMute){
            playbackMuteCb.setChecked(true);
        }

        if (!isVibrate) {
            vibrateCb.setChecked(true);
        }

        if (isUseSoundTouch) {
            soundCb.setChecked(true);
        }
        if (isTalkDuplex) {
            talkDuplexCb.setChecked(true);
        }
        // Same array as the picker, so the label matches the index saved under request code 13.
        String[] qualitylist = this.getResources().getStringArray(R.array.video_quality);//得到默认画质
        qualityTv.setText(qualitylist[quality]);
    }
    /**
     * Reads every value for the user named by the USER_NAME config; nothing is written here.
     */
    private void initData() {
        isLiveMute = SharedPreferencesMaganger.getDefaultMuteLive(this, this
                .getHelper().getConfig("USER_NAME"));
        isRingMute = SharedPreferencesMaganger.getDefaultAlarmRingMute(this,
                this.getHelper().getConfig("USER_NAME"));
        isPlaybackMute = SharedPreferencesMaganger
                .getDefaultMutePlayback(this, this.getHelper()
                        .getConfig("USER_NAME"));
        quality = SharedPreferencesMaganger
                .getDefaultVideoQuality(this, this.getHelper().getConfig("USER_NAME"));//得到默认画质
        isVibrate = SharedPreferencesMaganger.getDefaultAlarmVibrate(this,
                this.getHelper().getConfig("USER_NAME"));
        isUseSoundTouch = SharedPreferencesMaganger.isUseSoundTouch(this, this.getHelper().getConfig("USER_NAME"));
        isTalkDuplex = SharedPreferencesMaganger.getTalkDuplex(this, this.getHelper().getConfig("USER_NAME"));
    }

    /**
     * Passes the list, current text, code and the quality title to ViewOfSettingSelect; the choice
     * returns in onActivityResult under the same request code.
     */
    private void gotoSelectList(String[] strlist, String strValue, int code) {
        Intent intent = new Intent();
        intent.setClass(this, ViewOfSettingSelect.class);
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putStringArray("item", strlist);
        bundle.putString("text", strValue);
        bundle.putString("title", this.getString(R.string.my_setting_quality));
        intent.putExtras(bundle);
        startActivityForResult(intent, code);

        }

    /**
     * Deletes only regular files directly inside UCon/cloudVideo on external storage; subfolders
     * and their contents stay, and a missing folder does nothing. Runs on the thread that posted
     * ClearCacheRunnable.
     */
    final void clearCache() {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/UCon/cloudVideo/";
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
    /**
     * Does nothing below API 23. If the app is already exempt, or the manufacturer matches the one
     * named case, it only shows my_setting_battery_ok; otherwise it opens the system exemption
     * request for this package. Any exception, such as no activity handling that intent, shows the
     * same text as a short message.
     */
    private void ignoreBatteryOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(this.getPackageName());
                //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
                if (!hasIgnored) {
                    String str =Build.MANUFACTURER;
                    switch (str) {
                        case "smartisan":
                            this.getHelper().showMessageLong(R.string.my_setting_battery_ok);
                            return;
                        default:
                            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setData(Uri.parse("package:" + this.getPackageName()));
                            startActivity(intent);
                            break;
                    }
                } else {
                    this.getHelper().showMessageLong(R.string.my_setting_battery_ok);
                }
            } catch (Exception e) {
                this.getHelper().showMessage(R.string.my_setting_battery_ok);

            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Null data, as when the picker closes without a result, changes nothing; resultCode is
        // not checked. A missing result extra reads as 0, the first quality, and result must index
        // video_quality.
        if (data != null) {
            int result = data.getIntExtra("result", 0);
            switch (requestCode) {
                case 13:
                    //设置默认画质
                    SharedPreferencesMaganger.setDefaultVideoQuality(MySettingActivity.this, getHelper().getConfig("USER_NAME"), result);
                    String[] qlist = MySettingActivity.this.getResources().getStringArray(R.array.video_quality);//得到默认画质
                    quality = result;
                    qualityTv.setText(qlist[result]);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Shows the write-storage tip only when the first permission under
            // CODE_FOR_CAMREA_PERMISSION is WRITE_EXTERNAL_STORAGE and was refused; an empty grant
            // array is skipped.
            if (requestCode == CODE_FOR_CAMREA_PERMISSION && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    this.showPermissionTip(this.getString(R.string.permission_tip_write));
            }
        }
    }


}
