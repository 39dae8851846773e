/*
 * Builds and shows the app's modal dialogs and full-screen popups: a QR code view, name and
 * lock-password editing, single-choice lists, SD card and cloud-save settings, access-point
 * settings, text and edit prompts, confirmations and a progress spinner. Each show method inflates
 * a layout, fills its views, attaches a listener object built with this instance and the caller's
 * callback to each button, then shows the window. The popup methods other than showApInfoDialog
 * store their window in popupWindow, so hidePopupWindow and onKeyDown close the most recent one.
 * The password toggle uses the drawables loaded by showApInfoDialog together with devpwd and
 * flag_showpsd.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sylato.UbiaApplication;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.ucon.R;

import com.cysatec.CameraConnection;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * Can be used through the shared instance from getInstance, but the constructor is public, so
 * separate instances each keep their own popup, progress dialog and toggle state.
 */
public class DialogUtil {

	/**
	 * Most recent full-screen popup; each later popup call replaces it, so only the newest one can
	 * be closed through hidePopupWindow or onKeyDown.
	 */
	PopupWindow popupWindow = null;
	/**
	 * Pixel size of the generated QR bitmap; width and height are equal, and createQRImage also
	 * uses them as the size of the pixel array and its row stride.
	 */
	private int QR_WIDTH = 640;
	private int QR_HEIGHT = 640;
	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	static DialogUtil mDialogUtil;

	/**
	 * Eye icons for the password field; loaded with bounds in showApInfoDialog and needed by
	 * toggleShowpsd, so that method only works after the AP dialog has been shown at least once.
	 */
	private Drawable showpsdOn;
	private Drawable showpsdOff;
	/**
	 * Password field that toggleShowpsd acts on; it is not assigned anywhere in this class, so it
	 * must be set before the toggle runs.
	 */
	EditTextDrawable devpwd;

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	/**
	 * Cached spinner that showProgressDialog creates once and then hands out again.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Result hooks for the text, edit and confirm dialogs; commit(String) carries text typed by
	 * the user, and the no-argument commit is for plain confirmation.
	 */
	public interface DialogCallback {
		public void commit();

		public void commit(String result);

		public void cancel();
	}
	
    /**
     * Result hooks for the password form, where commit(String, String) carries a name and a
     * password.
     */
    public interface DialogcallPasswordback{
    	public void commit();

		public void commit(String name,String pwd);

		public void cancel();
    }

	/**
	 * Single listener shared by every password field that showApInfoDialog sets up; it is built
	 * with this instance so it can reach its toggle state.
	 */
	EditTextDrawable.DrawableListener drawableListener = new PasswordToggleListener(
			this);

	public interface DialogChooseItemcallback {
		public void chooseItem(int index);
	}

	public interface DialogChooseItemStringcallback {
		public void chooseItemString(String name);
	}
	
	public interface DialogChooseCloudSaveDateCallback {
		public void chooseDate(String date);
	}

	/**
	 * The method is synchronized and also checks inside a class lock, so two threads cannot both
	 * see null and build two instances.
	 */
	public static synchronized DialogUtil getInstance() {
		if (null == mDialogUtil) {
			synchronized (DialogUtil.class) {
				if (null == mDialogUtil) {
					mDialogUtil = new DialogUtil();
				}
			}
		}
		return mDialogUtil;
	}

	public DialogUtil() {

	}

	/**
	 * Shows str as a QR code with tip text under it, in a transparent-themed dialog centered on
	 * screen.
	 */
	public void showQrcodeDialog(final Context activity, final String str, final String tip) {
		final Dialog dla = new Dialog(activity, R.style.Theme_Transparent);
		LayoutInflater inflater = dla.getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_friend_qrcode, null);
		final ImageView img = (ImageView) dialog_view.findViewById(R.id.account_qrcode_img);
		final TextView tips = (TextView) dialog_view.findViewById(R.id.tip_tv);
		tips.setText(tip);
		createQRImage(str, img);
		dla.setContentView(dialog_view);
		dla.show();
		// The window attributes are changed after show(); the width fills the parent less the
		// 100-pixel padding on the left and right of the decor view.
		Window dialogWindow = dla.getWindow();
		LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
		params.gravity = Gravity.CENTER;
		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		dla.getWindow().setAttributes(params);
	}

	/**
	 * Encodes url into a black-and-white QR_WIDTH by QR_HEIGHT bitmap and puts it in img, making
	 * img visible; on null or empty input, or on an encoding error, img is left as it was.
	 */
	public void createQRImage(String url, ImageView img) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// Sets the encoder's character set to UTF-8, so non-ASCII text is encoded as UTF-8
			// bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// One ARGB value per pixel, stored row by row; the module at x=3, y=2 goes to index
			// 2*640+3=1283.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_WIDTH; y++) {
				for (int x = 0; x < QR_HEIGHT; x++) {
					if (bitMatrix.get(x, y)) {
						// Fully opaque black for a set module; the else branch below writes opaque
						// white.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			// A stride of QR_WIDTH matches the row-by-row layout used to fill the array.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			img.setImageBitmap(bitmap);
			img.setVisibility(View.VISIBLE);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers three choices, each on its own listener: the all and day buttons pass the dialog and
	 * callback so they can report the choice, and cancel only closes the dialog; touching outside
	 * does not close it.
	 */
	public void showDeleteCloudDialog(final Context activity, final DialogChooseItemcallback callback) {
		final Dialog dla = new Dialog(activity, R.style.Theme_Transparent);
		LayoutInflater inflater = dla.getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_delete_cloud, null);
		dla.setCanceledOnTouchOutside(false);
		TextView tAll = (TextView) dialog_view.findViewById(R.id.all_btn);
		tAll.setOnClickListener(new RemoveCameraClickListener(this, dla, activity, callback));
		TextView tBeforeOneDay = (TextView) dialog_view.findViewById(R.id.day_btn);
		tBeforeOneDay.setOnClickListener(new DeleteFileClickListener(this, dla, activity, callback));
		TextView tCancel = (TextView) dialog_view.findViewById(R.id.cancel_btn);
		tCancel.setOnClickListener(new DialogDismissListener(this, dla));
		dla.setContentView(dialog_view);
		dla.show();
		Window dialogWindow = dla.getWindow();
		LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
		params.gravity = Gravity.CENTER;
		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		dla.getWindow().setAttributes(params);
	}

	/**
	 * Full-screen popup with either a name form (flag true) or a lock-password form with old, new
	 * and confirm fields (flag false); the title follows the same flag.
	 */
	public void showNamePwdDialog(final Context activity, boolean flag, final DialogCallback callback,
			final DialogCallback callbacks,final DialogcallPasswordback callbackPwd) {
		final LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.popo_device_nameinfo_setting, null);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(view);
		ImageView back = (ImageView) view.findViewById(R.id.back);
		back.setBackgroundResource(R.mipmap.ic_action_left);
		back.setVisibility(View.VISIBLE);
		TextView textTitle = (TextView) view.findViewById(R.id.title);
		if (flag) {
			textTitle.setText(activity.getString(R.string.page10_devicenamepwd));
		} else {
			textTitle.setText(activity.getString(R.string.setting_lock_pwd_title));
		}
		final EditText name = (EditText) view.findViewById(R.id.setting_devicename_et);
		// Both forms are in the same layout; only the chosen one is shown, but both confirm
		// buttons get listeners below either way.
		if (flag) {
			view.findViewById(R.id.lock_layout).setVisibility(View.GONE);
			view.findViewById(R.id.name_layout).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.lock_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.name_layout).setVisibility(View.GONE);
		}
		final EditText devoldpwd = (EditText) view.findViewById(R.id.setting_lock_oldpwd_et);
		final EditText devnewpwd = (EditText) view.findViewById(R.id.setting_lock_newpwd_et);
		final EditText devcpwd = (EditText) view.findViewById(R.id.setting_lock_confimpwd_et);
		final View btn_ok_name = view.findViewById(R.id.btn_ok_name);
		// The name listener gets the name field and callback; the password listener gets all three
		// password fields, the name field and callbackPwd.
		btn_ok_name.setOnClickListener(new DialogNameCommitListener(this, callback, name, activity));
		final View btn_ok_pwd = view.findViewById(R.id.btn_ok_lock);
		btn_ok_pwd.setOnClickListener(new PasswordConfirmListener(this, devoldpwd, devnewpwd, activity, devcpwd, name, callbackPwd));
		back.setOnClickListener(new PopupDismissListener(this));

		// The popup fills the screen, so it is shown anchored to its own content view rather than
		// to a view from the caller.
		popupWindow.showAsDropDown(view);

	}

	/**
	 * Full-screen single-choice list of values with a check mark on select_item; a pick goes to
	 * callback.chooseItem through the item listener, which also gets the popup so it can close it.
	 */
	public void showChoseDormancyTimeDialo(final Context activity, final String values[], final int select_item,
			final String textTitle, final DialogChooseItemcallback callback) {
		final LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.popo_device_setting, null);
		PopupWindow mPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mPopupWindow.setContentView(view);
		// Stored so that hidePopupWindow and the back key can close this popup.
		popupWindow = mPopupWindow;
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		ImageView back = (ImageView) view.findViewById(R.id.back);
		back.setBackgroundResource(R.mipmap.ic_action_left);
		back.setVisibility(View.VISIBLE);
		TextView meTextTitle = (TextView) view.findViewById(R.id.title);
		meTextTitle.setText(String.valueOf(textTitle));

		final ItemListAdapter adapter = new ItemListAdapter();
		// An out-of-range select_item, such as -1, leaves every row unchecked.
		adapter.setData(values, select_item, activity);
		ListView itemList = (ListView) view.findViewById(R.id.list);
		itemList.setAdapter(adapter);
		itemList.setOnItemClickListener(new PopupItemClickListener(this, activity, callback, mPopupWindow));
		back.setOnClickListener(new PopupCloseListener(this, mPopupWindow));
		mPopupWindow.showAsDropDown(view);
	}

	boolean isCloudSave = false;

	/**
	 * Full-screen SD card and cloud-save settings page: shows capacity, the SD recording switch
	 * when the device supports it, the cloud-save switch for owners and a format button.
	 */
	public void showSDInfoDialog(final Context activity, final CameraConnection deviceId, int supportRec, String reco,
			int size, int free, int value, int isVideo, int nDisplayMode,final DeviceInfo deviceInfo, final DialogCallback callback) {
		// Reset on every call from supportRec, so it reflects the latest page shown.
		this.isCloudSave = supportRec == 1 ? true : false;
		final LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.popo_device_sd_setting, null);
		PopupWindow mPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mPopupWindow.setContentView(view);
		popupWindow = mPopupWindow;
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		ImageView back = (ImageView) view.findViewById(R.id.back);
		back.setBackgroundResource(R.mipmap.ic_action_left);
		back.setVisibility(View.VISIBLE);
		TextView meTextTitle = (TextView) view.findViewById(R.id.title);
		meTextTitle.setText(reco);
		// The SD video switch row appears only when the device's newMagic is 1; on other devices
		// it keeps its layout default.
		if (deviceId.deviceInfo.newMagic == 1) {
			view.findViewById(R.id.se_video_rl).setVisibility(View.VISIBLE);
			ImageView sdVideoSwitchImg = (ImageView) view.findViewById(R.id.sd_video_switch_img);
			// An isVideo of 0 shows the switch as on, any other value as off.
			if (isVideo == 0) {
				sdVideoSwitchImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_btn_switch_on));
			} else {
				sdVideoSwitchImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_btn_switch_off));
			}
			// The raw isVideo value is kept as the view's tag, so the click listener can read the
			// current state from the view itself.
			sdVideoSwitchImg.setTag(isVideo);
			sdVideoSwitchImg.setOnClickListener(new SwitchToggleListener(this, sdVideoSwitchImg, activity, deviceId));
		}
		TextView textTotal = (TextView) view.findViewById(R.id.setting_devicetotal_tv);
		TextView textFree = (TextView) view.findViewById(R.id.setting_devicefree_tv);
		// Display mode 0 shows total and free space; any other mode hides the total row and shows
		// free space as a percentage.
		if (nDisplayMode == 0) {
			// size and free are divided by 1024 and labelled GB. A size whose integer division by
			// 1024 exceeds 128 (132096 gives 129) or both values negative shows the no-format
			// text; 131072 gives exactly 128 and is still shown.
			if (size / 1024 > 128 || (size < 0 && free < 0)) {
				textTotal.setText(R.string.setting_sdcord_noformat);
				textFree.setText(R.string.setting_sdcord_noformat);
			} else if (size == 0 || free == 0) {
				textTotal.setText(R.string.page26_btnFormat_noSd);
				textFree.setText(R.string.page26_btnFormat_noSd);
			} else {
				// Two decimals; a size of 30720 shows "30.00 GB".
				textTotal.setText(String.format("%.2f", size / (float) 1024) + " GB");
				textFree.setText(String.format("%.2f", free / (float) 1024) + " GB");
			}
		} else {
			view.findViewById(R.id.setting_devicetotal_rl).setVisibility(View.GONE);
			if (size / 1024 > 128 || (size < 0 && free < 0)) {
				textFree.setText(R.string.setting_sdcord_noformat);
			} else if (size == 0 || free == 0) {
				textFree.setText(R.string.page26_btnFormat_noSd);
			} else {
				// The fraction is computed in double and then truncated; free 512 with size 2048
				// gives 25%, and 1023 of 2048 gives 49%.
				textFree.setText((int) (((double) free / size) * 100) + "%");
			}
		}

		final ImageView cloud_save_switch_img = (ImageView) view.findViewById(R.id.cloud_save_switch_img);
		final LinearLayout sdcardSaveLLayout = (LinearLayout) view.findViewById(R.id.sdcard_save_llayout);
		// Only the icon depends on supportRec; the SD save section is made visible in both
		// branches.
		if (supportRec == 1) {
			cloud_save_switch_img.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_btn_switch_on));
			sdcardSaveLLayout.setVisibility(View.VISIBLE);
		} else {
			cloud_save_switch_img.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_btn_switch_off));
			sdcardSaveLLayout.setVisibility(View.VISIBLE);
		}
		
		// Only an owner (owner == 1) gets a clickable cloud-save switch; for anyone else the whole
		// cloud-save row is hidden.
		if(deviceInfo.owner==1){
			cloud_save_switch_img.setOnClickListener(new CloudSaveToggleListener(this, deviceId,
					cloud_save_switch_img, activity,sdcardSaveLLayout));			
		}else{
			view.findViewById(R.id.cloud_save_rlayout).setVisibility(View.GONE);
		}
		// The callback goes to the dismiss listener, so it is wired to the popup closing by any
		// route, not only to a button.
		mPopupWindow.setOnDismissListener(new PopupDismissCallbackListener(this, callback));
		final View btn_ok_pwd = view.findViewById(R.id.btn_ok_pwd);
		// The format listener gets the raw size, the callback and the connection.
		btn_ok_pwd.setOnClickListener(new FormatSdClickListener(this, size, activity, callback, deviceId));
		back.setOnClickListener(new PopupDismissClickListener(this, mPopupWindow));

		mPopupWindow.showAsDropDown(view);
	}

	/**
	 * Same list popup as showChoseDormancyTimeDialo, but picks go through a listener built without
	 * the context.
	 */
	public void showChosePiviewDialo(final Context activity, final String values[], final int select_item,
			final String textTitle, final DialogChooseItemcallback callback) {
		final LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.popo_device_setting, null);
		PopupWindow mPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mPopupWindow.setContentView(view);
		popupWindow = mPopupWindow;
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		ImageView back = (ImageView) view.findViewById(R.id.back);
		back.setBackgroundResource(R.mipmap.ic_action_left);
		back.setVisibility(View.VISIBLE);
		TextView meTextTitle = (TextView) view.findViewById(R.id.title);
		meTextTitle.setText(String.valueOf(textTitle));
		final ItemListAdapter adapter = new ItemListAdapter();
		adapter.setData(values, select_item, activity);
		ListView itemList = (ListView) view.findViewById(R.id.list);
		itemList.setAdapter(adapter);
		itemList.setOnItemClickListener(new ChooseItemClickListener(this, callback, mPopupWindow));
		back.setOnClickListener(new PopupCloseClickListener(this, mPopupWindow));

		mPopupWindow.showAsDropDown(view);
	}
	
	/**
	 * Edit prompt whose confirm button is labelled with the lock-open text; the typed text goes to
	 * the commit listener, and the input type is left as the layout sets it.
	 */
	public void showLockPwdEditTipDialog(final Context activity, final String text, final DialogCallback callback) {
		final Dialog dla = new Dialog(activity, R.style.Theme_Transparent);
		LayoutInflater inflater = dla.getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_edit_tip, null);
		dla.setCanceledOnTouchOutside(false);
		TextView tv_title = (TextView) dialog_view.findViewById(R.id.text_title);
		final EditText ed = (EditText) dialog_view.findViewById(R.id.edit_view);
		TextView tCancel = (TextView) dialog_view.findViewById(R.id.cancel_btn);
		TextView tComfirm = (TextView) dialog_view.findViewById(R.id.comfirm_btn);
		tComfirm.setText(R.string.live_lock_open);
		tCancel.setText(R.string.cancel);
		tv_title.setText(text);

		tCancel.setOnClickListener(new DialogCancelClickListener(this, dla, callback));
		tComfirm.setOnClickListener(new DialogCommitTextClickListener(this, dla, callback, ed));
		dla.setContentView(dialog_view);
		dla.show();
		// Focus is requested only after show(), once the field is attached to a visible window.
		ed.setFocusable(true);
		ed.requestFocus();
		ed.setFocusableInTouchMode(true);
	}

	/**
	 * Full-screen access-point editor: the SSID is split into a fixed prefix label and an editable
	 * rest, and the password field has a show or hide eye icon.
	 */
	public void showApInfoDialo(final Context activity, final String name, final String pwd,
			final DialogCallback callback) {
		final LayoutInflater inflater = LayoutInflater.from(activity);
		final View ve = inflater.inflate(R.layout.popo_device_apinfo_setting, null);
		final PopupWindow popup = new PopupWindow(ve, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		final TextView pre = (TextView) ve.findViewById(R.id.setting_apprefix);
		final EditText ssid = (EditText) ve.findViewById(R.id.setting_apname_et);
		// The prefix is the text before the first underscore plus the underscore: "CAM_ab12" gives
		// "CAM_" and "ab12". name must contain an underscore; for "CAM" the prefix is "CAM_", and
		// substring(4, 3) throws StringIndexOutOfBoundsException.
		final String prefix = name.split("_")[0]+"_";
		final String nmame = name.substring(prefix.length(), name.length());
		// The length filter is built with the prefix, so it can count it along with the editable
		// part.
		ssid.setFilters(new InputFilter[] { new ByteLengthInputFilter(this, prefix) });
		pre.setText(prefix);
		ssid.setText(nmame);
		final EditTextDrawable password = (EditTextDrawable) ve.findViewById(R.id.setting_appwd_et);
		password.setDrawableListener(drawableListener);
		password.setText(pwd);
		// Puts the cursor after the last character of the editable part.
		Selection.setSelection(ssid.getText(), nmame.length());
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setContentView(ve);

		// Loaded here for toggleShowpsd; setCompoundDrawables draws using each drawable's own
		// bounds, so the bounds are set to the intrinsic size first.
		showpsdOn = activity.getResources().getDrawable(R.mipmap.add_icon_seen_press);;
		showpsdOff = activity.getResources().getDrawable(R.mipmap.add_icon_seen);
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight());
		final View comfirm = ve.findViewById(R.id.btn_ok_pwd);
		// The confirm listener gets both fields and the callback, so it can read the values and
		// pass them on.
		comfirm.setOnClickListener(new PasswordValidateClickListener(this, ssid, password, activity, callback));
		ImageView back = (ImageView) ve.findViewById(R.id.back);
		back.setBackgroundResource(R.mipmap.ic_action_left);
		back.setVisibility(View.VISIBLE);
		TextView meTextTitle = (TextView) ve.findViewById(R.id.title);
		meTextTitle.setText(activity.getText(R.string.setting_AP));
		// This popup is kept only in a local variable, not in popupWindow, so the back button
		// listener is the way it gets closed.
		back.setOnClickListener(new PopupHideClickListener(this, popup));
		popup.showAsDropDown(ve);
	}

	/**
	 * Text tip with one button; color is an ARGB color value rather than a resource id, and
	 * gravity sets the title's alignment.
	 */
	public void showAdvancedTextTipDialog(final Context activity, final String title,final String cancle_title, final DialogCallback callback,final int color,final int gravity) {
		final Dialog dla = new Dialog(activity, R.style.Theme_Transparent);
		LayoutInflater inflater = dla.getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_text_tip, null);
		dla.setCanceledOnTouchOutside(false);
		TextView tv_title = (TextView) dialog_view.findViewById(R.id.text_title);
		tv_title.setGravity(gravity);
		tv_title.setText(String.valueOf(title));
		tv_title.setTextColor(color);
		TextView tCancel = (TextView) dialog_view.findViewById(R.id.cancel_btn);
		tCancel.setText(cancle_title);
		tCancel.setOnClickListener(new DismissCancelClickListener(this, dla, callback));
		dla.setContentView(dialog_view);
		dla.show();
	}
	
	/**
	 * Text tip with its title left-aligned and 50 pixels of left padding; the single button closes
	 * it through the cancel listener.
	 */
	public void showTextTipDialog(final Context activity, final String title,final String cancel_title, final DialogCallback callback) {
		final Dialog dla = new Dialog(activity, R.style.Theme_Transparent);
		LayoutInflater inflater = dla.getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_text_tip, null);
		dla.setCanceledOnTouchOutside(false);
		TextView tv_title = (TextView) dialog_view.findViewById(R.id.text_title);
		tv_title.setGravity(Gravity.LEFT);
		tv_title.setPadding(50, 0, 0, 0);
		// String.valueOf turns a null title into the text "null" rather than an empty title.
		tv_title.setText(String.valueOf(title));
		TextView tCancel = (TextView) dialog_view.findViewById(R.id.cancel_btn);
		tCancel.setText(cancel_title);
		tCancel.setOnClickListener(new DialogCancelListener(this, dla, callback));
		dla.setContentView(dialog_view);
		dla.show();
	}

	/**
	 * Single-line text prompt; defaultText, when not null, fills the field, and the commit
	 * listener gets the field so it can read its text.
	 */
	public void showEditTipDialog(final Context activity, final String text, final String defaultText,
			final DialogCallback callback) {
		final Dialog dla = new Dialog(activity, R.style.Theme_Transparent);
		LayoutInflater inflater = dla.getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_edit_tip, null);
		dla.setCanceledOnTouchOutside(false);
		TextView tv_title = (TextView) dialog_view.findViewById(R.id.text_title);
		final EditText ed = (EditText) dialog_view.findViewById(R.id.edit_view);
		// Forces plain text input whatever the layout specified.
		ed.setInputType(InputType.TYPE_CLASS_TEXT);
		TextView tCancel = (TextView) dialog_view.findViewById(R.id.cancel_btn);
		TextView tComfirm = (TextView) dialog_view.findViewById(R.id.comfirm_btn);
		tv_title.setText(text);
		if (defaultText != null){
			ed.setText(defaultText);
		}

		tCancel.setOnClickListener(new DialogNegativeListener(this, dla, callback));
		tComfirm.setOnClickListener(new DialogTextCommitListener(this, dla, callback, ed));
		dla.setContentView(dialog_view);
		dla.show();
		ed.setFocusable(true);
		ed.requestFocus();
		ed.setFocusableInTouchMode(true);
	}

	/**
	 * Delete confirmation with an optional clean checkbox, which is shown only when judge is 1 and
	 * iShared is not 1; judge 1 with iShared 1 hides it.
	 */
	public void deleteDeviceDialog(final Context activity, final int judge, final int iShared,
			final DialogCallback callback) {
		final Dialog dla = new Dialog(activity, R.style.Theme_Transparent);
		LayoutInflater inflater = dla.getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_delete_device, null);
		dla.setCanceledOnTouchOutside(false);
		final CheckBox cb = (CheckBox) dialog_view.findViewById(R.id.clean_cb);
		if (judge != 1 || iShared == 1) {
			cb.setVisibility(View.GONE);
		}
		TextView tCancel = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_cancel);
		TextView tComfirm = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_comfirm);

		tCancel.setOnClickListener(new DialogCancelButtonListener(this, dla, callback));
		// The checkbox is passed on even when hidden, so the listener can read its state in both
		// cases.
		tComfirm.setOnClickListener(new DialogCheckBoxCommitListener(this, dla, callback, cb));
		dla.setContentView(dialog_view);
		dla.show();
	}

	/**
	 * Two-button confirmation that uses only the third content line; the first two are hidden.
	 */
	public void showYesOrNoDialog(final Context activity, final String title, final String message,
			final DialogCallback callback) {
		final Dialog dla = new Dialog(activity, R.style.Theme_Transparent);
		LayoutInflater inflater = dla.getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_comfirm, null);
		dla.setCanceledOnTouchOutside(false);
		TextView text_content1 = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_content);
		TextView text_content2 = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_content2);
		TextView text_content3 = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_content3);
		TextView tCancel = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_cancel);
		TextView tComfirm = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_comfirm);
		text_content1.setVisibility(View.GONE);
		text_content2.setVisibility(View.GONE);
		text_content3.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) dialog_view.findViewById(R.id.text_title);
		tv_title.setText(title);
		// TextUtils.isEmpty treats null and "" alike, so the title row disappears for either.
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		}
		text_content3.setText(message);
		tCancel.setOnClickListener(new DialogCloseListener(this, dla, callback));
		tComfirm.setOnClickListener(new DialogConfirmListener(this, dla, callback));
		dla.setContentView(dialog_view);
		dla.show();
	}
	
	/**
	 * Like showYesOrNoDialog, but with caller-set cancel text and a fixed yes label.
	 */
	public void showNotificationDialog(final Context activity,final String title, final String message,final String cancel_tittle,
			final DialogCallback callback) {
		final Dialog dla = new Dialog(activity, R.style.Theme_Transparent);
		LayoutInflater inflater = dla.getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_comfirm, null);
		dla.setCanceledOnTouchOutside(false);
		TextView text_content1 = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_content);
		TextView text_content2 = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_content2);
		text_content1.setVisibility(View.GONE);
		text_content2.setVisibility(View.GONE);
		TextView text_content3 = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_content3);
		TextView tCancel = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_cancel);
		tCancel.setText(cancel_tittle);
		TextView tComfirm = (TextView) dialog_view.findViewById(R.id.comfirm_del_device_comfirm);
		tComfirm.setText(R.string.notify_tip_yes);
		text_content3.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) dialog_view.findViewById(R.id.text_title);
		tv_title.setText(title);
		// With a title the message is left-aligned with 30 pixels of padding; without one the
		// title is hidden and the message keeps the layout's alignment.
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			text_content3.setPadding(30, 0, 0, 0);
			text_content3.setGravity(Gravity.LEFT);
		}
		text_content3.setText(message);
		tCancel.setOnClickListener(new DialogBackListener(this, dla, callback));
		tComfirm.setOnClickListener(new DialogOkListener(this, dla, callback));
		dla.setContentView(dialog_view);
		dla.show();
	}

	/**
	 * Closes only the popup stored last; the field is not cleared, so later calls reach the same
	 * window again.
	 */
	public void hidePopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Closes the stored popup on the back key but returns nothing, so the caller still decides
	 * whether the event is consumed.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Uses the application's display density and rounds to the nearest whole number; 101 px at
	 * density 2.0 gives 101/2+0.5=51.0, so 51.
	 */
	public static int px2dip(float pxValue) {
		final float scale = UbiaApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Same rounding the other way using con's density; 10 dp at density 1.75 gives 17.5+0.5=18.0,
	 * so 18.
	 */
	public static int dip2px(Context con, float dpValue) {
		final float scale = con.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * True means the password is shown in plain text; toggleShowpsd reads this flag but never
	 * changes it, so the caller flips it before each call.
	 */
	boolean flag_showpsd = false;

	/**
	 * Replaces only the end (index 2) drawable, keeping the others, and switches the field between
	 * plain and masked text to match flag_showpsd.
	 */
	final void toggleShowpsd() {
		if (flag_showpsd) {
			devpwd.setCompoundDrawables(devpwd.getCompoundDrawables()[0], devpwd.getCompoundDrawables()[1], showpsdOn,
					devpwd.getCompoundDrawables()[3]);
			devpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

		} else {
			devpwd.setCompoundDrawables(devpwd.getCompoundDrawables()[0], devpwd.getCompoundDrawables()[1], showpsdOff,
					devpwd.getCompoundDrawables()[3]);
			devpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

		}
		// Changing the transformation method can move the cursor, so it is put back after the last
		// character.
		devpwd.setSelection(devpwd.getText().length());

	}

	/**
	 * Creates the spinner only on the first call; later calls return the same dialog with the
	 * first message and context and ignore msg. It is returned without being shown, so the caller
	 * must call show().
	 */
	public ProgressDialog showProgressDialog(Context context, String msg) {
		if (null == progressDialog) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(msg);
		}
		return progressDialog;
	}

	/**
	 * Closes only a dialog that is showing; the cached field is not cleared, so showProgressDialog
	 * keeps returning the same object.
	 */
	public void dismissProgressDialog(ProgressDialog progressDialog) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Adapter for the choice popups: one text row per item, with a check image on the row at
	 * selectedPosition.
	 */
	final class ItemListAdapter extends BaseAdapter {
		String[] items;
		int selectedPosition;
		boolean highlightRed;
		Context context;

		/**
		 * Resets highlightRed to false on every call.
		 */
		public final void setData(String[] list, int selected, Context ct) {
			this.items = list;
			this.selectedPosition = selected;
			this.highlightRed = false;
			context = ct;
		}

		@Override
		public final int getCount() {
			// A null array gives an empty list instead of failing.
			return items == null ? 0 : items.length;
		}

		@Override
		public final Object getItem(int position) {
			return items[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ItemViewHolder holder;
			if (convertView == null) {
				holder = new ItemViewHolder();
				// Rows are inflated with the application context, so they take the application's
				// theme rather than the caller's.
				view = View.inflate(UbiaApplication.getInstance().getApplicationContext(),
						R.layout.select_setting_item, null);
				holder.textView = (TextView) view.findViewById(R.id.setting_item_tv);
				holder.imageView = (ImageView) view.findViewById(R.id.setting_item_iv);
				// Text color is set only when a row is first inflated; recycled rows keep whatever
				// color they were created with.
				if (highlightRed) {
					holder.textView.setTextColor(context.getResources().getColor(R.color.red));
				}
				view.setBackgroundResource(R.color.white);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ItemViewHolder) view.getTag();
			}

			final String text = items[position];
			holder.textView.setText(String.valueOf(text));

			// Recycled rows may carry a visible check, so it is set on every pass in both
			// branches.
			if (position == selectedPosition) {
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
			return view;
		}

		final class ItemViewHolder {
			TextView textView;
			ImageView imageView;
		}
	}
}
