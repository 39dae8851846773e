/*
 * Shows a SIM card's ICCID as a QR code, queries the card's data plan, and can save the QR image
 * to the camera folder. onCreate reads iccid and uid from the intent and looks up the device to
 * decide whether the query row is usable. It then starts the plan query behind a wait dialog and
 * runs QrCodeRunnable on a new thread. The query handlers fill or use dataBean, which showSimInfo
 * turns into a remaining-data dialog. savePhoto writes the bitmap field that createQRImage builds
 * and asks the media scanner to index the file.
 */
package cn.sylato.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.Card4GInfo;
import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;
import com.cysatec.CameraConnection;
import com.cysatec.activity.AddCameraSetupActivity;
import com.cysatec.dialog.DialogHelper;
import com.cysatec.fragment.MainCameraFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Hashtable;

public class SimCardInfoActivity extends BaseActivity implements View.OnClickListener {

    String iccid;
    CameraConnection device;

    /**
     * The last QR bitmap built; savePhoto saves nothing while it is null.
     */
    Bitmap bitmap;
    /**
     * The QR is square, so width and height are both 640 pixels.
     */
    private int QR_WIDTH = 640, QR_HEIGHT = 640;
    /**
     * 二维码图片
     */
    private ImageView qr_code_iv;
    Handler handler = new SaveQrMessageHandler(this);

    String uid;

    TextView iccidTv;
    TextView batchDateTv;
    TextView batchIspTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_simcard);
        super.onCreate(savedInstanceState);

        iccid = getIntent().getStringExtra("iccid");
        uid = getIntent().getStringExtra("uid");
        // If no device matches the uid, the query row keeps its layout visibility and gets no
        // click listener.
        device = MainCameraFragment.findDeviceByUid(uid);
        if (device != null) {
            // Only zone ids 0 and 4 keep the query row clickable; other zones hide it.
            if (device.deviceInfo.zoneid == 0 || device.deviceInfo.zoneid == 4) {
                findViewById(R.id.query_siminfo_rl).setOnClickListener(this);
            } else {
                findViewById(R.id.query_siminfo_rl).setVisibility(View.GONE);
            }

            // A device whose ourSim is 0 has the row hidden even if the zone check above made it
            // clickable.
            if (device.deviceInfo.ourSim == 0) {
                findViewById(R.id.query_siminfo_rl).setVisibility(View.GONE);
            }
        }
        findViewById(R.id.camera_saveqr_rl).setOnClickListener(this);

        setTitle(getString(R.string.setting_4g_iccid));

        qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);
        iccidTv = (TextView) findViewById(R.id.qr_iccid_tip);
        batchIspTv = (TextView) findViewById(R.id.batch_isp_tip);
        batchDateTv = (TextView) findViewById(R.id.batch_date_tip);

        query2SimInfoV2();

        new Thread(new QrCodeRunnable(this)).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Writes bm as a JPEG at quality 99 to path. It returns false if the bitmap is recycled or the
     * file cannot be opened for writing, and true otherwise. A failure from createNewFile is
     * ignored, because FileOutputStream creates the file anyway.
     */
    private boolean saveImage(String path, Bitmap bm) {
        Log.i("IOTCamera", "fileName:" + path);
        if (bm != null) {
            Log.i("IOTCamera", "mBitmap!=null");
        }
        if (bm.isRecycled())
            return false;

        File photo = new File(path);
        if (photo != null) {
            try {
                photo.createNewFile();
            } catch (IOException e) {
            }
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(photo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos == null) {
            return false;
        }

        if (!bm.isRecycled()) {
            bm.compress(Bitmap.CompressFormat.JPEG, 99, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Encodes url as a QR code with the UTF-8 character-set hint. Each matrix module is copied
     * into a row-major pixel array: opaque black for set modules and opaque white for the rest.
     * For example, x=3, y=2 lands at index 2*640+3 = 1283. On WriterException the image view is
     * left unchanged.
     */
    public void createQRImage(String url) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_WIDTH; y++) {
                for (int x = 0; x < QR_HEIGHT; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }

                }
            }

            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			/* 下面这句是关键的代码，涉及到bitmap图像上像素的赋值。 */
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            qr_code_iv.setImageBitmap(bitmap);

            qr_code_iv.setVisibility(View.VISIBLE);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private String ssidStr;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_saveqr_rl:
                savePhoto();
                break;
            case R.id.query_siminfo_rl:
                showSimInfo();
                break;
        }
    }

    private String key;

    Card4GInfo.Resp.DataBean dataBean;

    /**
     * Does nothing until a query reply has set dataBean. A card that is not imported gets only the
     * invalid-ICCID tip.
     */
    private void showSimInfo() {
        if (dataBean == null) {
            return;
        }

        if (!dataBean.isImportX()) {
            DialogHelper.getInstance().showTextTipDialog(this,
                    getString(R.string.live_invalid_iccid),
                    getString(R.string.ok), new CloseDialogListener(this));
            return;
        }

        BigDecimal b = new BigDecimal(dataBean.getData_left());
        // Rounds half up to two decimals, for example 3.456 becomes 3.46.
        double flowLeft = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // A left value of -1 falls back to total minus used, for example 1024 - 300.5 gives 723.5.
        if (flowLeft == -1) {
            float total = dataBean.getData_total();
            float used = dataBean.getData_used();
            b = new BigDecimal(total - used);
            flowLeft = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        // Keeps the part before the first space, which drops the time from the date and time text.
        String date1 = dataBean.getActivated_at().split(" ")[0];
        String date2 = dataBean.getExpired_at().split(" ")[0];
        int supplier = dataBean.getSupplier();
        String packageURL = dataBean.getPackage_url();

        // The dialog shows the rounded value followed by "M" and the two dates. Its callback gets
        // the supplier and package URL for the follow-up actions.
        DialogHelper.getInstance().showFlowTwoButtonDialog(SimCardInfoActivity.this,
                getString(R.string.setting_4g_flow_left) + flowLeft + "M",
                getString(R.string.setting_4g_flow_start) + date1,
                getString(R.string.setting_4g_flow_end) + date2,
                new SimCardActionCallback(this, supplier, packageURL));
    }

    private static final int SETUP_FAIL = 0xbf;
    private static final int STS_SNAPSHOT_SAVED = 198;

    /**
     * 最新的流量查询接口
     */
    private void query2SimInfoV2() {
        // The wait dialog stays up until a reply handler closes it, for example through
        // showQueryFiled.
        showWaitDialog();
        ApiRequestManager apiRequestManager = ApiRequestManager.getInstance();
        Card4GInfo info = new Card4GInfo();
        info.setIcc_id(iccid);
        info.setToken(getHelper().getConfig("TOKEN"));
        apiRequestManager.queryCard4GInfo(this, info, new SimInfoResponseHandler(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void query2SimInfo() {
        showWaitDialog();
        ApiRequestManager apiRequestManager = ApiRequestManager.getInstance();
        apiRequestManager.queryFlow(iccid, new FlowQueryResponseHandler(this));
    }

    final void querySimInfo() {
        ApiRequestManager apiRequestManager = ApiRequestManager.getInstance();
        apiRequestManager.querySimInfo(iccid, new SimInfoQueryResponseHandler(this));
    }

    /**
     * Package-private so the response handlers can close the wait dialog and report a failed
     * query.
     */
    final void showQueryFiled() {
        dismissWaitDialog();
        DialogHelper.getInstance().showTextTipDialog((Context) this, getString(R.string.setting_4g_search_failed), getString(R.string.ok), (View.OnClickListener) null);
    }

    /**
     * 保存图片至相册
     */
    private void savePhoto() {
        // Saves only when external storage is mounted. The name is DCIM/Camera/UCon_ plus a
        // timestamp name, and a successful write is passed to the media scanner so the gallery
        // picks it up.
        if (isSDCardValid()) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/");
            dir = dir.getAbsoluteFile();
            StringBuilder sb = new StringBuilder();
            sb.append(dir).append("/");
            sb.append("UCon");
            sb.append("_");
            sb.append(getFileNameWithTime());
            String fullPath = sb.toString();
            // Short-circuits so saveImage is never called with a null bitmap.
            boolean result = bitmap != null && saveImage(fullPath, bitmap);
            if (result) {
                MediaScannerConnection.scanFile(this,
                        new String[]{fullPath.toString()}, new String[]{"image/*"},
                        new PhotoScanCompletedListener(this));
            }
        } else {
            getHelper().showMessage(R.string.page8_page30_tips_no_sdcard);
        }
    }

    /**
     * 获取文件名
     */
    private static String getFileNameWithTime() {
        // Builds IMG_ followed by year, month, day, an underscore, then hour, minute and second,
        // with every field after the year padded to two digits. For example, month 3, day 4 at
        // 9:05:07 gives IMG_, the year, then 0304_090507.jpg. Two saves in the same second share a
        // name, and the later one overwrites the first.
        Calendar cal = Calendar.getInstance();
        //获取独立的时间字段
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int mm = cal.get(Calendar.MILLISECOND);
        StringBuffer sb = new StringBuffer();
        sb.append("IMG");
        sb.append("_");
        sb.append(year);
        if (month < 10) {
            sb.append('0');
        }
        sb.append(month);
        if (day < 10) {
            sb.append('0');
        }
        sb.append(day).append('_');
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour);
        if (minute < 10) {
            sb.append('0');
        }
        sb.append(minute);
        if (second < 10) {
            sb.append('0');
        }
        sb.append(second);
        sb.append(".jpg");
        return sb.toString();
    }

    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Closes this screen and opens camera setup for the given uid, passing zoneid as the "pkg"
     * extra.
     */
    private void gotoAddDevice(String uid, int zoneid) {
        this.finish();
        Intent intent = new Intent();
        intent.setClass(this, AddCameraSetupActivity.class);
        intent.putExtra("selectUID", uid);
        intent.putExtra("pkg", zoneid);
        startActivity(intent);
    }

}
