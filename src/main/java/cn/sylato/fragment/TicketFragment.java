/*
 * Support ticket form: the user fills in title, device UID and details, picks an LED status from a
 * grid, attaches images, and submits. Title and UID choices come from popup lists, while images
 * come from a bottom dialog that opens the camera or gallery. onActivityResult hands each picked
 * image to a worker thread, and showUploadImages brings work back to the UI thread. uploadImages
 * feeds both the grid adapter and the submitted file list. ledStatusPos indexes both ledStatus and
 * lightStautuValues.
 */
package cn.sylato.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sylato.activity.ContactActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.base.BaseFragment;
import cn.sylato.bean.UploadImage;
import cn.sylato.bean.json.sobot.TicketBean;
import cn.sylato.bean.json.sobot.TicketTitleBean;
import cn.sylato.ucon.R;
import cn.sylato.util.MD5Util;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.LedStatusAdapter;
import cn.sylato.widget.UploadGridViewAdapter;

import com.cysatec.cache.DeviceRegistry;
import com.cloud.api.ApiRequestManager;
import com.cunoraz.gifview.library.GifView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class TicketFragment extends BaseFragment implements View.OnClickListener {
    public EditText contentEt;
    public ImageView titleImg;
    public ImageView uidImg;
    public ImageView statusImg;
    public GifView statusGifImg;
    public Button submitBtn;
    private GridView uploadImgGv;
    private GridView stateGv;
    private View rootView;
    UploadGridViewAdapter uploadGridViewAdapter;
    /**
     * Request codes 1 and 2 must differ from each other and from 100, which onActivityResult
     * treats as the UID scanner.
     */
    private final int CAMERA_RESULT_CODE = 1;
    private final int ALBUM_RESULT_CODE = 2;
    File photoFile;
    String uploadFilePath;
    String updateFileName;
    ImageView[] updateImgs;
    ImageView[] uploadRemoveImgs;
    /**
     * Grid position of the slot whose upload dialog was opened last, read from that view's tag.
     */
    int updateImgIndex;
    private com.rey.material.app.BottomSheetDialog bottomUpdateDialog;
    private ApiRequestManager httpClient = ApiRequestManager.getInstance();

    public EditText titleEt;
    public EditText uidEt;
    private String sobotToken;
    private com.rey.material.app.BottomSheetDialog bottomLedStatusDialog;
    /**
     * Index into ledStatus and lightStautuValues; both arrays hold eight entries in matching order
     * and must stay aligned.
     */
    int ledStatusPos;
    private String uuid;

    private Unbinder unbinder;
    int[] ledStatus = new int[]{R.drawable.led_status_1, R.drawable.led_status_2, R.drawable.led_status_3, R.drawable.led_status_4, R.drawable.led_status_5, R.drawable.led_status_6, R.drawable.led_status_7, R.drawable.led_status_8};
    /**
     * One empty entry until getTicketTitle replaces it with the stored comma-separated titles.
     */
    String[] titles = new String[]{""};
    /**
     * Field values submitted for the chosen LED status, matched to ledStatus by position.
     */
    String[] lightStautuValues = new String[]{"608519956863507"
            , "608519956865176"
            , "607572840569198"
            , "608519956867489"
            , "608519956869673"
            , "608519956860950"
            , "608724160264938"
            , "607572840566151"};
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is kept across view recreations; it is detached from its old parent first
        // because a view with a parent cannot be added to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.activity_ticket, null);
            initView();

            Log.d("guo..PhotoFragment", "cloudListFragment ..onCreateView.");
        }
        // These run on every call, so token and titles refresh each time the view is shown; the
        // bind here is paired with unbind in onDestroyView.
        getSobotToken();
        getTicketTitle();
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    private void initView() {
        // The contact row is visible only when UbiaUtil reports a CN setup.
        if(UbiaUtil.isCN(getActivity())){
            rootView.findViewById(R.id.contact_ll).setVisibility(View.VISIBLE);
        }
        uploadImgGv = (GridView) rootView.findViewById((R.id.upload_img_gv));
        uploadGridViewAdapter = new UploadGridViewAdapter(getActivity(), new UploadDialogClickListener(this), new RemoveUploadImageClickListener(this));
        uploadImgGv.setAdapter(uploadGridViewAdapter);
        // The list starts with one UploadImage without a URL; submitTicket skips null URLs, so
        // this entry adds nothing to file_str.
        UploadImage image = new UploadImage();
        uploadImages.add(image);
        uploadGridViewAdapter.setData(uploadImages);

        titleEt = (EditText) rootView.findViewById(R.id.edit_title);
        uidEt = (EditText) rootView.findViewById(R.id.edit_uid);
        statusImg = (ImageView) rootView.findViewById(R.id.image_status);
        contentEt = (EditText) rootView.findViewById(R.id.edit_content);

        titleImg = (ImageView) rootView.findViewById(R.id.image_title);
        uidImg = (ImageView) rootView.findViewById(R.id.image_uid);
        statusGifImg = (GifView) rootView.findViewById(R.id.image_led_status);
        submitBtn = (Button) rootView.findViewById(R.id.submit_btn);
        uidImg.setOnClickListener(this);
        titleImg.setOnClickListener(this);
        statusImg.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        rootView.findViewById(R.id.image_status_rl).setOnClickListener(this);

        updateImgs = new ImageView[]{(ImageView) rootView.findViewById(R.id.upload_img_1), (ImageView) rootView.findViewById(R.id.upload_img_2), (ImageView) rootView.findViewById(R.id.upload_img_3), (ImageView) rootView.findViewById(R.id.upload_img_4),};
        uploadRemoveImgs = new ImageView[]{(ImageView) rootView.findViewById(R.id.upload_remove_1), (ImageView) rootView.findViewById(R.id.upload_remove_2), (ImageView) rootView.findViewById(R.id.upload_remove_3), (ImageView) rootView.findViewById(R.id.upload_remove_4),};
        // Camera output target; openSysCamera passes this file, or a content URI for it, to the
        // camera app.
        photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ucon/" + "icon/", "temp.jpg");
        uploadFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ucon/" + "icon/";
        updateFileName = "upload.jpg";
    }

    final void getSobotToken() {
        sobotToken = SharedPreferencesMaganger.getSobotToken(getActivity());
    }

    @Override
    public void onClick(View v) {
        // One listener serves the form views and the buttons inside both bottom dialogs, so IDs
        // from all three layouts are handled here.
        switch (v.getId()) {
            case R.id.cancel_rl:
                dismiss();
                break;
            case R.id.camera_rl:
                openSysCamera();
                break;
            case R.id.album_rl:
                openSysAlbum();
                break;
            case R.id.status_submit_btn:
                // Showing the GIF also marks the status as chosen: submitTicket rejects the form
                // while this view is GONE.
                statusGifImg.setVisibility(View.VISIBLE);
                statusGifImg.setGifResource(ledStatus[ledStatusPos]);
                if (bottomLedStatusDialog != null && bottomLedStatusDialog.isShowing()) {
                    bottomLedStatusDialog.dismiss();
                }

                break;
            case R.id.submit_btn:
                submitTicket();
                break;
            case R.id.image_uid:
                // Builds "nickname - uid" for each registered device plus one trailing entry; with
                // 2 devices the array has length 3 and index 2 is the scan/input string.
                int deviceSize = DeviceRegistry.devices.size();
                String[] tempDevices = new String[deviceSize + 1];
                for (int i = 0; i < deviceSize; i++) {
                    tempDevices[i] = DeviceRegistry.devices.get(i).deviceInfo.nickName + " - " + DeviceRegistry.devices.get(i).uid;
                }
                tempDevices[deviceSize] = getString(R.string.kefu_scan_input_uid);
                // The type, 2 here and 1 for titles, is handed to PopupItemClickListener along
                // with the list.
                showDialog(2, tempDevices, R.id.edit_uid);

                break;
            case R.id.image_title:
                showDialog(1, titles, R.id.edit_title);
                break;
            case R.id.image_status:
            case R.id.image_status_rl:
                showLedStatusBottomDialog();
                break;
        }
    }

    public void showUploadBottomDialog(View v) {
        // The tag must hold an Integer, since the cast unboxes it; it records which slot the
        // coming camera or album result belongs to.
        updateImgIndex = (int) v.getTag();
        View layoutDialog = getLayoutInflater().inflate(R.layout.dialog_usephoto, null);
        layoutDialog.findViewById(R.id.cancel_rl).setOnClickListener(this);
        layoutDialog.findViewById(R.id.album_rl).setOnClickListener(this);
        layoutDialog.findViewById(R.id.camera_rl).setOnClickListener(this);
        // A new dialog is built on every call, replacing the previous reference used by dismiss
        // and the camera/album handlers.
        bottomUpdateDialog = new com.rey.material.app.BottomSheetDialog(getActivity());
        bottomUpdateDialog.contentView(layoutDialog).heightParam(android.view.ViewGroup.LayoutParams.WRAP_CONTENT).inDuration(500).canceledOnTouchOutside(true).inInterpolator(new BounceInterpolator()).outInterpolator(new AnticipateInterpolator()).cancelable(true).show();
    }

    public void removeUploadImages(View v) {
        // The int cast picks List.remove(int index), not remove(Object), so the tag is treated as
        // a position.
        uploadImages.remove((int) v.getTag());
        uploadGridViewAdapter.setData(uploadImages);
    }

    LedStatusAdapter ledStatusAdapter;
    public void showLedStatusBottomDialog() {
        View layoutDialog = getLayoutInflater().inflate(R.layout.dialog_led_status, null);
        // A fresh adapter and dialog on every open; the previous dialog reference is overwritten.
        ledStatusAdapter = new LedStatusAdapter(getActivity(), ledStatus);
        stateGv = (GridView) layoutDialog.findViewById(R.id.status_gv);
        stateGv.setOnItemClickListener(new LedStatusItemClickListener(this));
        stateGv.setAdapter(ledStatusAdapter);
        layoutDialog.findViewById(R.id.status_submit_btn).setOnClickListener(this);
        bottomLedStatusDialog = new com.rey.material.app.BottomSheetDialog(getActivity());
        bottomLedStatusDialog.contentView(layoutDialog).heightParam(android.view.ViewGroup.LayoutParams.WRAP_CONTENT).canceledOnTouchOutside(true).inDuration(500).inInterpolator(new BounceInterpolator()).outInterpolator(new AnticipateInterpolator()).cancelable(true).show();
    }

    public void openSysCamera() {
        // When permission is not yet granted, nothing launches; onRequestPermissionsResult calls
        // this again after a grant.
        if (requestPermission(BaseActivity.CODE_FOR_CAMREA_PERMISSION)) {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Before API 24 a file URI is passed directly; from 24, sharing file URIs between apps
            // throws, so a FileProvider content URI is used with a read grant.
            if (Build.VERSION.SDK_INT < 24) {
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else {
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", photoFile);
                i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(i, CAMERA_RESULT_CODE);
            bottomUpdateDialog.dismiss();
        }

    }

    public void openSysAlbum() {
        // The gallery returns the chosen image's URI in the result intent, handled under
        // ALBUM_RESULT_CODE.
        Intent picture = new Intent(Intent.ACTION_PICK);
        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(picture, ALBUM_RESULT_CODE);
        if (bottomUpdateDialog != null) {
            bottomUpdateDialog.dismiss();
        }
    }

    public void dismiss() {
        if (bottomUpdateDialog != null) {
            bottomUpdateDialog.dismiss();
        }
    }

    private void getTicketTitle() {
        // Cached titles are used at once so the popup has entries before the network reply; a
        // stored "A,B" becomes ["A","B"].
        if (SharedPreferencesMaganger.getTicketTitle(getActivity()) != null) {
            titles = SharedPreferencesMaganger.getTicketTitle(getActivity()).split(",");
        }
        TicketTitleBean ticketTitleBean = new TicketTitleBean();
        // The request carries app type 1 and "cn" or "en" from the same CN check as initView.
        ticketTitleBean.setApp_type(1);
        ticketTitleBean.setLang(UbiaUtil.isCN(getActivity())?"cn":"en");
        httpClient.getTicketTitle(getActivity(), ticketTitleBean, new TicketTitleResponseHandler(this));
    }

    final void uploadFile() {
        ApiRequestManager httpClient = this.httpClient;
        File photoFile = this.photoFile;
        // The token ContactActivity fetched after this view was made is the stored one.
        getSobotToken();
        String sobotToken = this.sobotToken;
        TicketUploadResponseHandler responseHandler = new TicketUploadResponseHandler(this);
        // addHeader on the shared AsyncHttpClient is client-wide. The token header stays on every
        // later request made through httpClient.asyncHttpClient.
        httpClient.asyncHttpClient.addHeader("token", sobotToken);
        // Drops any client-wide Content-Type header so it does not override the multipart type
        // that the file parameter produces.
        httpClient.asyncHttpClient.removeHeader("Content-Type");
        RequestParams params = new RequestParams();
        try {
            // put throws FileNotFoundException when the photo file is missing; then nothing is
            // posted and only a stack trace is printed.
            params.put("file", photoFile);
            // A per-call key: the MD5 of the current time in milliseconds as a string.
            params.put("file_num_key", MD5Util.string2MD5("" + System.currentTimeMillis()));
            AsyncHttpClient.getUrlWithQueryString(true, "https://www.sobot.com/api/ws/5/ticket/user_upload_file", params);
            httpClient.asyncHttpClient.post("https://www.sobot.com/api/ws/5/ticket/user_upload_file", params, responseHandler);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void submitTicket() {
        // Checks run in order title, UID, details, LED status; the first failing one shows its
        // message and nothing is sent.
        if (StringUtils.isEmpty(titleEt.getText().toString())) {
            getHelper().showMessage(R.string.kefu_input_question);
        } else if (StringUtils.isEmpty(uidEt.getText().toString())) {
            getHelper().showMessage(R.string.kefu_input_uid);
        } else if (StringUtils.isEmpty(contentEt.getText().toString())) {
            getHelper().showMessage(R.string.kefu_input_question_detail);
        } else if (statusGifImg.getVisibility() == View.GONE) {
            getHelper().showMessage(R.string.kefu_light_status_tip);
        } else {
            TicketBean ticketBean = new TicketBean();
            // Company, type and field IDs come from static fields of ContactActivity.
            ticketBean.setCompanyid(ContactActivity.Kefu_Companyid);
            ticketBean.setPartnerid(getHelper().getConfig("USER_UUID"));
            ticketBean.setTicket_typeid(ContactActivity.Kefu_typeid);
            ticketBean.setTicket_from("4");
            ticketBean.setTicket_title(titleEt.getText().toString());
            ticketBean.setTicket_content(contentEt.getText().toString());
            List<TicketBean.ExtendFieldsBean> extendFieldsBeens = new ArrayList<>();
            TicketBean.ExtendFieldsBean extendFieldsBean = new TicketBean.ExtendFieldsBean();
            extendFieldsBean.setFieldid(ContactActivity.Kefu_fieldid_uid);
            extendFieldsBean.setField_value(uidEt.getText().toString());
            extendFieldsBeens.add(extendFieldsBean);

            TicketBean.ExtendFieldsBean extendFieldsBean2 = new TicketBean.ExtendFieldsBean();
            extendFieldsBean2.setFieldid(ContactActivity.Kefu_fieldid_light);
            // The same ledStatusPos that picked the GIF picks the submitted value, so what is
            // shown and what is sent match.
            extendFieldsBean2.setField_value(lightStautuValues[ledStatusPos]);
            extendFieldsBeens.add(extendFieldsBean2);
            ticketBean.setExtend_fields(extendFieldsBeens);
            // URLs are joined with a trailing ";": two images give "u1;u2;", and none gives an
            // empty string.
            StringBuilder fileStr = new StringBuilder();
            for (UploadImage image : uploadImages) {
                if(image.getUrl()!=null){
                    fileStr.append(image.getUrl()).append(";");
                }
            }
            ticketBean.setFile_str(fileStr.toString());
            // The token is read again just before sending, so a token stored after the view was
            // built is used.
            getSobotToken();
            httpClient.submitTicket(getActivity(), sobotToken, ticketBean, new TicketSubmitResponseHandler(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request code is handled; the upload dialog is closed either way, and an
        // empty grantResults from a cancelled request counts as a denial.
        if (requestCode == BaseActivity.CODE_FOR_CAMREA_PERMISSION) {
            bottomUpdateDialog.dismiss();
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSysCamera();
            }
        }
    }

    final void showUploadImages(String photo) {
        // Safe to call from a worker thread: UploadImageRunnable runs on the UI thread, the only
        // thread allowed to touch views.
        getActivity().runOnUiThread(new UploadImageRunnable(this, photo));
    }

    public void showDialog(int type, String[] tempData, int viewId) {
        final View window = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_area, null);
        // The popup is focusable (last argument true), so it takes focus, and its width comes from
        // the x800 dimension.
        final PopupWindow popupWindow = new PopupWindow(window, (int) getResources().getDimension(R.dimen.x800), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(window);
        ListView listViewD = (ListView) window.findViewById(R.id.family_lv);
        // The listener gets the type, the list and the popup so it can fill the matching field and
        // close the popup.
        listViewD.setOnItemClickListener(new PopupItemClickListener(this, type, tempData, popupWindow));
        ArrayAdapter arrayAdapterD = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, tempData);
        listViewD.setAdapter(arrayAdapterD);

        // Shown just below the view whose ID was passed, the title or UID field.
        popupWindow.showAsDropDown(rootView.findViewById(viewId));
    }

    List<UploadImage> uploadImages = new ArrayList<>();
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        Log.d("guo..", "requestCode=" + request + ",resultCode=" + result);
        // Any non-OK result is ignored, including a cancelled scan.
        if (result != Activity.RESULT_OK) {
            return;
        }
        // The camera result carries no image data because the output went to photoFile, so the
        // thread works from the file; the album result passes the intent.
        switch (request) {
            case CAMERA_RESULT_CODE:
                new PhotoProcessThread(this).start();
                break;
            case ALBUM_RESULT_CODE:
                new GalleryImageLoadThread(this, data).start();
                break;
        }
        // result of the UID scanner
        if (request == 100) {
            String result2 = data.getStringExtra("result");
            if (result2 != null) {
                uidEt.setText(result2);
            }
        }
        super.onActivityResult(request, result, data);
    }

    private void AddUploadImg() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView; unbinding the same binding twice throws.
        unbinder.unbind();
    }



}
