/*
 * Screen for adding a face to a device or renaming one already stored. It reads the device uid
 * from the "faceUid" extra and looks up its zone; a "face" extra switches it to edit mode, showing
 * the stored thumbnail and name and locking the photo button. A photo from the camera or album is
 * processed on a worker thread while a confirm dialog is shown. The upload reply handler fills
 * isUploadSuccess, imgName and uploadMessage, which createFaceName reads later. The save button
 * then creates the face with the uploaded image name or renames the stored one, and the package's
 * handlers drive progressDialog, the ring progress bar and goBack.
 */
package cn.sylato.activity.my.face;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.FaceResult;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.util.ActivityManager;

import com.cysatec.database.DeviceDatabase;
import com.cysatec.dialog.DialogHelper;
import com.cloud.api.CloudApiClient;
import com.service.face.FaceApi;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 添加人脸
 */
public class FaceAddActivity extends BaseActivity {

	/**
	 * 拍摄照片
	 */
	private final int CAMERA_RESULT_CODE = 1;
	/**
	 * 从相册选择照片
	 */
	private final int ALBUM_RESULT_CODE = 2;

	/**
	 * Request code for crop results; onActivityResult decodes the returned image and shows it on
	 * the photo button.
	 */
	private final int CROP_RESULT_CODE = 3;
	/**
	 * 图片
	 */
	File photoFile;
	/**
	 * File sent by uploadPhone: face.jpg in the face folder, built in initData from updateFilePath
	 * and updateFileName.
	 */
	private File uploadFile;
	private com.rey.material.app.BottomSheetDialog bottomInterPasswordDialog;
	/**
	 * Folder of all face files; uploadOss also renames the temp photo into this folder.
	 */
	String updateFilePath;
	String updateFileName;
	@BindView(R.id.add_phone_btn)
	public ImageView addPhoneBtn;
	@BindView(R.id.face_name_et)
	public EditText faceNameEt;
	@BindView(R.id.add_face_btn)
	public Button addFaceBtn;
	/**
	 * Set to true by UploadPhotoResponseHandler; addFace and createFaceName refuse to create a
	 * face while it is false.
	 */
	Boolean isUploadSuccess = false;
	/**
	 * Image name from the upload reply's data.imagename when flag is 1; while it is null,
	 * createFaceName shows a retry message instead of sending.
	 */
	String imgName;
	String uploadMessage;
	CloudApiClient httpClient = CloudApiClient.getInstance();
	FaceApi faceHttpService = FaceApi.getInstance(this);
	private String faceUid;
	private FaceResult faceResult;
	private String faceName;
	@BindView(R.id.ring_progress_bar)
	public RingProgressBar mRingProgressBar;
	private int zoneId;
	private String ossFileName;
	/**
	 * Receives the ring progress bar's messages: 1 shows the bar, 0 hides it and resets it to
	 * zero.
	 */
	Handler uiHandler = new Handler(new ProgressMessageCallback(this));
	/**
	 * Given to the OSS upload in uploadOss and sent an empty message 0 when creation starts;
	 * FileHandlerCallback handles both.
	 */
	private Handler fileHandler = new Handler(new FileHandlerCallback(this));
	/**
	 * Becomes true once the typed name differs from the loaded name or an upload body arrives, and
	 * then stays true; uploadFace saves only when it is set.
	 */
	boolean isModifyed;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_face_add);
		setTitle(getString(R.string.face));
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		// temp.jpg is the output target passed to the camera intent in openSysCamera.
		photoFile = new File(Environment.getExternalStorageDirectory()+"/UCon/face/",
				"temp.jpg");
		updateFilePath = Environment.getExternalStorageDirectory()
				+ "/UCon/face/";
		updateFileName = "face.jpg";
		uploadFile = new File(updateFilePath + updateFileName);
		File fileX = new File(updateFilePath);
		// Creates the face folder so the camera output and upload files can be written there.
		if (!fileX.exists())
			fileX.mkdirs();
		faceUid = getIntent().getStringExtra("faceUid");
		// The uid must be in the local device database, because deviceInfo is read straight from
		// the lookup result.
		zoneId = new DeviceDatabase(this).getDevice(faceUid).deviceInfo.zoneid;
		Log.d("guo..face uploadface", "faceUid="+faceUid+".zoneId="+zoneId);
		faceResult = (FaceResult) getIntent().getSerializableExtra("face");
		// Edit mode: the current thumbnail and name are shown and the photo button is disabled, so
		// only the name can change.
		if (faceResult != null) {
			com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.camera_thumbnail)
					.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).resetViewBeforeLoading(true)
					.build();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					faceResult.getFaceThumburl(), addPhoneBtn, options);
			// faceName keeps the loaded name for uploadFace's rename check. In add mode it stays
			// null, and equals(null) is false, so any typed text counts as a change.
			faceName = faceResult.getFaceName();
			faceNameEt.setText(faceResult.getFaceName());
			addPhoneBtn.setClickable(false);
			addPhoneBtn.setFocusable(false);
		}
		mRingProgressBar.setOnProgressListener(new ProgressFinishListener(this));
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.face_uploading));
	}
	
	 @OnClick(R.id.add_phone_btn)
	public void addPhone() {
		showBottomDialog();
	}

	 @OnClick(R.id.add_face_btn)
	public void uploadFace() {
			// Once a change is seen, the flag stays set. Example: opening 'Tom' and leaving the
			// name as 'Tom' keeps it false, so the empty-name message is shown instead of saving.
			if (isModifyed||(!faceNameEt.getText().toString().equals(faceName))) {
				isModifyed = true;
			}
			if (faceNameEt.getText().toString().length() != 0
					&& isModifyed) {
				// No loaded face means add mode, so a new record is created; otherwise only the
				// name is changed on the server.
				if (faceResult == null) {
					createFaceName();
				} else {
					modifyFaceName();
				}
			} else {
				getHelper().showMessage(R.string.face_name_empty);
			}
	}

	public void uploadPhone() {
		if (photoFile != null) {
			// Sends uploadFile with the device uid and zone; UploadPhotoResponseHandler writes the
			// result into this activity and moves the ring progress bar.
			faceHttpService.uploadFaceImage(faceUid, zoneId,
					uploadFile,
					new UploadPhotoResponseHandler(this));
		}
	}

	public void openSysCamera(View v) {
		// If requestPermission returns false, onRequestPermissionsResult calls this method again
		// once the user grants the camera.
		if (requestPermission(CODE_FOR_CAMREA_PERMISSION)) {
			Intent intent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			} else {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// 在获取url的时候 使用的是FileProvider.getUriForFile
				Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider",
						photoFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
			startActivityForResult(intent, CAMERA_RESULT_CODE);
			// The bottom sheet is built non-cancelable, so each of its actions has to dismiss it.
			bottomInterPasswordDialog.dismiss();
		}
	}

	public void openSysAlbum(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");// 相片类型
		startActivityForResult(intent, ALBUM_RESULT_CODE);
		bottomInterPasswordDialog.dismiss();
	}

	public void dismiss(View v) {
		bottomInterPasswordDialog.dismiss();
	}

	/**
	 * Builds a new sheet on every tap and stores it in bottomInterPasswordDialog. openSysCamera,
	 * openSysAlbum, dismiss and the permission result all dismiss that field, so this must run
	 * first.
	 */
	private void showBottomDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_usephoto, null);
		bottomInterPasswordDialog = new com.rey.material.app.BottomSheetDialog(this);
		bottomInterPasswordDialog.contentView(view)
				.heightParam(android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
				.inDuration(500)
				.inInterpolator(new BounceInterpolator())//动画
				.outInterpolator(new AnticipateInterpolator())
				.cancelable(false)
				.show();
	}

	/**
	 * Asks the user to confirm the upload; UploadPhoneClickListener handles yes and
	 * ExitClickListener handles cancel.
	 */
	private void confirmUpdateDialog(){
		DialogHelper.getInstance().showConfirmDialogWithCancel(this,
				null,getString(R.string.verify_yes),getString(R.string.face_add_confirm),
				new UploadPhoneClickListener(this),new ExitClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored entirely, including the call to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_RESULT_CODE:
				// The worker thread and the confirm dialog start together, so the dialog appears
				// while the photo is still being processed.
				new PhotoCompressThread(this).start();
				confirmUpdateDialog();
				break;
			case ALBUM_RESULT_CODE:
				new GalleryImageThread(this, data).start();
				confirmUpdateDialog();
				break;
			case CROP_RESULT_CODE:
				try {
				Uri uri = data.getData();
				Bitmap bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
				addPhoneBtn.setImageBitmap(bit);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void addFace() {
		// Creates only after an upload has been recorded; otherwise shows the upload reply's
		// message.
		if (isUploadSuccess) {
			createFaceName();
		} else {
			Toast.makeText(this, uploadMessage, Toast.LENGTH_LONG).show();
		}
	}

	private void createFaceName() {
		// Both checks are needed: a reply whose flag is not 1 still sets isUploadSuccess but
		// leaves imgName as it was.
		if (isUploadSuccess) {
			if (imgName == null) {
				Toast.makeText(FaceAddActivity.this, getString(R.string.face_add_fail_again),
						Toast.LENGTH_LONG).show();
			} else {
				showWaitDialog();
				// Message 0 goes to fileHandler before the create request is sent.
				fileHandler.sendEmptyMessage(0);
				faceHttpService.createFaceName(faceUid,zoneId,
						faceNameEt.getText().toString(), imgName,
						new CreateFaceResponseHandler2(this));
			}
		} else {
			Toast.makeText(FaceAddActivity.this, getString(R.string.face_phone_empty),
					Toast.LENGTH_LONG).show();
		}
	}
	private void uploadOss(){
		// The object name is the stored user name, an underscore, the typed face name and ".jpg".
		// For example, user "u1" and name "Tom" give "u1_Tom.jpg".
		ossFileName = getHelper().getConfig("USER_NAME")+"_"+faceNameEt.getText().toString()+".jpg".trim();
		// Moves the temp photo to that name in the face folder so asyncPutIconImg can find it by
		// folder and file name; the upload reports to fileHandler.
		photoFile.renameTo(new File(updateFilePath+ossFileName));
		new ActivityHelper(this)
		.initOSS("http://oss-us-west-1.aliyuncs.com",
				"example-photo-us")
		.asyncPutIconImg(updateFilePath, ossFileName, fileHandler);
	}
	private void modifyFaceName() {
		// CreateFaceResponseHandler dismisses this dialog on every outcome, through goBack when
		// flag is 1.
		progressDialog.show();
		faceHttpService.modifyFaceName(faceUid, zoneId, faceResult.getFaceToken(),
				faceNameEt.getText().toString(),
				new CreateFaceResponseHandler(this));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The sheet is dismissed whatever the answer; the camera opens only when the first
		// permission in the result was granted.
		if(requestCode == BaseActivity.CODE_FOR_CAMREA_PERMISSION){
			bottomInterPasswordDialog.dismiss();
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				openSysCamera(null);
			}
		}
	}
	
	/**
	 * Called by CreateFaceResponseHandler when flag is 1: hides the dialog, returns RESULT_OK to
	 * the caller and closes the screen.
	 */
	final void goBack() {
		progressDialog.dismiss();
		setResult(RESULT_OK);
		finish();
	}

}
