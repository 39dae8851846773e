/*
 * Splash screen that gates entry into the app. CN users face the agreement check first; others get
 * a location-permission dialog. Storage and audio permissions are then requested on API 23+.
 * Finally gotoMain waits one second before SplashNavigator continues with the last user name.
 * onRequestPermissionsResult either proceeds or finishes the activity. SplashProtocolListener and
 * SplashPermissionListener are built with this activity.
 */
package cn.sylato.activity;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.UbiaUtil;
import cn.sylato.util.WifiAdmin;

import com.cysatec.dialog.DialogHelper;
import com.cloud.api.ApiRequestManager;
import com.cloud.api.CloudApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {
    private final int REQUEST_CODE_ASK_PERMISSIONS_CAM = 123;
    private final int REQUEST_CODE_ASK_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 124;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 125;
    private WifiAdmin wifiAdmin;
    boolean isNeedGetDevice = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (UbiaUtil.isCN(this)) { //国内用户 先判断申请协议
            showAgree();
        } else {
            checkLocalPermission();
        }
    }

    private void showAgree() {
        // FIRSTBOOT defaults to true, so a missing preference shows the agreement. Once it is
        // false, the flow goes straight to gotoMain with no permission step on this path.
        if (PreferenceUtil.getInstance().getBoolean("FIRSTBOOT", true)) {
            showAgree(new SplashProtocolListener(this));
        } else {
            gotoMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Starts with all three marked granted, so a permission left out of the request
                // because it was already granted still passes the check below.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    // permissions and grantResults are parallel arrays per the platform contract;
                    // real results overwrite the defaults.
                    perms.put(permissions[i], grantResults[i]);
                }
                // Any denial among the three closes the splash; all granted continues to main.
                if (perms.get(permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    gotoMain();
                } else {
                    finish();
                }
                break; }
            // Whatever the location result, the flow moves on to the storage and audio step.
            case 1: //定位权限申请
                checkPermission();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Collects only permissions not yet granted; if none remain, no system dialog appears and
        // the app continues directly.
        List<String> permissionsNeeded = new ArrayList<>();
        // Check for write permission
        addPermission(permissionsNeeded, permission.WRITE_EXTERNAL_STORAGE);
        // Check for read permission
        addPermission(permissionsNeeded, permission.READ_EXTERNAL_STORAGE);
        // Check for audio permission
        addPermission(permissionsNeeded, permission.RECORD_AUDIO);
        if(permissionsNeeded.size() > 0){
            requestPermissions(permissionsNeeded
                            .toArray(new String[permissionsNeeded.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            gotoMain();
        }
    }

    private void checkLocalPermission() {
        // Below API 23 there are no runtime permissions, so the location dialog is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                DialogHelper.getInstance().showPermissionDialog(this, new SplashPermissionListener(this));
            } else {
                checkPermission();
            }
        } else {
            checkPermission();
        }
    }

    final void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // If requestPermissions throws, the exception is printed and neither gotoMain nor
            // finish is called from here.
            try { //避免崩溃
                requestPermissions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            gotoMain();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }

    final void gotoMain() {
        // The last-used user name is read from the helper's config and handed to SplashNavigator,
        // which runs after one second on this thread's looper.
        final String username = getHelper().getConfig("LAST_USER_NAME");
        new Handler().postDelayed(new SplashNavigator(this, username), 1000L);
    }

    Handler loginHandler = new SplashMainHandler(this);
    private CloudApiClient mHttpClient = CloudApiClient.getInstance();
    private ApiRequestManager httpClient = ApiRequestManager.getInstance();
}
