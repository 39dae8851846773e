/*
 * Push settings screen: it shows the stored notification type as a label, lets the user change it
 * through ViewOfSettingSelect under request code 11, stores the choice and posts it to the server
 * through ApiRequestManager. The keep-live preference is tied to that choice and shown in
 * keepliveCb. Other rows open system pages or ask to skip battery optimization. onCreate loads the
 * messagetype array in initData before initView, which indexes it.
 */
package cn.sylato.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.NoticeBean;
import cn.sylato.ucon.R;
import cn.sylato.util.IntentUtils;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.SharedPreferencesMaganger;

import com.cloud.api.ApiRequestManager;
import com.cysatec.activity.ViewOfSettingSelect;

public class PushSettingActivity extends BaseActivity  implements View.OnClickListener {
    @BindView(R.id.setting_autorun_rl)
    public RelativeLayout autorunRl;
    @BindView(R.id.setting_permission_rl)
    public RelativeLayout permissionRl;
    @BindView(R.id.setting_call_rl)
    public RelativeLayout callRl;
    @BindView(R.id.setting_call_tv)
    public TextView callTv;
    @BindView(R.id.setting_battery_rl)
    public RelativeLayout powerRl;
    @BindView(R.id.keeplive_cb)
    public CheckBox keepliveCb;

    /**
     * Label index into item; initView derives it from the stored MESSAGETYPE_CHECK value.
     */
    private int pushType;

    /**
     * Labels from R.array.messagetype; index 0 maps to stored type 1 and any other index to type
     * 2.
     */
    String[] item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_push_setting);
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.my_setting_push));

        initClickEvent();
        initData();
        initView();

    }

    private void initClickEvent() {
        autorunRl.setOnClickListener(this);
        permissionRl.setOnClickListener(this);
        powerRl.setOnClickListener(this);
        callRl.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN; back simply finishes here.
        if ((keyCode == 4) && (event.getAction() == 0)) {
            back(null);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.setting_autorun_rl:
                // 自启动管理
                new IntentUtils(this).jumpAutoRunPage();
                break;
            case R.id.setting_battery_rl:
                //忽略电池优化
                ignoreBatteryOptimization();
                break;
            case R.id.setting_call_rl:
                //选择通知方式
                gotoSelectList(item, callTv.getText().toString(), 11);
                break;
            case R.id.setting_permission_rl:
                // 应用权限管理
                new IntentUtils(this).jumpPermissionPage();
                break;
        }
    }

    /**
     * The choice is read in onActivityResult, which does not check the request code, so any
     * non-null result there is taken as this one.
     */
    private void gotoSelectList(String[] item, String digit, int code) {
        Intent intent = new Intent();
        intent.setClass(this, ViewOfSettingSelect.class);
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putStringArray("item", item);
        bundle.putString("text", digit);
        bundle.putString("title", this.getString(R.string.page10_call_alert));
        intent.putExtras(bundle);
        startActivityForResult(intent, code);

    }
    @Override
    public void back(View view) {
        this.finish();
    }




    private void initView() {
        // With this flag set the notification-type row is hidden and pushType is left unset.
        if(UbiaApplication.isInitOPPOPush){//如果初始化推送服务是OPPO
            callRl.setVisibility(View.GONE);
        }else{
            pushType = PreferenceUtil.getInstance().getInt("MESSAGETYPE_CHECK", UbiaApplication.DefaultReceiverType);

          // Maps the stored type to a label index: 0 or 2 give index 1 and also clear keep-live,
          // any other value gives index 0. E.g. choosing index 0 stores 1, which reads back as
          // index 0; choosing index 1 stores 2, which reads back as 1.
          if ((pushType == 0) || (pushType == 2)) {
              pushType=1;
              SharedPreferencesMaganger.setKeepLive(this,false);
          } else {
              pushType=0;
          }
            callTv.setText(item[pushType]);
        }

        // Read after the branch above, so a stored type of 0 or 2 has already cleared keep-live by
        // now.
        if (SharedPreferencesMaganger
                .isKeepLive(this)) {
            keepliveCb.setChecked(true);
        }else{
            keepliveCb.setChecked(false);
        }
    }

    private void initData() {
        item = this.getResources().getStringArray(R.array.messagetype);
    }

    /**
     * 通知设置
     */
    private void noticeSetting(int noticeTypes){
        // Sends the TOKEN config value and the type; NoticeSettingHandler only logs success, and
        // onActivityResult has already saved the choice, so it stays saved whatever the server
        // replies.
        ApiRequestManager mPostingRequest = ApiRequestManager.getInstance();
        NoticeBean mNoticeBean = new NoticeBean();
        mNoticeBean.setToken(this.getHelper().getConfig("TOKEN"));
        mNoticeBean.setNotice_type(noticeTypes);
        mPostingRequest.postNoticeSetting(this, mNoticeBean, new NoticeSettingHandler(this));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Index 0 turns keep-live on and sends type 1; any other index turns it off and sends type
        // 2. Both preferences are saved before the post. A missing result extra reads as 0 and
        // must index item.
        if (data != null) {
            int result = data.getIntExtra("result", 0);
            int noticetype=result==0?1:2;
            callTv.setText(this.item[result]);
            if(result==0){
                SharedPreferencesMaganger.setKeepLive(this,true);
            }else{
                SharedPreferencesMaganger.setKeepLive(this,false);
            }
            PreferenceUtil.getInstance().putInt("MESSAGETYPE_CHECK",noticetype);
            Log.d("dev..","onActivityResult result="+noticetype);
            noticeSetting(noticetype);
        }
    }

    /**
     * Same steps as in MySettingActivity: nothing below API 23, a message if already exempt or for
     * the one named manufacturer, otherwise the system exemption request for this package; any
     * exception shows the message briefly.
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
}
