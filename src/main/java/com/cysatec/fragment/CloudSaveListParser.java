/*
 * Parses one page of the cloud recording list and builds FileInfo items from it. Only records with
 * status 2, 3, 4 or 6 are considered. Each gets cloud paths, a file name, a record time, an
 * optional duration and an OssService built from the record's endpoint and bucket. A record is
 * added, and its thumbnail fetch started, only when its device is registered and grants playback.
 * Finally a Runnable on ossHandler sorts, merges the page into cloudFiles, sets retryCount and
 * sends message 1.
 */
package com.cysatec.fragment;

import android.os.Message;

import cn.sylato.UbiaApplication;
import cn.sylato.bean.FileInfo;
import cn.sylato.bean.json.CloudSaveListJsonBean;
import cn.sylato.interfaceManager.CloudLoadCallbackInterface_Manager;
import cn.sylato.oss.OssService;
import cn.sylato.util.PermissionUtil;

import com.cysatec.cache.DeviceRegistry;
import com.cysatec.CameraConnection;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

/**
 * Background thread that turns one page of the reply into FileInfo items; the main thread appends
 * them to the fragment and signals the UI.
 */
final class CloudSaveListParser extends Thread {

    final CloudSaveListHandler parent;
    final String json;

    CloudSaveListParser(CloudSaveListHandler parent, String json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public final void run() {

        CloudSaveListJsonBean.CloudList.Result result =
                new Gson().fromJson(json, CloudSaveListJsonBean.CloudList.Result.class);

        // totalCount is written here; CloudVideoScrollListener compares it with cloudFiles.size()
        // to decide whether another page exists.
        parent.fragment.totalCount = result.getData().getCount().getTotal();
        int cloudState = result.getData().getCloud();
        boolean isService = result.getData().isService();

        // With cloud 0 and the service flag off, message 2 goes to loadHandler and nothing is
        // added or merged.
        if (cloudState == 0 && !isService) {
            parent.fragment.loadHandler.sendEmptyMessage(2);
            return;
        }

        List<CloudSaveListJsonBean.CloudList.Result.Data.DataList> dataLists =
                result.getData().getDataList();

        for (int i = 0; i < dataLists.size(); i++) {
            CloudSaveListJsonBean.CloudList.Result.Data.DataList dataList = dataLists.get(i);
            int status = dataList.getStatus();
            if (status == 2 || status == 3 || status == 4 || status == 6) {
                FileInfo model = new FileInfo();
                model.setUid(dataList.getDevice_uid());
                model.setFileType(dataList.getType());
                model.setFileImgCloudPath(dataList.getImg());
                // Status 4 points at an hdp picture: "/jpg" becomes "/hdp" and the .jpg name is
                // kept. Other statuses map "dev/jpg/n.jpg" to "dev/video/n.mp4".
                if (status != 4) {
                    model.setFileCloudPath(dataList.getImg().replace("/jpg", "/video")
                            .replace(".jpg", ".mp4"));
                } else {
                    model.setFileCloudPath(dataList.getImg().replace("/jpg", "/hdp"));
                    model.setFileHdpImgCloudPath(dataList.getImg().replace("/jpg", "/hdp"));
                }

                String fileName;
                String[] cloudPath = dataList.getImg().split("/");
                // The name is taken from the rewritten path: index 3 when the picture path has
                // four "/" parts, as in "a/b/jpg/n.jpg", else index 2. A path with fewer than
                // three parts throws, which ends the thread before the merge is posted.
                if (cloudPath.length == 4) {
                    String[] vPath = model.getFileCloudPath().split("/");
                    fileName = vPath[3];
                } else {
                    String[] vPath = model.getFileCloudPath().split("/");
                    fileName = vPath[2];
                }
                model.setFileName(fileName);
                model.setId(dataList.getId());
                model.setUuid(dataList.getUuid());
                model.setCloud(dataList.getCloud());
                model.setRealName(dataList.getRealname());
                model.setStatus(status);
                // index is the record's position in the reply, including records that were
                // skipped.
                model.setIndex(i);
                model.setTimestamp(dataList.getEvent_time());

                // Each record gets its own OssService for its endpoint and bucket, with ossHandler
                // set as its handler.
                OssService ossService = parent.fragment.getHelper().initOSS(dataList.getEnd_point(),
                        dataList.getBucket_name());
                ossService.setHandler(parent.fragment.ossHandler);
                model.setOss(ossService);

                // The name splits on "_": part 0 is read as eight date digits and part 1 as six
                // time digits. Inserting "/" at 4 and 7 turns "abcdefgh" into "abcd/ef/gh", and
                // ":" at 2 and 5 turns "uvwxyz" into "uv:wx:yz". A part too short for these
                // inserts throws.
                String[] timestampArr = fileName.split("_");
                StringBuilder dateTime = new StringBuilder(timestampArr[0]);
                dateTime.insert(4, "/");
                dateTime.insert(7, "/");
                StringBuilder dateTimeTail = new StringBuilder(timestampArr[1]);
                dateTimeTail.insert(2, ":");
                dateTimeTail.insert(5, ":");
                // The fourth "_" part of the file name, where there is one, is the duration, kept
                // as text and as a number.
                if (timestampArr.length > 3) {
                    model.setDuration(timestampArr[3]);
                    model.setFileTimeLength(Integer.parseInt(timestampArr[3]));
                }
                String timestampStr = dateTime.toString() + " " + dateTimeTail.toString();
                // The deprecated Date(String) constructor parses this text in the default time
                // zone.
                model.setRecordTime(new Date(timestampStr));

                // Records whose device is not in DeviceRegistry, or lacks playback permission, are
                // dropped here even though their OssService exists. Only added items start a
                // thumbnail download.
                CameraConnection mH264Media = DeviceRegistry.findDevice(dataList.getDevice_uid());
                if (mH264Media != null) {
                    if (PermissionUtil.isPermission(mH264Media.deviceInfo,
                            PermissionUtil.permission_playback)) {
                        parent.fileList.add(model);
                        ossService.asyncGetImg(model);
                    }
                }

            }
        }

        // cloudFiles backs the adapter, so it changes on the main thread, ahead of message 1.
        parent.fragment.ossHandler.post(new Runnable() {
            @Override
            public void run() {
                // sortCloudFiles runs before this page is added to cloudFiles.
                CloudListFragment.sortCloudFiles(parent.fragment);

                // A first page replaces the list, so two loads of one day that overlap show it
                // once.
                if (parent.fragment.pageNo == 1) {
                    parent.fragment.cloudFiles.clear();
                }
                parent.fragment.cloudFiles.addAll(parent.fileList);

                // 将其设置为全局变量
                UbiaApplication.CloudFileList = parent.fileList;
                // retryCount is set to the merged size; CloudVideoScrollListener requests the next
                // page only when the last visible row count equals it.
                parent.fragment.retryCount = parent.fragment.cloudFiles.size();

                Message message = new Message();
                message.what = 1;
                parent.fragment.ossHandler.sendMessage(message);

                // Listeners are told which page number has just been merged.
                CloudLoadCallbackInterface_Manager.getInstance().OnResult(parent.fragment.pageNo);
            }
        });
    }

}
