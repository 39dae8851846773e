package com.cysatec.fragment;

import android.os.Environment;
import android.os.Message;

import cn.sylato.bean.FileInfo;

import java.io.File;

final class LocalCloudVideoLoader extends Thread {

    final CloudListFragment fragment;
    final boolean notify;
    final FileInfo fileInfo;

    LocalCloudVideoLoader(CloudListFragment fragment, boolean notify, FileInfo fileInfo) {
        this.fragment = fragment;
        this.notify = notify;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void run() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/UCon/cloudVideo/");
        // The folder is created when missing, so a first run finds it empty; listFiles returns
        // null when the folder can't be read, and then no entries are added.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.isDirectory()) {
                    if (f.isFile()) {
                        FileInfo model = new FileInfo();
                        model.setFileName(f.getName());
                        model.setFileLocatPath(f.getAbsolutePath());
                        model.setFileLocatUri("file://" + f.getAbsolutePath());
                        // Entries are appended to whatever localFiles already holds.
                        fragment.localFiles.add(model);
                    }
                }
            }
        }
        // markLocalSyncDone runs after the scan, whether or not any files were found.
        CloudListFragment.markLocalSyncDone(fragment);

        if (notify) {
            Message message = new Message();
            message.what = 1001;
            message.obj = fileInfo;
            fragment.ossHandler.sendMessage(message);
        }
    }
}
