/*
 * Turns binary device replies into updates on the owning fragment, picking a decoder by
 * `message.what` and reading little-endian fields from the byte array stored under "data". One
 * reply fills the event list, one marks the month's event days in an open calendar, one shows the
 * empty state, one starts a file download and one delivers file segments. Download state lives on
 * the fragment's video and image download handlers, and the start reply has to come before any
 * segment: it allocates `fileData` and the 1200-byte offset list that segment copies write into.
 * The event list, file name and view fields are read and written on the same fragment.
 */
package cn.sylato.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.sylato.bean.EventResult;
import cn.sylato.ucon.R;
import cn.sylato.util.DateUtil;
import cn.sylato.util.StringUtils;

import com.calendar.event.MonthEventData;
import com.haibin.calendarview.CalendarView;
import com.ubia.IOTC.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * Used as a `Handler.Callback`, so each method call runs on the looper thread of the handler it is
 * attached to.
 */
final class LiveEventMessageHandler
        implements Handler.Callback {
    /**
     * The fragment whose fields this callback reads and changes; all of its state is reached
     * through this reference.
     */
    final LiveEventListFragment fragment;

    LiveEventMessageHandler(LiveEventListFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Every handled case reads `data`, so such messages must carry the byte array under "data";
     * other `what` values are ignored.
     */
    public final boolean handleMessage(Message message) {
        byte[] data = message.getData().getByteArray("data");
        switch (message.what) {
            default:
                break;
            case 257: {
                // Drops everything still queued on `eventHandler` before the list page is parsed.
                this.fragment.eventHandler.removeCallbacksAndMessages(null);
                byte[] channel = new byte[4];
                System.arraycopy(data, 0, channel, 0, 4);
                Log.e("Event", "channel：" + Packet.byteArrayToInt_Little(channel));
                Log.e("Event", "IO：" + String.format("%2x", Integer.valueOf(data[4] & 0xFF)));
                Log.e("Event", "index：" + String.format("%2x", Integer.valueOf(data[5] & 0xFF)));
                // A sort flag of 1 makes each record go to the front of the list; any other value
                // appends it.
                int sortFlag = data[6] & 0xFF;
                // The count is a signed byte, so a value above 127 is negative and adds no
                // records.
                byte count = data[7];
                Log.e("Event", "count：" + count);
                byte[] total = new byte[2];
                System.arraycopy(data, 8, total, 0, 2);
                Log.e("Event", "total：" + Packet.byteArrayToInt_Little(total));
                // Records start at byte 12, so the payload must be at least 12 bytes long. The
                // loop stops at `count` or at the last whole record. For example, with count 5 and
                // 30 record bytes only j = 0, 1 and 2 fit, because (2+1)*8 = 24 ≤ 30 but 32 > 30.
                byte[] records = new byte[data.length - 12];
                System.arraycopy(data, 12, records, 0, records.length);
                // each 8-byte record: start time (4), length (2), event (1), status (1)
                for (int j = 0; j < count && (j + 1) * 8 <= records.length; j++) {
                    // Record j sits at `records[j*8 .. j*8+7]`, which is `data[12 + j*8 ..]`; for
                    // j = 2 that is data bytes 28 to 35.
                    EventResult eventFile = new EventResult();
                    byte[] record = new byte[8];
                    System.arraycopy(records, j * 8, record, 0, 8);
                    byte[] timeBytes = new byte[4];
                    System.arraycopy(record, 0, timeBytes, 0, 4);
                    eventFile.setStTime(Packet.byteArrayToInt_Little(timeBytes));
                    eventFile.setDevName(this.fragment.mDevName);
                    // The start time is in seconds; multiplying by 1000L in long arithmetic gives
                    // milliseconds for the date formatters without int overflow.
                    long timeMs = 1000L * eventFile.getStTime();
                    eventFile.setDisplayTime(DateUtil.formatToEventTimeStyle(fragment.getActivity(), timeMs));
                    eventFile.checkExist(this.fragment.filePath);
                    eventFile.setThumbnailName(DateUtil.formatToEventFileName(timeMs));
                    byte[] lengthBytes = new byte[2];
                    System.arraycopy(record, 4, lengthBytes, 0, 2);
                    eventFile.setLength(Packet.byteArrayToInt_Little(lengthBytes));
                    // "%2x" pads with a space, not a zero, so event 0x05 becomes " 5". The raw
                    // bytes are kept as well, and those raw bytes are what later go into
                    // `requestFileData`.
                    eventFile.setEvent(String.format("%2x", Integer.valueOf(record[6] & 0xFF)));
                    eventFile.setStatus(String.format("%2x", Integer.valueOf(record[7] & 0xFF)));
                    eventFile.setSrcEvent(record[6]);
                    eventFile.setSrcStatus(record[7]);
                    // with the sort flag each record goes first, so the list of all packets is reversed
                    this.fragment.eventFileList.add(sortFlag == 1 ? 0 : this.fragment.eventFileList.size(), eventFile);
                }
                // Each list packet schedules its own `EventListUpdater` one second later, so
                // several packets in a row queue several updates.
                this.fragment.handler.postDelayed(new EventListUpdater(this), 1000L);
                break;
            }
            case 259: {
                List<com.haibin.calendarview.Calendar> eventDays = new ArrayList<>();
                MonthEventData monthData = new MonthEventData(data);
                // `day` counts across bytes. Byte 1, bit 2 gives day 8*1 + 3 = 11 and tests bit
                // 7-2 = 5 of that byte.
                int day = 0;
                // one bit per day, most significant bit first
                for (int byteIndex = 0; byteIndex < monthData.dayByteCount; byteIndex++) {
                    for (int bit = 0; bit < 8; bit++) {
                        day++;
                        // Once `day` passes `dayCount`, the rest of the month's bits are ignored.
                        // Each later byte adds one to `day` and stops again, so no more days are
                        // added.
                        if (day > this.fragment.dayCount) {
                            break;
                        }
                        if ((monthData.dayFlags[byteIndex] >> 7 - bit & 1) == 1) {
                            Log.d("guo..event", this.fragment.mYear + "-" + this.fragment.mMonth + "-" + day);
                            com.haibin.calendarview.Calendar eventDay = new com.haibin.calendarview.Calendar();
                            eventDay.setYear(this.fragment.mYear);
                            eventDay.setMonth(this.fragment.mMonth);
                            eventDay.setDay(day);
                            eventDays.add(eventDay);
                        }
                    }
                }
                // Event days are only shown when the calendar dialog is open; otherwise the list
                // built above is discarded.
                if (this.fragment.dialogUtil.calendarDialog != null && this.fragment.dialogUtil.calendarDialog.isShowing()) {
                    CalendarView calendarView = this.fragment.dialogUtil.getCalendarView();
                    if (calendarView != null) {
                        calendarView.a(eventDays);
                    }
                }
                break;
            }
            case 263:
                try {
                    // Clearing the pending what-0 message and sending it again after each segment
                    // (below) restarts the wait. That message only fires after `downloadTimeOut`
                    // passes with no new segment.
                    if ((this.fragment.videoDownloadHandler != null) && (this.fragment.videoDownloadHandler.hasMessages(0))) {
                        this.fragment.videoDownloadHandler.removeMessages(0);
                    }
                    if ((this.fragment.imgDownloadHandler != null) && (this.fragment.imgDownloadHandler.hasMessages(0))) {
                        this.fragment.imgDownloadHandler.removeMessages(0);
                    }
                    // Segment header: start time as a short at 5, file type at 10, index as a
                    // short at 14, offset at 16, size at 20, then the payload from byte 24.
                    short stTime = Packet.byteArrayToShort_Little(data, 5);
                    byte fileType = data[10];
                    short index = Packet.byteArrayToShort_Little(data, 14);
                    int offset = Packet.byteArrayToInt_Little(data, 16);
                    int size = Packet.byteArrayToInt_Little(data, 20);
                    EventResult segment = new EventResult();
                    segment.setStTime(stTime);
                    segment.setIndex(index);
                    segment.setOffset(offset);
                    segment.setFileType(fileType);
                    segment.setSize(size);
                    segment.setData(data);
                    // File type 1 sends the segment to the video handler; every other value goes
                    // to the image handler.
                    if (fileType == 1) {
                        this.fragment.videoDownloadHandler.isDownloading = true;
                        System.arraycopy(data, 24, this.fragment.videoDownloadHandler.fileData, offset, size);
                        this.fragment.videoDownloadHandler.packetQueue.addLast(segment);
                        this.fragment.videoDownloadHandler.chunkCount = (1 + this.fragment.videoDownloadHandler.chunkCount);
                        // Progress is truncated to whole percent and only pushed at multiples of
                        // ten. With 30 segments, 3 received gives 10 and updates the adapter; 4
                        // received gives 13 and does not.
                        int progress = (int) ((double) this.fragment.videoDownloadHandler.chunkCount / this.fragment.videoDownloadHandler.totalSegments * 100.0D);
                        if (progress % 10 == 0) {
                            this.fragment.mEventVideoAdapter.setDownloadProgress(this.fragment.videoDownloadHandler.fileIndex, progress, false);
                        }
                        this.fragment.videoDownloadHandler.sendEmptyMessageDelayed(0, this.fragment.downloadTimeOut);
                    } else {
                        this.fragment.imgDownloadHandler.isDownloading = true;
                        System.arraycopy(data, 24, this.fragment.imgDownloadHandler.fileData, offset, size);
                        this.fragment.imgDownloadHandler.packetQueue.addLast(segment);
                        this.fragment.imgDownloadHandler.sendEmptyMessageDelayed(0, this.fragment.downloadTimeOut);
                    }
                } catch (Exception e) {
                    // Any failure, such as a copy past the end of `fileData` or a missing buffer,
                    // marks both downloads as not downloading.
                    if (this.fragment.imgDownloadHandler != null) {
                        this.fragment.imgDownloadHandler.isDownloading = false;
                    }
                    if (this.fragment.videoDownloadHandler != null) {
                        this.fragment.videoDownloadHandler.isDownloading = false;
                    }
                    e.printStackTrace();
                }
                break;
            case 961:
                // The total size sits at byte 40; zero or less means the device has no events, so
                // the empty view replaces the list and the spinner.
                int totalSize = Packet.byteArrayToInt_Little(data, 40);
                Log.d("guo..", "totalSize=" + totalSize);
                if (totalSize <= 0) {
                    this.fragment.eventHandler.removeCallbacksAndMessages(null);
                    this.fragment.video_tip_txt.setText(R.string.live_event_empty);
                    this.fragment.rootView.findViewById(R.id.video_empty_ll).setVisibility(View.VISIBLE);
                    this.fragment.video_list.setVisibility(View.GONE);
                    this.fragment.mProgressBar.setVisibility(View.GONE);
                }
                break;
            case 261:
                // Start reply layout: name length at 6, file size at 8, MD5 at 12 to 27, name at
                // 28, start time at 44, length at 48, event at 50 and state at 51.
                byte nameSize = data[6];
                int fileSize = Packet.byteArrayToInt_Little(data, 8);
                byte[] md5 = new byte[16];
                byte[] nameBytes = new byte[32];
                int fileStTime = Packet.byteArrayToInt_Little(data, 44);
                short length = Packet.byteArrayToShort_Little(data, 48);
                byte eventNo = data[50];
                byte state = data[51];
                // The name copy is limited by `nameSize`, the 32-byte buffer and the bytes left
                // after offset 28. A `nameSize` of 20 copies 20 bytes; a byte above 127 reads as
                // negative and copies nothing.
                int nameLength = Math.max(0, Math.min(nameSize, Math.min(nameBytes.length, data.length - 28)));
                System.arraycopy(data, 28, nameBytes, 0, nameLength);
                System.arraycopy(data, 12, md5, 0, 16);//md5Length:16 , downloadFileNameLength:32
                // The file name is stored before the size check, so a negative size still replaces
                // `downloadFileName`.
                this.fragment.downloadFileName = StringUtils.getStringFromByte(nameBytes);
                if (fileSize < 0) {
                    break;
                }
                // The "mp4" ending alone picks the video path; any other name is handled as an
                // image.
                if (this.fragment.downloadFileName.endsWith("mp4")) {//download video
                    if (this.fragment.videoDownloadHandler != null) {
                        this.fragment.videoDownloadHandler.fileData = new byte[fileSize];//video size
                        // Segments are 1200 bytes. A 3000-byte file gives 1 + 2 = 3 segments, at
                        // offsets 0, 1200 and 2400.
                        this.fragment.videoDownloadHandler.totalSegments = (1 + fileSize / 1200);//total segment;
                        this.fragment.videoDownloadHandler.pendingOffsets = new ArrayList<>();//segment offsets
                        for (int m = 0; m < this.fragment.videoDownloadHandler.totalSegments; m++) {
                            this.fragment.videoDownloadHandler.pendingOffsets.add(Integer.valueOf(1200 * m));
                        }
                        this.fragment.videoDownloadHandler.post(new DownloadSegmentRunnable(this, fileSize));
                        try {
                            StringBuilder md5Hex = new StringBuilder();
                            int i = 0;
                            while (i < md5.length) {
                                md5Hex.append(Integer.toHexString(md5[i]).replace("ffffff", ""));
                                i++;
                            }
                            Log.d("guo..", "UBIA_IO_DOWNLOAD_VIDEO_FILE_RESP...fileSize=" + fileSize + ".TotalSegment=" + this.fragment.videoDownloadHandler.totalSegments);
                            Log.d("guo..", "UBIA_IO_DOWNLOAD_VIDEO_FILE_RESP...stTime=" + fileStTime + ".event=" + eventNo);
                            Log.d("guo..", "UBIA_IO_DOWNLOAD_VIDEO_FILE_RESP...event=" + eventNo + ".state1=" + state);
                            Log.d("guo..", "UBIA_IO_DOWNLOAD_VIDEO_FILE_RESP...len=" + length + ",md5=" + md5Hex.toString());
                            Log.d("guo..", "UBIA_IO_DOWNLOAD_VIDEO_FILE_RESP...nameSize=" + nameSize + ",fileName=" + this.fragment.downloadFileName);
                            Log.d("guo..", "UBIA_IO_VIDEO_FILE_DATA_REQ...downloadSegmentSize=" + fileSize + ",segmentList=" + this.fragment.videoDownloadHandler.pendingOffsets.size());
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else {//download image
                    if (this.fragment.imgDownloadHandler != null) {
                        this.fragment.imgDownloadHandler.fileData = new byte[fileSize];//img size
                        this.fragment.imgDownloadHandler.totalSegments = (1 + fileSize / 1200);//total segment;
                        this.fragment.imgDownloadHandler.pendingOffsets = new ArrayList<>();//segment offsets
                        for (int m = 0; m < this.fragment.imgDownloadHandler.totalSegments; m++) {
                            this.fragment.imgDownloadHandler.pendingOffsets.add(Integer.valueOf(1200 * m));
                        }
                        // An empty image means there is nothing to fetch. If a video is waiting,
                        // its data is requested for the entry at `fileIndex` using the raw event
                        // and status bytes; otherwise the next image download is started.
                        if (fileSize != 0) {
                            this.fragment.imgDownloadHandler.post(new EventDownloadRunnable(this, fileSize));
                        }else {
                            if(this.fragment.videoDownloadHandler!=null && this.fragment.videoDownloadHandler.hasPendingVideo){
                                Log.d("guo..DownloadVideo","继续下载视频");
                                EventResult eventData = (EventResult) this.fragment.eventFileList.get(this.fragment.videoDownloadHandler.fileIndex);
                                fragment.device.deviceStatus.requestFileData(1,eventData.getStTime(),eventData.getLength(),eventData.getSrcEvent(),eventData.getSrcStatus());
                            }else {
                                this.fragment.downloadImage();
                            }
                        }
                        try {
                            StringBuilder md5Hex = new StringBuilder();
                            int i = 0;
                            while (i < md5.length) {
                                md5Hex.append(Integer.toHexString(md5[i]).replace("ffffff", ""));
                                i++;
                            }
                            Log.d("guo..DownloadImg", "UBIA_IO_DOWNLOAD_VIDEO_FILE_RESP...fileSize=" + fileSize + ".TotalSegment=" + this.fragment.imgDownloadHandler.totalSegments);
                            Log.d("guo..DownloadImg", "UBIA_IO_DOWNLOAD_VIDEO_FILE_RESP...stTime=" + fileStTime + ".event=" + eventNo);
                            Log.d("guo..DownloadImg", "UBIA_IO_DOWNLOAD_VIDEO_FILE_RESP...event=" + eventNo + ".state1=" + state);
                            Log.d("guo..DownloadImg", "UBIA_IO_DOWNLOAD_VIDEO_FILE_RESP...len=" + length + ",md5=" + md5Hex.toString());
                            Log.d("guo..DownloadImg", "UBIA_IO_DOWNLOAD_VIDEO_FILE_RESP...nameSize=" + nameSize + ",fileName=" + this.fragment.downloadFileName);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                break;
        }
        // Returning false lets the `Handler`'s own `handleMessage` run after this callback as
        // well.
        return false;
    }
}
