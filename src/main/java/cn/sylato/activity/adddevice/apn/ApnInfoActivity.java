/*
 * Collects APN settings for a 4G camera: name, authentication type, user name and password. It
 * checks that the fields are consistent, packs them into one text string and opens
 * QrCodeAPNActivity with that string and the device extras it received. The auth type is picked
 * from a popup list handled by AuthTypeItemClickListener, which writes into apnAuthEt.
 */
package cn.sylato.activity.adddevice.apn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.StringUtils;

public class ApnInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.set_apn_name_et)
    public EditText apnNameEt;
    @BindView(R.id.set_apn_username_et)
    public EditText apnUserNameEt;
    @BindView(R.id.set_apn_password_et)
    public EditText apnPwdEt;
    @BindView(R.id.set_apn_auth_et)
    public TextView apnAuthEt;
    @BindView(R.id.add_btn)
    public Button okBtn;
    /**
     * These are filled from the launching intent in initData and forwarded unchanged to the next
     * screen; any extra that is absent becomes null.
     */
    private String uid = "";
    private String devPwd = "";
    private String pkg = "";
    private String user = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initView dereferences the bound fields, so
        // they must be bound by the time super.onCreate returns.
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_apn_info);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.add_4g_set_apn));
        initData();
        initView();
    }

    private void initView() {
        okBtn.setOnClickListener(this);
        apnAuthEt.setOnClickListener(this);
        findViewById(R.id.auth_ll).setOnClickListener(this);
    }

    private void initData() {
        uid = getIntent().getStringExtra("selectUID");
        devPwd = getIntent().getStringExtra("devpwd");
        pkg = getIntent().getStringExtra("pkg");
        user = getIntent().getStringExtra("user");
    }

    /**
     * Builds the APN string. With both user name and password empty, only the name is sent, or
     * "apn:null" if it is also empty: name "cmnet" gives "apn:cmnet". Otherwise all four keys are
     * sent: "apn:cmnet,auth:PAP,user:u,passwd:p".
     */
    private String getApnInfo() {
        String str = "";
        if (StringUtils.isEmpty(apnUserNameEt.getText().toString()) && StringUtils.isEmpty(apnPwdEt.getText().toString())) {
            if (StringUtils.isEmpty(apnNameEt.getText().toString())) {
                str = "apn:null";
            } else {
                str = "apn:" + apnNameEt.getText().toString();
            }
        } else {
            // Removes the cancel label from the auth text if it appears, so auth holds PAP, CHAP
            // or nothing.
            str = "apn:" + apnNameEt.getText().toString() + ",auth:" + apnAuthEt.getText().toString().replace(getString(R.string.cancel), "") + ",user:" + apnUserNameEt.getText().toString() + ",passwd:" + apnPwdEt.getText().toString();
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                // Because && binds tighter than ||, this rejects a password without a user name,
                // or an auth type without both user name and password. For example, auth "CHAP"
                // with user "u" and an empty password shows the tip. A user name alone with no
                // auth passes and produces "auth:,user:u,passwd:".
                if (!StringUtils.isEmpty(apnPwdEt.getText().toString()) && StringUtils.isEmpty(apnUserNameEt.getText().toString()) || !StringUtils.isEmpty(apnAuthEt.getText().toString()) && (StringUtils.isEmpty(apnPwdEt.getText().toString()) || StringUtils.isEmpty(apnUserNameEt.getText().toString()))) {
                    getHelper().showMessage(R.string.add_4g_apn_user_input_complete_tip);
                    return;
                }

                // Only the computed APN string is added; the four device extras pass through as
                // they arrived.
                Intent intent = new Intent();
                intent.putExtra("selectUID", uid);
                intent.putExtra("devpwd", devPwd);
                intent.putExtra("pkg", pkg);
                intent.putExtra("user", user);
                intent.putExtra("apnInfo", getApnInfo());
                intent.setClass(getApplicationContext(), QrCodeAPNActivity.class);
                startActivity(intent);
                break;
            // Both the auth row and its text field open the same picker.
            case R.id.auth_ll:
            case R.id.set_apn_auth_et:
                showAreaDialog();
                break;

        }
    }

    private void showAreaDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_area, null);
        // The width comes from the x800 dimension and the height wraps the list. The final true
        // makes the popup focusable.
        PopupWindow popWindow = new PopupWindow(view, (int) getResources().getDimension(R.dimen.x800), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.family_lv);
        // The third entry is the cancel label, which AuthTypeItemClickListener handles at position
        // 2 by clearing the field.
        String[] familyArray = {"PAP", "CHAP", getString(R.string.cancel)};
        listView.setOnItemClickListener(new AuthTypeItemClickListener(this, familyArray, popWindow));
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, familyArray));
        popWindow.showAsDropDown(findViewById(R.id.set_apn_auth_et));
    }
}
