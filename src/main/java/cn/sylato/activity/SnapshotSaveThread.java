/*
 * Background thread that saves the current video frame as a snapshot. It makes sure the album
 * folder on external storage exists, takes a bitmap from the live device and writes it under a
 * time-based name. On success it toasts through the UI thread, and it then asks for the album to
 * be synced.
 */
package cn.sylato.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import cn.sylato.util.AndroidFileUtil;
import cn.sylato.util.BitmapUtil;

import java.io.File;

final class SnapshotSaveThread extends Thread {
    SnapshotSaveThread(LiveViewTemp liveViewTemp) {
        super();
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final void run() {
        final File albumDir = new File(Environment.getExternalStorageDirectory()+"/UCon Album/");
        // mkdir's boolean result is not checked; a SecurityException is only printed, and the save
        // is still attempted.
        if (!albumDir.exists()) {
            try {
                albumDir.mkdir();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        final Bitmap decodeKeyFrame = liveViewTemp.device.getFrameBitmap();
        Log.d("guo..savePhoto", (new StringBuilder()).append("bitmap=").append(decodeKeyFrame).toString());
        final String filename = "/UCon_" + AndroidFileUtil.getFileNameWithTime(liveViewTemp.mDevice.installmode,liveViewTemp.mDevice.hardware_pkg);
        final String filePath = albumDir.getAbsoluteFile() + filename;
        // A null frame short-circuits, so saveImage never receives null and the failure is only
        // logged.
        if (decodeKeyFrame == null || !BitmapUtil.saveImage(liveViewTemp, filePath, decodeKeyFrame)) {
            Log.d("guo..", "savePhoto fail");
        } else {
            liveViewTemp.runOnUiThread(new ShowSnapshotOkToast(this));
        }
        // Runs whether or not the save worked.
        BitmapUtil.syncAlbum(liveViewTemp, albumDir);
    }

    final LiveViewTemp liveViewTemp;
}
