/*
 * Manual add screen that takes a device UID, country, password, package and install mode from its
 * intent and sends an add-device request through the cloud client. getDeviceInfo fills the fields
 * on creation. addCamerae checks whether the UID already exists, then the password, then the
 * country, and only then calls addDeviceToServer. addDeviceToServer sets the stored token
 * credentials and calls addDevice, with ManualAddResponseHandler receiving the result. A UID that
 * already exists shows a yes/no dialog instead, and its callback decides what follows.
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.widget.DialogUtil;
import cn.sylato.widget.MyProgressBar;

import com.cysatec.fragment.MainCameraFragment;
import com.cloud.api.CloudApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

public class AddCameraManualActivity extends BaseActivity {
    CloudApiClient httpClient = CloudApiClient.getInstance();
    JsonHttpResponseHandler mJsonHttpResponseHandler = new VoipOperateResponseHandler(this);
    MyProgressBar myProgressBar;
    @BindView(R.id.add_camera_btn)
    public Button addCameraBtn;
    @BindView(R.id.add_input_name_et)
    public EditText nameEt;
    @BindView(R.id.add_input_password_et)
    public EditText passwordEt;
    @BindView(R.id.add_area_ll)
    public LinearLayout areaLl;
    @BindView(R.id.add_area_tv)
    public TextView areaTv;
    private com.rey.material.app.BottomSheetDialog bottomInterPasswordDialog;
    String selectUidStr;
    String country;
    int pkg;
    int faceDirection = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_add_manual);
        super.onCreate(savedInstanceState);
        myProgressBar = new MyProgressBar(this);
        setTitle(getString(R.string.add_connect));
        getDeviceInfo();
    }

    @OnClick({R.id.add_camera_btn})
    public void addCamerae() {


        // The existence check runs first, so a known UID shows the replace dialog even if the
        // password is empty or the country is unknown.
        if (isExist()) {
            DialogUtil.getInstance().showYesOrNoDialog(this, getString(R.string.warning), getString(R.string.add_camera_replace), new ManualAddDialogCallback(this));
        } else if (passwordEt.getText().toString().trim().equals("")) {
            getHelper().showMessage(R.string.password_null);
        } else if (country == null || country.equalsIgnoreCase("unknow")) {
            getHelper().showMessage(getString(R.string.add_select_area));
        } else {
            addDeviceToServer(selectUidStr, nameEt.getText().toString(), country, passwordEt.getText().toString(), faceDirection);
        }
    }

    /**
     * Credentials are set on the shared client just before each request, from the stored TOKEN and
     * TOKEN_SECRET. The response handler gets the name, UID, password and face direction, but pkg
     * is not passed.
     */
    final void addDeviceToServer(String selectUid, String deviceName, String country, String devpwd, int faceDirection) {
        getHttpToken();
        httpClient.addDevice(getHelper().getConfig("USER_NAME"), devpwd, selectUid, deviceName, country,
                new ManualAddResponseHandler(this, deviceName, selectUid, devpwd, faceDirection));
    }

    private void getHttpToken() {
        String token = getHelper().getConfig("TOKEN");
        String tokenSecret = getHelper().getConfig("TOKEN_SECRET");
        httpClient.setCredentials(token, tokenSecret);
    }


    private boolean isExist() {
        if (MainCameraFragment.hasDeviceUid(selectUidStr)) return true;
        else return false;
    }


    @OnClick({R.id.add_area_ll, R.id.add_area_tv})
    public void onViewClicked(View view) {
        showAreaDialog();
    }


    /**
     * Called from the area dialog layout. It only closes the sheet and leaves country unchanged,
     * so showAreaDialog must have run first.
     */
    public void selectArea(View view) {
        bottomInterPasswordDialog.dismiss();
    }

    /**
     * A new bottom sheet is built on each call, and with cancelable(false) selectArea is left to
     * dismiss it.
     */
    private void showAreaDialog() {
        View dialogTime = getLayoutInflater().inflate(R.layout.dialog_area, null);
        bottomInterPasswordDialog = new com.rey.material.app.BottomSheetDialog(this);
        bottomInterPasswordDialog.contentView(dialogTime)
                .heightParam(android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                .inDuration(500)
                .inInterpolator(new BounceInterpolator())
                .outInterpolator(new AnticipateInterpolator())
                .cancelable(false)
                .show();
    }


    private void getDeviceInfo() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        // selectUID is required: missing extras or a missing key throws here. The UID is
        // upper-cased before it is used in the existence check and in the request.
        selectUidStr = bundle.getString("selectUID").toUpperCase();
        country = bundle.getString("country");
        String pkgStr = bundle.getString("pkg");
        String devpwd = bundle.getString("devpwd");
        String strInstallMode = bundle.getString("installmode");
        passwordEt.setText(devpwd);
        // A missing, empty or non-numeric pkg falls back to 0x13, which is 19.
        try {
            if (pkgStr != null && !pkgStr.equals("")) {
                pkg = Integer.parseInt(pkgStr);
            } else {
                pkg = 0x13;
            }
        } catch (Exception e) {
            pkg = 0x13;
        }
        // A missing or empty install mode leaves faceDirection at -1, and a non-numeric one sets
        // 3. For example, "2" gives 2, "x" gives 3 and null gives -1.
        try {
            if (strInstallMode != null && !strInstallMode.equals("")) {

                faceDirection = Integer.parseInt(strInstallMode);
            }
        } catch (Exception e) {
            faceDirection = 0x03;
        }
        // Show the area picker when the country is not known


        if (country == null || country.equalsIgnoreCase("unknow")) {
            areaLl.setVisibility(View.VISIBLE);
            findViewById(R.id.add_area_tip).setVisibility(View.VISIBLE);
        }


    }
}
