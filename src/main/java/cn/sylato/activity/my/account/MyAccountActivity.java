/*
 * Shows the signed-in account's name and QR code and lets the user change the avatar, edit the
 * password or open the account-safety screen. Clicking faceImg opens a bottom sheet; openSysCamera
 * or openSysAlbum then starts an intent. onActivityResult hands the result to PhotoCropThread or
 * AlbumPickThread, which save and compress the image and call uploadPhoto. The upload reports
 * through uiHandler to UploadMessageCallback, which closes the wait dialog. The threads share
 * updateFilePath, updateFileName, photoFile and options with this class, all set in initData.
 */
package cn.sylato.activity.my.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.widget.DialogUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rey.material.app.BottomSheetDialog;

import java.io.File;

public class MyAccountActivity extends BaseActivity {
    @BindView(R.id.username_tv)
    public TextView userNameTv;
    @BindView(R.id.userid_tv)
    public TextView useridTv;
    @BindView(R.id.my_account_tv)
    public TextView accountBindTv;
    @BindView(R.id.account_qrcode_img)
    public ImageView qrcode_img;
    @BindView(R.id.account_logo_img)
    public ImageView faceImg;
    String account;
    boolean isChecked = true;
    private String uuid;
    /**
     * Request codes for the camera and gallery intents; onActivityResult switches on them
     * alongside 99, the code used for both child screens.
     */
    private final int CAMERA_RESULT_CODE = 1;
    private final int ALBUM_RESULT_CODE = 2;
    private final int CROP_RESULT_CODE = 3;
    DisplayImageOptions options;
    /**
     * updateFilePath ends with a slash, so the full avatar path is the plain concatenation
     * updateFilePath + updateFileName, for example the icon directory plus the uuid and ".jpg".
     */
    String updateFilePath;
    String updateFileName;
    /**
     * Starts as the camera output file temp.jpg; the worker threads later reassign it to the
     * compressed file.
     */
    File photoFile;
    /**
     * A new sheet is created on every avatar click, and dismiss, openSysCamera, openSysAlbum and
     * onRequestPermissionsResult all call dismiss on it, so they rely on showBottomDialog having
     * run first.
     */
    private BottomSheetDialog bottomInterPasswordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the base class's onCreate already sees
        // this layout.
        setContentView(R.layout.activity_my_account);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_account));
        initData();
    }

    @OnClick(R.id.account_logo_img)
    public void upload() {
        showBottomDialog();
    }

    private void showBottomDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_usephoto, null);
        bottomInterPasswordDialog = new BottomSheetDialog(this);
        // With cancelable(false) the sheet closes only through dismiss or one of the pick actions.
        bottomInterPasswordDialog.contentView(view)
                .heightParam(android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                .inDuration(500)
                .inInterpolator(new BounceInterpolator())
                .outInterpolator(new AnticipateInterpolator())
                .cancelable(false)
                .show();
    }

    /**
     * The view argument is ignored; it only closes the current bottom sheet.
     */
    public void dismiss(View view) {
        bottomInterPasswordDialog.dismiss();
    }

    private void initData() {
        account = String.format(getString(R.string.my_account_bind), getHelper().getConfig("USER_NAME"));

        accountBindTv.setText(getHelper().getConfig("USER_NAME"));
        userNameTv.setText(getHelper().getConfig("USER_NAME"));
        uuid = getHelper().getConfig("USER_UUID");

        photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCon/icon/", "temp.jpg");
        updateFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCon/icon/";
        File dir = new File(updateFilePath);
        // The icon directory is created up front so that the camera output and saveFile have
        // somewhere to write.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // If USER_UUID is null, string concatenation gives the name "null.jpg".
        updateFileName = uuid + ".jpg";

        // The worker threads reuse these options. user_default is shown while loading, for an
        // empty URI and on failure, so a missing avatar file falls back to it.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.user_default)
                .showImageForEmptyUri(R.mipmap.user_default)
                .showImageOnFail(R.mipmap.user_default)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
    }

    @OnClick(R.id.account_qrcode_img)
    public void showFriendQrcode() {
        DialogUtil.getInstance().showQrcodeDialog(this, getHelper().getConfig("USER_NAME"), getString(R.string.my_friend_scan));
    }

    @OnClick(R.id.safe_rl)
    public void gotoSafe() {
        Intent intent = new Intent(this, MyAccountActivitySafe.class);
        // Both child screens use request code 99, and onActivityResult treats any RESULT_OK under
        // 99 as the signal to close this screen too.
        startActivityForResult(intent, 99);
    }

    @OnClick(R.id.edit_btn)
    public void gotoEdit() {
        Intent intent = new Intent(this, AccountPasswordActivity.class);
        startActivityForResult(intent, 99);
    }

    @Override
    public void onResume() {
        // The local avatar file is displayed on every resume, including right after the camera or
        // gallery returns.
        String mUpdateFile = updateFilePath + updateFileName;
        Log.d("dev..loadFaceImg", mUpdateFile);
        ImageLoader.getInstance().displayImage("file://" + mUpdateFile, faceImg, options);
        super.onResume();
    }

    public void openSysCamera(View view) {//打开系统相机
        // When requestPermission returns false nothing starts here; once the camera permission is
        // granted, onRequestPermissionsResult calls this again with a null view.
        if (requestPermission(CODE_FOR_CAMREA_PERMISSION)) { // 检查拍照权限是否申请并开启
            Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Before Android N a file URI can go to the camera directly. From N on, a FileProvider
            // content URI under the package's ".provider" authority is used, with read permission
            // granted, because exposing file URIs to other apps throws there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else {
                mCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uriForFile = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", photoFile);
                mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            }
            startActivityForResult(mCameraIntent, CAMERA_RESULT_CODE);
            // The sheet is dismissed only after the camera intent has been started.
            bottomInterPasswordDialog.dismiss();
        }
    }

    public void openSysAlbum(View view) {//打开系统相册
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ALBUM_RESULT_CODE);
        bottomInterPasswordDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == CODE_FOR_CAMREA_PERMISSION) {
            // The sheet is dismissed whatever the user answered; on a grant, openSysCamera runs
            // and dismisses it once more.
            bottomInterPasswordDialog.dismiss();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意了拍照权限
                openSysCamera(null);
            }
        }
    }

    /**
     * Uploads the file at updateFilePath + updateFileName, not the path now held in photoFile. It
     * goes through ActivityHelper.initOSS with a fixed endpoint and bucket, and the result arrives
     * on uiHandler. The two worker threads call this.
     */
    final void uploadPhoto() {
        Log.d("dev..face", "uploadPhoto：" + updateFilePath + updateFileName);

        new ActivityHelper(MyAccountActivity.this).initOSS("http://oss-us-west-1.aliyuncs.com", "uconphoto-us")
                .asyncPutIconImg(updateFilePath, updateFileName, uiHandler);

    }

    /**
     * 上传头像时的handler
     */
    Handler uiHandler = new Handler(new UploadMessageCallback(this));

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("dev..", "requestCode=" + requestCode + ",resultCode=" + resultCode);

        // A cancelled result returns before the switch, so no thread starts and no wait dialog
        // appears.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // A child screen opened with 99 ended with RESULT_OK, so this screen closes and passes
            // RESULT_OK upward.
            case 99:
                setResult(RESULT_OK);
                finish();
                break;
            case CAMERA_RESULT_CODE://拍照
                // UploadMessageCallback closes this wait dialog once the upload reports -1 or 0.
                showWaitDialog();
                new PhotoCropThread(this).start();
                break;
            case ALBUM_RESULT_CODE:
                showWaitDialog();
                // data carries the picked image's URI, which AlbumPickThread queries for the file
                // path and orientation.
                new AlbumPickThread(this, data).start();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
