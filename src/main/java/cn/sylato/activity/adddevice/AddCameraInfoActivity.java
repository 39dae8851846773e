/*
 * Screen in the add-camera flow that collects an area and a device name, then passes both on to
 * AddCameraWifiActivity. On creation it loads the stored locations, and when there is exactly one
 * it selects it through setArea; otherwise the user picks one from a drop-down list. The name can
 * be typed or picked from a popup of preset names that is handled by selectName. addCamera checks
 * both inputs, then starts the next screen with the LocalInfo in a Bundle under "local" and the
 * name under "devName".
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.LocalInfo;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.SoundPoolUtil;
import cn.sylato.widget.DialogUtil;

import com.cysatec.database.LocalInfoStore;

import java.util.List;

public class AddCameraInfoActivity extends BaseActivity {
    @BindView(R.id.add_btn)
    public TextView addBtn;
    @BindView(R.id.device_name_et)
    public EditText nameEt;
    @BindView(R.id.add_area_tv)
    public TextView areaTv;
    @BindView(R.id.add_area_ll)
    public RelativeLayout areaLL;
    private int familyId;
    private int zoneId;
    private String country;
    private String selectUidStr = "";
    private int pkg;
    private int faceDirection = -1;
    private Drawable showPsdOn;
    private Drawable showPsdOff;
    LocalInfo localInfo;
    List<LocalInfo> localInfos;

    private Handler mHandler = new Handler();
    private PopupWindow deviceNamePopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_add_sonic_three);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.add_camera_info));
        initRightDrawable();

        getCameraInfo();
        SoundPoolUtil.getInstance().play(AddCameraInfoActivity.this, 4);
    }


    /**
     * Fills localInfos, which showAreaDialog reads later. With exactly one location it is shown
     * and selected; with zero or several, localInfo stays null and addCamera asks the user for an
     * area.
     */
    private void getCameraInfo() {
        LocalInfoStore localDao = new LocalInfoStore(this);
        localInfos = localDao.listLocalInfos();
        if (localInfos.size() == 1) {
            areaTv.setText(localInfos.get(0).getLocalName());
            setArea(localInfos.get(0));
        }
    }

    /**
     * Sets each icon's bounds to its intrinsic size, because a Drawable with empty bounds draws
     * nothing.
     */
    private void initRightDrawable() {
        showPsdOn = getResources().getDrawable(R.mipmap.com_eye);
        showPsdOff = getResources().getDrawable(R.mipmap.com_eye_gray);
        showPsdOn.setBounds(0, 0, showPsdOn.getIntrinsicWidth(), showPsdOn.getIntrinsicHeight());
        showPsdOff.setBounds(0, 0, showPsdOff.getIntrinsicWidth(), showPsdOff.getIntrinsicHeight());
    }

    @OnClick({R.id.add_area_tv, R.id.add_area_ll})
    public void onViewClicked(View view) {
        showAreaDialog();
    }

    @OnClick(R.id.name_down)
    public void showDeviceName() {
        showNameDialog();
    }

    @OnClick(R.id.add_btn)
    public void addCamera() {
        // Area is checked first, then name, and each failure shows a message and stays on this
        // screen. The name is not trimmed, so a name of only spaces passes.
        if (localInfo == null) {
            getHelper().showMessage(getString(R.string.add_select_area));
            return;
        } else if (nameEt.getText().toString().length() == 0) {
            getHelper().showMessage(getString(R.string.add_input_name));
            return;
        } else {

            Intent intent = new Intent(this, AddCameraWifiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("local", localInfo);
            intent.putExtra("devName", nameEt.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }


    /**
     * Width is 350dp converted to pixels, and the popup is focusable. The window is kept in a
     * field so that selectName can dismiss it.
     */
    private void showNameDialog() {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_device_name, null);
        deviceNamePopWindow = new PopupWindow(popView, DialogUtil.dip2px(UbiaApplication.context, 350), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        deviceNamePopWindow.setContentView(popView);
        deviceNamePopWindow.showAsDropDown(findViewById(R.id.device_name_ll));
    }


    private void showAreaDialog() {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_area, null);

        PopupWindow deviceListPopWindow = new PopupWindow(popView, (int) (getResources().getDimension(R.dimen.x800)), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        deviceListPopWindow.setContentView(popView);

        ListView list = popView.findViewById(R.id.family_lv);

        // Names keep the order of localInfos, so a clicked list position indexes the matching
        // LocalInfo.
        String[] familyNames = new String[localInfos.size()];
        for (int i = 0; i < localInfos.size(); i++) {
            familyNames[i] = localInfos.get(i).getLocalName();
        }

        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, familyNames);
        list.setOnItemClickListener(new AreaSelectListener(this, deviceListPopWindow));
        list.setAdapter(arr_adapter);
        deviceListPopWindow.showAsDropDown(findViewById(R.id.add_area_ll));
    }


    @Override
    public void onPause() {
        // Stops the sound prompt started in onCreate when the screen leaves the foreground.
        SoundPoolUtil.getInstance().stop();
        super.onPause();
    }

    /**
     * Called from the name popup's layout, where either the row or its text of each preset sets
     * the name. The popup is dismissed on every call, even for an id that matches no preset, so
     * showNameDialog must have run first.
     */
    public void selectName(View view) {
        if (view.getId() == R.id.name_1_ll || view.getId() == R.id.name_1_tv)
            nameEt.setText(R.string.frontdoor);
        if (view.getId() == R.id.name_2_ll || view.getId() == R.id.name_2_tv)
            nameEt.setText(R.string.livingroom);
        if (view.getId() == R.id.name_3_ll || view.getId() == R.id.name_3_tv)
            nameEt.setText(R.string.backdoor);
        deviceNamePopWindow.dismiss();
    }


    /**
     * Upper-cases the country code, writes it back into the same LocalInfo object and keeps that
     * object as the selection. The code is then stored as a hexadecimal number under "COUNTRYCODE"
     * plus the upper-cased selectUidStr; for example, "1a" becomes "1A" and is saved as 26. A code
     * that is not hex makes parseInt throw NumberFormatException.
     */
    final void setArea(LocalInfo info) {
        String country_code = info.getCountry_code().toUpperCase();
        localInfo = info;
        localInfo.setCountry_code(country_code);
        PreferenceUtil.getInstance().putInt("COUNTRYCODE" + selectUidStr.toUpperCase(),
                Integer.parseInt(country_code, 16));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
