/*
 * Background thread that scans the cloudVideo folder on external storage. It adds a FileInfo with
 * name, path and file URI for each plain file to activity.locatFileList. It then marks the scan
 * done and, if asked, posts code 1001 with the given FileInfo to aliHandler.
 */
package cn.sylato.activity;

import android.os.Environment;
import android.os.Message;

import cn.sylato.bean.FileInfo;

import java.io.File;

final class LocalVideoLoader extends Thread {
    final Mp4PlayActivity activity;
    /**
     * When true, the activity is told through aliHandler once the scan ends; when false, only the
     * flag is set.
     */
    final boolean notifyLoaded;
    final FileInfo fileInfo;

    LocalVideoLoader(Mp4PlayActivity activity, boolean notifyLoaded, FileInfo fileInfo) {
        this.activity = activity;
        this.notifyLoaded = notifyLoaded;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void run() {
        File videoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCon/cloudVideo/");
        if(videoDir.exists()) {
            File[] files = videoDir.listFiles();
            // listFiles returns null on an I/O error, and that case is skipped like an empty
            // folder.
            if(files != null) {
                for(File file : files) {
                    if(!file.isDirectory() && file.isFile()) {
                        FileInfo localInfo = new FileInfo();
                        localInfo.setFileName(file.getName());
                        localInfo.setFileLocatPath(file.getAbsolutePath());
                        localInfo.setFileLocatUri("file://" + file.getAbsolutePath());
                        // Entries are appended to the activity's list, not to a fresh list.
                        this.activity.locatFileList.add(localInfo);
                    }
                }
            }
        }

        // The flag is set even when the folder is missing or empty, so it marks that a scan ran,
        // not that videos were found.
        this.activity.isGetLocatViedoSuccess = true;
        if(this.notifyLoaded) {
            Message message = new Message();
            message.what = 1001;
            message.obj = this.fileInfo;
            this.activity.aliHandler.sendMessage(message);
        }

    }

}
