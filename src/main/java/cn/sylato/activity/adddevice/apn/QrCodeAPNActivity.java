/*
 * Shows the APN settings string from ApnInfoActivity as a QR code on a screen at maximum
 * brightness, with a scan tip. The Next button forwards the device extras to the camera search
 * screen. initData has to run before createQRImage, because it supplies apnInfo and wires the
 * button.
 */
package cn.sylato.activity.adddevice.apn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.UbiaUtil;

import com.cysatec.activity.AddCarmeraSearchActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeAPNActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btnNext)
    public Button btnNext;
    @BindView(R.id.fq_code_iv)
    public ImageView qr_code_iv;
    @BindView(R.id.qr_tip)
    public TextView qr_tip;

    /**
     * The QR bitmap is 640 by 640 pixels, and the encoder is asked for the same size.
     */
    private int QR_WIDTH = 640;
    private int QR_HEIGHT = 640;
    private String uid = "";
    private String devPwd = "";
    private String pkg = "";
    private String user = "";
    private String apnInfo = "";
    private String apn = "";
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_setting_device_qr);
        super.onCreate(savedInstanceState);
        initData();
        initView();
        UbiaUtil.setMaxScreenBrightness(this);
        createQRImage(apnInfo);
    }

    private void initData() {
        apnInfo = getIntent().getStringExtra("apnInfo");
        uid = getIntent().getStringExtra("selectUID");
        devPwd = getIntent().getStringExtra("devpwd");
        pkg = getIntent().getStringExtra("pkg");
        user = getIntent().getStringExtra("user");
        btnNext.setOnClickListener(this);
    }

    private void initView() {
        // The connect text is hidden, and the tip row and Next button are shown, to suit the APN
        // flow.
        findViewById(R.id.connect_tv).setVisibility(View.GONE);
        findViewById(R.id.qr_tip_ll).setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
    }


    /**
     * Only btnNext is registered with this listener. The APN string itself is not forwarded, only
     * the four device extras.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("selectUID", uid);
        intent.putExtra("devpwd", devPwd);
        intent.putExtra("pkg", pkg);
        intent.putExtra("user", user);
        intent.setClass(getApplicationContext(), AddCarmeraSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Encodes the text as UTF-8 into a QR bit matrix. Each set module becomes an opaque black
     * pixel and each unset module an opaque white one, stored row by row at y * width + x; for
     * example, x 3 and y 2 go to index 1283.
     */
    public void createQRImage(String str) {
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            //内容所使用字符集编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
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
            // The stride equals the width because the pixel array has no padding between rows.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            qr_code_iv.setImageBitmap(bitmap);
            qr_code_iv.setVisibility(View.VISIBLE);
            qr_tip.setText(getString(R.string.add_4g_apn_qr_sacn_tip));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
