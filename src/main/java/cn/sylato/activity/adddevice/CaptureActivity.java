/*
 * Reads a QR code from the camera preview or from a picture picked in the gallery. Camera frames
 * are requested one at a time: requestFrame arms a one-shot preview callback, scanningFrame
 * decodes the frame, and requesting goes on only while scanning is true and the camera is open. A
 * gallery pick is resolved to a file path, then decoded by scanningImage on a new thread behind a
 * progress dialog that cannot be cancelled. Decode results go to mHandler on the UI thread, where
 * dealData stops scanning before the text goes back.
 */
package cn.sylato.activity.adddevice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.Hashtable;

/**
 * QR scanner. It decodes the camera preview, or a picture picked from the gallery ("album" on the
 * right of the title). A decoded text goes back to the caller as the "result" string of the
 * result bundle (ScanResultHandler).
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Request code of the gallery pick; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 200;

    /** Receives the decode results: what 1 carries the text, what 2 a failure. */
    Handler mHandler = new ScanResultHandler(this);
    ProgressDialog mProgress;
    /** The picked picture that ScanImageRunnable decodes. */
    String photo_path;

    private SurfaceHolder surfaceHolder;
    /**
     * Null whenever the preview is not running; openCamera and closeCamera test it, so repeated
     * calls do nothing.
     */
    private Camera camera;
    private HandlerThread decodeThread;
    Handler decodeHandler;
    /** Cleared once a code was read, so that later preview frames are dropped. */
    boolean scanning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_friend_scan));
        setRightTitle(getString(R.string.capture_album));
        findViewById(R.id.right_tv).setOnClickListener(new CaptureAlbumClickListener(this));
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // A looper thread of its own, started here and quit in onDestroy, so work posted to
        // decodeHandler does not run on the UI thread.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning restarts on every resume, even when a code was read before the pause.
        scanning = true;
        // The surface can still exist from before the pause; when it does not yet exist,
        // surfaceCreated opens the camera instead.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause; onResume or surfaceCreated opens it again.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // quit drops pending decode work, so decodeHandler takes no new work after this.
        decodeThread.quit();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /**
     * Starts the preview once the camera permission is granted; the permission answer comes back
     * to onRequestPermissionsResult.
     */
    private void openCamera() {
        // Returns early when the camera is already open, so that onResume and surfaceCreated can
        // both call this; without the permission it also returns, and a grant reopens it later.
        if (camera != null || !requestPermission(CODE_FOR_CAMREA_PERMISSION)) {
            return;
        }
        try {
            camera = Camera.open();
            // Turns the shown preview by 90 degrees for portrait; the bytes handed to preview
            // callbacks keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Starts the frame loop with the first one-shot callback.
            requestFrame();
        } catch (IOException | RuntimeException e) {
            // Camera.open and the preview setup throw RuntimeException when the camera cannot be
            // used; any failure releases what was opened.
            Log.e("CaptureActivity", "open camera failed", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopPreview and release, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Asks the camera for the next preview frame while no code has been read. */
    void requestFrame() {
        // A one-shot callback fires only once, so this has to be called again after each frame;
        // clearing scanning or closing the camera ends the loop.
        if (camera != null && scanning) {
            camera.setOneShotPreviewCallback(new PreviewFrameCallback(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted camera request opens the camera; a denial does nothing here.
        if (requestCode == CODE_FOR_CAMREA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /** Opens the gallery to pick a picture holding a QR code. */
    final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results are ignored.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        photo_path = getImagePath(data.getData());
        if (photo_path == null) {
            // The picked item is not a readable picture file.
            runOnUiThread(new ScanFileTipRunnable(this));
            return;
        }
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.com_wait));
        mProgress.setCancelable(false);
        mProgress.show();
        // Decoding a picture can take a while, so it runs on a new thread while the dialog blocks
        // input.
        new Thread(new ScanImageRunnable(this)).start();
    }

    private String getImagePath(Uri uri) {
        // A file URI already holds the path; a content URI is looked up through MediaStore's DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor or an empty result leaves path null, which onActivityResult treats as
        // unreadable.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Decodes a QR code from a picture file, scaled down to about 400 px on its long side.
     * Returns null when the file holds no readable code.
     */
    Result scanningImage(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the size and no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 picture gives 4000/400 = 10, which the decoder rounds down to the
        // power of two 8, so 500x375 pixels are decoded; a picture under 400 px on both sides
        // gives 0, which is raised to 1.
        int sampleSize = Math.max(options.outWidth, options.outHeight) / 400;
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that is not a decodable image ends here with null.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the pixels as ARGB ints, the form that RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /** Decodes one preview frame (NV21: its luminance plane comes first). */
    Result scanningFrame(byte[] data, int width, int height) {
        // The crop covers the whole frame and false means no mirroring; width and height must
        // match the preview size the bytes came from.
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    private Result decode(LuminanceSource source) {
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // UTF-8 is used for the decoded text, and TRY_HARDER spends more time on each image to
        // find a code more often.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A code was read: scanning stops and the phone vibrates briefly before the result goes back.
     */
    void dealData(String result) {
        Log.d("CaptureActivity", "scanned:" + result);
        // Cleared before the camera closes, so requestFrame no longer arms a callback.
        scanning = false;
        closeCamera();
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null, and the vibration is then skipped.
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }
}
