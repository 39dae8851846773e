/*
 * Lists one day of recorded camera events for a single device and pulls their thumbnails and video
 * files from it in 1200-byte packets. A day is a pair of epoch seconds: getRecordEvent stores it
 * on the device's status object and requests the list, and the day buttons move currentTime by
 * 86400 seconds. Device replies arrive through IOCtrlResultCallback, which reposts them as
 * Messages on handler. The fragment registers with IOCtrlCallbackRelay in onResume and
 * getTodayDeviceEvent and clears that in onDestroyView. DownloadHandler assembles packets into
 * fileData, asks again for missing offsets in batches, and when done saves the file and then
 * resumes a waiting video or goes on to the next thumbnail.
 */
package cn.sylato.fragment;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sylato.base.BaseFragment;
import cn.sylato.bean.EventResult;
import cn.sylato.bean.EventVideoQueue;
import cn.sylato.ucon.R;
import cn.sylato.util.DateUtil;
import cn.sylato.util.FileUtils;
import cn.sylato.util.MD5Util;
import cn.sylato.widget.EventVideoAdapter;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.callback.IOCtrlCallback;
import com.cysatec.callback.IOCtrlCallbackRelay;
import com.cysatec.callback.LiveVideoCallbackRelay;
import com.cysatec.dialog.DialogHelper;
import com.ubia.IOTC.Packet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveEventListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, EventVideoAdapter.onSwipeListener, IOCtrlCallback {
    public ImageView fileHiddenBtn;
    com.othershe.calendarview.bean.DateBean dateBean;
    DialogHelper dialogUtil;
    EventVideoAdapter mEventVideoAdapter;
    ListView video_list;
    TextView calendarTitle;
    TextView video_tip_txt;
    ProgressBar mProgressBar;

    DownloadHandler videoDownloadHandler;
    DownloadHandler imgDownloadHandler;
    /**
     * Start of the shown day in epoch seconds, not milliseconds; it is multiplied by 1000 before
     * being formatted for the title.
     */
    long currentTime;
    int dayCount;
    public int downloadTimeOut = 500;

    private ProgressDialog progressDialog;
    CameraConnection device;
    /**
     * Emptied by each getRecordEvent. Positions in it are what the adapter, downloadImgPos and
     * DownloadHandler.fileIndex refer to.
     */
    List<EventResult> eventFileList = new ArrayList<>();
    String downloadFileName;
    /**
     * Finished videos are written here. Thumbnails go to fileCachePath, where showExistImg looks
     * for them again.
     */
    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCon Album/";
    private String fileCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCon/cloudVideo/";
    private String date;
    /**
     * One-based cursor for downloadImage: after a pick it points one past the event being fetched,
     * which is why the completion code reads index downloadImgPos - 1. Setting it to 0 restarts
     * the scan at the first event.
     */
    private int downloadImgPos;

    private String mDevUID;
    View rootView;

    /**
     * mMonth is one-based, unlike Calendar.MONTH, so conversions add or subtract 1. mYear 0 means
     * no date has been stored yet.
     */
    int mYear;
    int mMonth;
    int mDay;
    String mDevName;
    private ImageView lastDayBtn;
    private ImageView nextDaybtn;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView delete_image;
    private ImageView right_image;
    private TextView titleTv;

    /**
     * onResume sends this message 0 whenever the list is empty, and onDestroyView drops any that
     * are still pending.
     */
    Handler eventHandler = new Handler(new LiveEventRefreshHandler(this));

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must hold a uid. CloudFragment passes only uid, so mDevName stays null on that
        // path.
        mDevUID = getArguments().getString("uid");
        mDevName = getArguments().getString("name");

        // The view tree is built once and kept. On later calls it is detached from its former
        // parent, because a View can have only one parent, and initView does not run again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.cloud_save_video_list, null);
            Log.d("guo..oss", "eventListFragment ..onCreateView.");
            initView();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d("guo..oss", "eventListFragment ..onActivityCreated.");
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        dialogUtil = new DialogHelper();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.delete_file_wait));
        calendarTitle = (TextView) rootView.findViewById(R.id.event_date);
        video_tip_txt = (TextView) rootView.findViewById(R.id.video_tip_txt);
        video_list = (ListView) rootView.findViewById(R.id.video_list);

        rootView.findViewById(R.id.top_title).setVisibility(View.GONE);
        rootView.findViewById(R.id.no_service_ll).setVisibility(View.GONE);


        lastDayBtn = (ImageView) rootView.findViewById(R.id.last_day);
        lastDayBtn.setOnClickListener(this);
        nextDaybtn = (ImageView) rootView.findViewById(R.id.next_day);
        nextDaybtn.setOnClickListener(this);

        fileHiddenBtn = (ImageView) rootView.findViewById(R.id.file_hidden);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.MyprogressBar);
        // The hide-file button is shown only in landscape. In portrait it keeps the visibility set
        // in the layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fileHiddenBtn.setVisibility(View.VISIBLE);
        }
        mEventVideoAdapter = new EventVideoAdapter(getActivity(), DeviceRegistry.findDevice(mDevUID));
        mEventVideoAdapter.setOnDelListener(this);
        video_list.setAdapter(mEventVideoAdapter);
        video_list.setOnItemClickListener(this);
        // The title starts at today, but currentTime stays 0 until getTodayDeviceEvent or a day
        // button sets it.
        calendarTitle.setText(DateUtil.formatToEventDateStyle(System.currentTimeMillis()));
        calendarTitle.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_day:
                // Day changes are ignored while a video download runs, because a new request would
                // clear eventFileList under the handler's fileIndex.
                if (videoDownloadHandler == null || !videoDownloadHandler.isDownloading) {
                    Log.d("guo..last_day", "currentTime=" + currentTime);
                    // Steps back 86400 seconds. For example, currentTime 1,000,000 becomes
                    // 913,600, and the request covers 913,600 to 1,000,000.
                    currentTime = (int) (currentTime - 24 * 60 * 60);

                    int nextDay = (int) currentTime + 24 * 60 * 60;
                    Log.d("guo..last_day", "currentTime=" + currentTime + "，endTime=" + nextDay);
                    downloadImgPos = 0;
                    getRecordEvent((int) currentTime, nextDay);
                    calendarTitle.setText(DateUtil.formatToEventDateStyle(currentTime * 1000));
                }
                break;
            case R.id.next_day:
                if (videoDownloadHandler == null || !videoDownloadHandler.isDownloading) {
                    currentTime = (int) (currentTime + 24 * 60 * 60);

                    int nextDay = (int) currentTime + 24 * 60 * 60;
                    downloadImgPos = 0;
                    Log.d("guo..next_day", "currentTime=" + currentTime + "，endTime=" + nextDay);
                    getRecordEvent((int) currentTime, nextDay);
                    calendarTitle.setText(DateUtil.formatToEventDateStyle(currentTime * 1000));
                }
                break;
            case R.id.event_date:
                Calendar c2 = Calendar.getInstance();
                // Today's date is filled in only when none was stored. Calendar.MONTH is
                // zero-based, hence the +1.
                if (mYear == 0) {
                    mYear = c2.get(Calendar.YEAR);
                    mMonth = c2.get(Calendar.MONTH) + 1;
                    mDay = c2.get(Calendar.DAY_OF_MONTH);
                }
                downloadImgPos = 0;
                showChooseDateDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Only an empty list triggers the refresh message, so returning to a loaded list does not
        // reload it.
        if (eventFileList.size() == 0) {
            eventHandler.sendEmptyMessage(0);
        }
        // Re-registers this fragment as the relay's listener each time it resumes.
        IOCtrlCallbackRelay.getInstance().setListener(this);
        super.onResume();
    }

    private void showChooseDateDialog() {

        if (dateBean == null) {
            dateBean = new com.othershe.calendarview.bean.DateBean();
            Log.d("guo..oss", mYear + " " + mMonth + " " + mDay);
        }

        // The dialog gets the shared dateBean and the one-based mMonth, and the choice comes back
        // through CalendarSelectListener.
        dialogUtil.showCalendarDialog(getActivity(), 0, dateBean, mMonth, new CalendarSelectListener(this));

        // The month's event calendar is requested right after the dialog opens, using the mYear
        // and mMonth already stored.
        getEventCalendar();
    }


    final void getTodayDeviceEvent() {
        IOCtrlCallbackRelay.getInstance().setListener(this);
        // Today runs from local midnight for 86400 seconds. currentTime is updated so that the day
        // buttons step from today.
        int currentTime1 = getTodayStartTime();
        int endTime = 24 * 3600 + currentTime1;
        getRecordEvent(currentTime1, endTime);
        currentTime = currentTime1;
        calendarTitle.setText(DateUtil.formatToEventDateStyle(System.currentTimeMillis()));
        Log.d("guo..", "getTodayDeviceEvent=" + DateUtil.formatToEventDateStyle(System.currentTimeMillis()));
    }

    public void getEventCalendar() {

        Calendar c = Calendar.getInstance();
        // Day 1 first, so that from the 29th on the month set is not rolled into the next one.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, mYear);
        c.set(Calendar.MONTH, mMonth - 1);
        // The month's length sets the range. A 30-day month gives 30 * 86400 = 2,592,000 seconds
        // after the first midnight.
        dayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long c2s = c.getTimeInMillis();

        int c2l = (int) (c2s / 1000);
        int c3l = dayCount * 24 * 3600 + c2l;
        Log.d("guo..event", "startTime:" + c2l + ",endTime=" + c3l);
        // Uses the device found by the last getRecordEvent; this method does not look it up
        // itself.
        this.device.deviceStatus.requestEventCalendar(c2l, c3l);
    }

    public int getTodayStartTime() {
        // The date comes from DateUtil's text form split on '-', so this relies on that format
        // giving year, month and day in that order.
        String str = DateUtil.formatToEventDateStyle(System.currentTimeMillis());

        String[] dateStr = str.split("-");
        int mY = Integer.valueOf(dateStr[0]);
        int mM = Integer.valueOf(dateStr[1]);
        int mD = Integer.valueOf(dateStr[2]);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, mY);
        c.set(Calendar.MONTH, mM - 1);
        c.set(Calendar.DAY_OF_MONTH, mD);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        int c2s = (int) (c.getTimeInMillis() / 1000);
        // Side effect: today becomes the stored date that the calendar dialog and getEventCalendar
        // then use.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);

        return c2s;
    }

    /**
     * Does nothing when mDevUID is null or the registry has no such device. Otherwise the range is
     * stored on the device before the list request, the progress bar shows, and the old list is
     * emptied for the reply to fill.
     */
    final void getRecordEvent(int startTime, int endTime) {
        Log.d("guo..getRecordEvent", "startTime=" + startTime + ".endTime=" + endTime);
        if (mDevUID != null) {
            device = DeviceRegistry.findDevice(mDevUID);
            if (device != null) {
                Log.d("guo..event", "mDevUID=" + mDevUID + ",," + device);
                device.deviceStatus.setEventTimeRange(startTime, endTime);
                device.deviceStatus.requestEventList();
                mProgressBar.setVisibility(View.VISIBLE);
                eventFileList.clear();
            }
        }
    }

    /**
     * 下载事件时间轴缩略图
     */
    final void downloadImage() {
        EventResult eventResult;

        // 跳过已有缩略图的事件，全部已有则返回
        do {
            // Example: with three events where the first two already have thumbnails, the cursor
            // goes 1, 2, 3 and stops on index 2. If all have one, it passes the size and returns
            // without a request.
            downloadImgPos++;
            if (downloadImgPos > eventFileList.size()) {
                return;
            }
            eventResult = eventFileList.get(downloadImgPos - 1);
        } while (eventResult.getThumbnail() != null);

        // A fresh handler per thumbnail. Its startTime names the file to the device when missing
        // packets are asked for again.
        imgDownloadHandler = new DownloadHandler();
        imgDownloadHandler.startTime = eventResult.getStTime();

        Log.d("guo..DownloadImg", "downloadImgPos =" + (downloadImgPos - 1) + ",downStTime=" + imgDownloadHandler.startTime + "====================");

        // Type 2 marks a thumbnail and 1 a video, matching the branch in DownloadHandler's
        // completion code.
        eventResult.setFileType(2);
        this.device.deviceStatus.requestFileData(2, eventResult.getStTime(), eventResult.getLength(), eventResult.getSrcEvent(), eventResult.getSrcStatus());

    }

    final void showExistImg() {
        // Thumbnails are looked up by getThumbnailName under fileCachePath. Only events whose file
        // already exists get a bitmap before the adapter refresh.
        for (EventResult eventInfoResult : eventFileList) {
            File file = new File(fileCachePath + eventInfoResult.getThumbnailName());
            if (file.exists()) {
                eventInfoResult.setThumbnail(BitmapFactory.decodeFile(fileCachePath + eventInfoResult.getThumbnailName()));
            }
        }
        mEventVideoAdapter.setData(eventFileList, null);
    }

    private String strToDate(long hourOfDay) {
        SimpleDateFormat simple = new SimpleDateFormat("HH;mm");
        return simple.format(new Date(hourOfDay));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDel(int pos) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping pending messages and clearing the relay listener keeps replies and delayed
        // refreshes away from the views of a destroyed layout.
        eventHandler.removeCallbacksAndMessages(null);
        IOCtrlCallbackRelay.getInstance().setListener((IOCtrlCallback) null);
    }

    /**
     * 处理回调数据
     */
    Handler handler = new Handler(new LiveEventMessageHandler(this));

    @Override
    public void IOCtrlResultCallback(int what_writeData, int msgId, int resultCallback, byte[] ctrlData, int ctrlDataSize) {
        // Posting to handler moves processing onto the looper of the thread that built this
        // fragment. The reply code becomes msg.what, and the raw bytes travel under the key
        // "data".
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", ctrlData);
        Message msg = new Message();
        msg.what = resultCallback;
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

    @Override
    public void onItemClick(int position) {
        long onClickTime = System.currentTimeMillis();
        // Clicks within 1000 ms of the last accepted one are ignored. onItemClickTime starts at 0,
        // so the first click on a non-empty list passes.
        if (eventFileList.size() > 0 && onClickTime - onItemClickTime > 1000) {
            EventResult eventResult = eventFileList.get(position);
            Log.d("guo..getRecordEvent", eventResult.getStTime() + "");

            LiveVideoCallbackRelay.getInstance().OnLiveEventVideoFileCallback(eventResult);
            onItemClickTime = onClickTime;
        }
    }

    private long onItemClickTime;

    final class DownloadHandler extends Handler {
        /**
         * Must be sized to the whole file before packets arrive. Each payload lands at its own
         * offset.
         */
        public byte[] fileData;
        public EventVideoQueue packetQueue = new EventVideoQueue();
        /**
         * Offsets still missing, each a multiple of 1200. An empty list means the file is
         * complete.
         */
        public List<Integer> pendingOffsets;
        public int pendingLimit = 500;
        public int chunkCount;
        /** Packets of 1200 bytes in the whole file. */
        public int totalSegments;
        public int fileType;
        public int fileIndex;
        public int startTime;
        public boolean isDownloading;
        public boolean hasPendingVideo;
        public byte[] offsetIndexBuffer = new byte[1200]; //请求包需要的每个允许下载包偏移值的索引
        public int packetCount;
        public int sendCount;
        public int offset = 0;

        @Override
        public final void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                int size;
                EventResult fileInfo = null;
                while (true) {
                    // Drains every queued packet before deciding what to ask for again.
                    fileInfo = packetQueue.removeHead();
                    if (fileInfo == null) {
                        break;
                    }
                    offset = fileInfo.getOffset();
                    size = fileInfo.getSize();
                    fileType = fileInfo.getFileType();
                    // Boxing the offset makes remove match by value; passing a plain int would
                    // remove by list position instead.
                    pendingOffsets.remove(new Integer(offset));

                    byte[] nullData = fileInfo.getData();
                    byte[] trueData = new byte[size];
                    // Each packet's first 24 bytes are skipped, then size bytes are written at the
                    // offset. For example, offset 3600 fills fileData from 3600 to 3600 + size.
                    System.arraycopy(nullData, 24, trueData, 0, size);
                    System.arraycopy(trueData, 0, fileData, offset, size);
                }
                packetCount = 0;
                if (pendingOffsets.size() > 0) {
                    for (int i = 0; i < pendingOffsets.size(); i++) {
                        // One request holds at most 600 indices, which at two bytes each exactly
                        // fills the 1200-byte offsetIndexBuffer.
                        if (i != 600) {
                            packetCount += 1;
                            // Offsets become packet numbers: offset 3600 is packet 3, stored as a
                            // little-endian short at byte i * 2.
                            int index = pendingOffsets.get(i) / 1200;
                            System.arraycopy(Packet.shortToByteArray_Little((short) index), 0, offsetIndexBuffer, i * 2, 2);
                        } else {
                            break;
                        }
                    }
                    // The request carries the total count still missing, the first missing offset,
                    // and the batch size in bytes. For example, 5 missing packets give 5 * 1200 =
                    // 6000.
                    device.deviceStatus.sendFirmwarePacket(fileType, startTime, pendingOffsets.size(), pendingOffsets.get(0), packetCount * 1200,
                            packetCount, offsetIndexBuffer);
                } else { //已下载完成
                    try {
                        if (fileType == 1) { //视频文件下载完成
                            // fileIndex must still point at the event being fetched. The day
                            // buttons refuse to reload the list while
                            // videoDownloadHandler.isDownloading is true.
                            int recordPosition = fileIndex;
                            EventResult eventResult = eventFileList.get(recordPosition);
                            FileUtils.createFile(filePath, "UCon_" + downloadFileName, fileData, fileData.length);
                            Log.d("guo..", "UBIA_IO_VIDEO_FILE_DATA_REQ...下载完成！" + MD5Util.getFileMD5String(new File(filePath + "UCon_" + downloadFileName)));
                            chunkCount = 0;
                            isDownloading = false;
                            hasPendingVideo = false;
                            eventResult.setExist(true);
                            mEventVideoAdapter.setDownloadProgress(recordPosition, 100, true);
                        } else { //图片下载完成,fileType =2 , 下一个视频文件下载,或者继续下一张图片
                            // The thumbnail belongs to the event downloadImage picked, one before
                            // the cursor.
                            int i = downloadImgPos - 1;
                            EventResult eventResult = eventFileList.get(i);
                            FileUtils.createFile(fileCachePath, eventResult.getThumbnailName(), fileData, fileData.length);
                            Log.d("guo..DownloadImg", "下载图片完成！" + eventResult.getThumbnailName() + "=================");
                            eventResult.setThumbnail(BitmapFactory.decodeByteArray(fileData, 0, fileData.length));
                            isDownloading = false;
                            // A waiting video starts only after the current thumbnail finishes.
                            // Otherwise the thumbnail chain goes on until downloadImage finds none
                            // left.
                            if (videoDownloadHandler != null && videoDownloadHandler.hasPendingVideo) { //未完成的视频下载放在下一个图片下载完后做
                                Log.d("guo..DownloadImg", "继续下载视频");
                                EventResult videoInfo = eventFileList.get(videoDownloadHandler.fileIndex);
                                device.deviceStatus.requestFileData(1, videoInfo.getStTime(), videoInfo.getLength(), videoInfo.getSrcEvent(), videoInfo.getSrcStatus());
                            } else {
                                Log.d("guo..DownloadImg", "继续下载图片");
                                downloadImage();
                            }
                        }
                        mEventVideoAdapter.setData(eventFileList, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.handleMessage(msg);
        }
    }
}
