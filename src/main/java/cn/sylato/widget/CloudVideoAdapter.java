/*
 * Lists cloud event files (FileInfo), lets the user select rows in edit mode, and downloads the
 * selected files one at a time. workMode picks between two row layouts and two ways of labelling
 * events. Selection is kept as row positions in deletemImageInfos, which SelectClickListener
 * fills. downloadFile() takes the first selected position and starts that file's download through
 * its OSS object; updateDownloadState calls it again when a progress of 100 is reported, so the
 * selection drains in click order and aliHandler gets message 5 once it is empty. setData clears
 * the position-keyed maps, since positions stop matching once the rows change.
 */
package cn.sylato.widget;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylato.bean.DeviceInfo;
import cn.sylato.bean.FileInfo;
import cn.sylato.ucon.R;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.fragment.CloudListFragment;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudVideoAdapter extends BaseAdapter {

    private DeviceInfo deviceInfo;

    private List<FileInfo> cloudFileList = new ArrayList<>();

    private Context mContext;
    /**
     * When set, rows are inflated with the fragment's activity instead of mContext.
     */
    public CloudListFragment fragment;
    /**
     * Holds only 0 or 1: the first two constructors map any nonzero value to 1, and the uid
     * constructor leaves it 0 when no device is found.
     */
    private int workMode;

    /**
     * While true, rows show the select box and their selection state in place of the split dot; a
     * change only shows after the rows are bound again, e.g. through notifyDataSetChanged.
     */
    public boolean isEditing = false;
    public boolean isFormLive = false;

    /**
     * A null list is ignored and the current rows stay. The progress and flag maps are cleared
     * because they are keyed by position, which no longer matches the new rows; so is the
     * selection when the rows differ from the current ones.
     */
    public void setData(List<FileInfo> videoList) {
        if (videoList != null) {
            if (!cloudFileList.equals(videoList))
                deletemImageInfos.clear();
            progressMap.clear();
            imageViewMap.clear();
            // Clearing and then copying means later edits to videoList itself do not change the
            // rows.
            this.cloudFileList.clear();
            this.cloudFileList.addAll(videoList);
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves fragment null and isSwipeEnable at its default of true.
     */
    public CloudVideoAdapter(Context context, int workMode, boolean isFormLive, Handler handler) {
        this.aliHandler = handler;
        this.mContext = context;
        this.isFormLive = isFormLive;
        this.workMode = workMode == 0 ? 0 : 1;
    }

    /**
     * The only constructor that sets fragment and isSwipeEnable.
     */
    public CloudVideoAdapter(Context context, int workMode, CloudListFragment fragment, Handler handler, boolean isSwipeEnable) {
        this.mContext = context;
        this.fragment = fragment;
        this.aliHandler = handler;
        this.isSwipeEnable = isSwipeEnable;
        this.workMode = workMode == 0 ? 0 : 1;
    }

    /**
     * Reads the device's current work mode from DeviceRegistry; a null uid or an unknown device
     * leaves workMode at 0.
     */
    public CloudVideoAdapter(Context context, String uid, Handler handler) {
        this.mContext = context;
        this.aliHandler = handler;
        if (uid != null) {
            CameraConnection cameraConnection = DeviceRegistry.findDevice(uid);
            if (cameraConnection != null)
                this.workMode = cameraConnection.deviceInfo.uConWorkModeCur == 0 ? 0 : 1;
        }
    }

    public boolean isAllSelect = false;

    /**
     * Set by both downloadFile methods and cleared only when downloadFile() finds the selection
     * empty; while true, downloadFile(int) does nothing.
     */
    public boolean isDownloading = false;


    @Override
    public int getCount() {
        return cloudFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return cloudFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            // Both layouts must provide every view id looked up below, because the holder fields
            // are found by the same ids whatever the mode.
            if (workMode == 0) {
                if (fragment == null)
                    convertView = View.inflate(mContext, R.layout.item_cloud_video_file, null);
                else
                    convertView = View.inflate(fragment.getActivity(), R.layout.item_cloud_video_file, null);
            } else {
                if (fragment == null)
                    convertView = View.inflate(mContext, R.layout.item_cloud_video_file_hunter, null);
                else
                    convertView = View.inflate(fragment.getActivity(), R.layout.item_cloud_video_file_hunter, null);
            }
            itemViewHolder.thumbnailImg = (ImageView) convertView.findViewById(R.id.thumbnail_img);
            itemViewHolder.eventNameTv = (TextView) convertView.findViewById(R.id.event_name_tv);
            itemViewHolder.deviceNameTv = (TextView) convertView.findViewById(R.id.device_name_tv);
            itemViewHolder.timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
            itemViewHolder.selectCb = (ImageView) convertView.findViewById(R.id.select_cb);
            itemViewHolder.splitDot = (ImageView) convertView.findViewById(R.id.split_dot);
            itemViewHolder.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
            itemViewHolder.eventLengthTv = (TextView) convertView.findViewById(R.id.event_length_tv);
            itemViewHolder.downloadProgressBar = (ProgressBar) convertView.findViewById(R.id.download_progress_bar);
            itemViewHolder.downloadFlagIv = (ImageView) convertView.findViewById(R.id.download_flag_iv);
            itemViewHolder.deleteBtn = (Button) convertView.findViewById(R.id.btnDelete);
            itemViewHolder.swipeLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_layout);
            itemViewHolder.itemRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            itemViewHolder.swipeLayout.setSwipeEnable(isSwipeEnable);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
            // Swipe enabling is applied again on recycled rows because isSwipeEnable is public and
            // can change between binds.
            itemViewHolder.swipeLayout.setSwipeEnable(isSwipeEnable);
        }

        FileInfo fileInfo = cloudFileList.get(position);

        // A null entry returns the row unbound, still showing what the recycled view last held.
        if (fileInfo == null)
            return convertView;
        if (fileInfo.getStatus() != 2)
            itemViewHolder.playIcon.setVisibility(View.GONE);
        else
            itemViewHolder.playIcon.setVisibility(View.VISIBLE);
        // A matching file already in the local album sets download state 2 before the flag icon is
        // chosen, so that row shows the duoxuan icon.
        if (isExist(fileInfo.getFileName()))
            fileInfo.setDownloadStates(2);

        itemViewHolder.deviceNameTv.setVisibility(View.VISIBLE);
        itemViewHolder.deviceNameTv.setText(getDeviceName(fileInfo.getUid()));

        // Download state 0 shows the blue flag when the cloud value is 1 and the grey flag
        // otherwise; any other state shows duoxuan.
        if (fileInfo.getDownloadStates() == 0) {
            if (fileInfo.getCloud() != 1) {
                itemViewHolder.downloadFlagIv.setBackgroundResource(R.mipmap.event_flag_gary);
            } else {
                itemViewHolder.downloadFlagIv.setBackgroundResource(R.mipmap.event_flag_blue);
            }
        } else {
            itemViewHolder.downloadFlagIv.setBackgroundResource(R.mipmap.duoxuan);
        }

        fileInfo.getOss();

        // Built on every bind so that the listener holds this bind's position and holder, not
        // those of a row the view showed earlier.
        itemViewHolder.selectCb.setOnClickListener(new SelectClickListener(position, itemViewHolder));

        // The second "_"-separated part of the file name holds the time; show it as HH:mm
        try {
            String [] timeStr = fileInfo.getFileName().split("_");
            // Example: a name "X_123045_A" gives the part "123045"; inserting ':' at 2 and at 5
            // gives "12:30:45", and cutting at the last ':' leaves "12:30". A name without a
            // second part throws here, and the time text keeps its old value.
            StringBuilder strbuilder = new StringBuilder(timeStr[1]);
            strbuilder.insert(2,":");
            strbuilder.insert(5,":");
            String time = strbuilder.substring(0, strbuilder.lastIndexOf(":"));
            itemViewHolder.timeTxt.setText(time);
        }catch (Exception e){
            e.printStackTrace();
        }

        String type = "unknown";
        // With no bitmap the thumbnail is left untouched, so a recycled row keeps its previous
        // image.
        if (fileInfo.getThumbnailImg() != null) {
            itemViewHolder.thumbnailImg.setImageBitmap(fileInfo.getThumbnailImg());
        }
        // In mode 0, a non-empty realName selects a format string by the first of "_A", "_P" or
        // "_R" found in the file name, with "unknown" shown as the stranger string. An empty
        // realName instead shows a plain type label and the length line. A name with none of the
        // three letters gets no event text in the first branch and the label "unknown" in the
        // second.
        if (workMode == 0) {
            if (!fileInfo.getRealName().equals("")) {
                if (fileInfo.getFileName().contains("_A")) {
                    if (fileInfo.getRealName().equals("unknown")) {
                        itemViewHolder.eventNameTv.setText(
                                String.format(mContext.getString(R.string.event_plug), mContext.getString(R.string.stranger)));
                    } else {
                        itemViewHolder.eventNameTv.setText(
                                String.format(mContext.getString(R.string.event_plug), fileInfo.getRealName()));
                    }
                } else if (fileInfo.getFileName().contains("_P")) {
                    if (fileInfo.getRealName().equals("unknown")) {
                        itemViewHolder.eventNameTv.setText(
                                String.format(mContext.getString(R.string.event_visit), mContext.getString(R.string.stranger)));
                    } else {
                        itemViewHolder.eventNameTv.setText(
                                String.format(mContext.getString(R.string.event_visit), fileInfo.getRealName()));
                    }
                } else if (fileInfo.getFileName().contains("_R")) {
                    if (fileInfo.getRealName().equals("unknown")) {
                        itemViewHolder.eventNameTv.setText(
                                String.format(mContext.getString(R.string.event_ring), mContext.getString(R.string.stranger)));
                    } else {
                        itemViewHolder.eventNameTv.setText(
                                String.format(mContext.getString(R.string.event_ring), fileInfo.getRealName()));
                    }
                }
            } else {
                if (fileInfo.getThumbnailImg() != null) {
                    itemViewHolder.thumbnailImg.setImageBitmap(fileInfo.getThumbnailImg());
                }
                if (fileInfo.getFileName().contains("_A")) {
                    type = mContext.getString(R.string.cloud_type_A);
                } else if (fileInfo.getFileName().contains("_P")) {
                    type = mContext.getString(R.string.cloud_type_P);
                } else if (fileInfo.getFileName().contains("_R")) {
                    type = mContext.getString(R.string.cloud_type_R);
                }
                itemViewHolder.eventLengthTv.setText(mContext.getString(R.string.get_cloud_video_tip4) + fileInfo.getFileTimeLength() + "s");
                itemViewHolder.eventNameTv.setText(type);
            }
        } else {
            // In mode 1 only the length line is set: status 4 shows the cloud photo text, and any
            // other status shows the tip text plus the length and "s", e.g. a length of 15 ends in
            // "15s".
            if (fileInfo.getStatus() == 4) {
                itemViewHolder.eventLengthTv.setText(mContext.getString(R.string.cloud_photo));
            } else {
                itemViewHolder.eventLengthTv.setText(mContext.getString(R.string.get_cloud_video_tip4) + fileInfo.getFileTimeLength() + "s");
            }
        }

        if (isEditing) {
            // The box is shown ticked when the row's position is in the selection list.
            if (deletemImageInfos.contains(position)) {
                itemViewHolder.selectCb.setBackgroundResource(R.mipmap.checked);
            } else {
                itemViewHolder.selectCb.setBackgroundResource(R.mipmap.check);
            }
            itemViewHolder.selectCb.setVisibility(View.VISIBLE);
            itemViewHolder.splitDot.setVisibility(View.GONE);
        } else {
            itemViewHolder.selectCb.setVisibility(View.GONE);
            itemViewHolder.splitDot.setVisibility(View.VISIBLE);
        }

        // The row click and delete listeners receive this adapter and the position of this bind.
        itemViewHolder.itemRelativeLayout.setOnClickListener(new CloudVideoClickListener(this, position));
        itemViewHolder.deleteBtn.setOnClickListener(new CloudVideoDeleteListener(this, position));

        return convertView;
    }

    /**
     * Opens a new DeviceDatabase on every call, so once per bound row. An unknown uid makes the
     * lookup fail inside the try, and that, any other exception, or a null deviceInfo all return
     * "Device".
     */
    private String getDeviceName(String uid) {
        try {
            DeviceDatabase deviceDB = new DeviceDatabase(mContext);
            CameraConnection cameraConnection  = deviceDB.getDevice(uid);
            DeviceInfo deviceInfo = cameraConnection.deviceInfo;
            if (deviceInfo != null)
                return deviceInfo.nickName;
        } catch (Exception e) {
            return "Device";
        }
        return "Device";
    }

    final class ItemViewHolder {
        ImageView thumbnailImg;
        ImageView selectCb;
        Button deleteBtn;

        ImageView playIcon;
        ImageView splitDot;
        TextView eventNameTv;
        TextView deviceNameTv;

        TextView timeTxt;
        TextView eventLengthTv;

        ProgressBar downloadProgressBar;
        ImageView downloadFlagIv;

        SwipeMenuLayout swipeLayout;
        RelativeLayout itemRelativeLayout;
    }

    /**
     * Positions of the selected rows in click order; public, and downloadFile() removes them from
     * the front, so downloading empties the selection.
     */
    public List<Integer> deletemImageInfos = new ArrayList<>();

    /**
     * onSelect is handed the number of selected rows, not the clicked position.
     */
    public interface onSelectListener {
        public void onSelect(int position);
    }

    private onSelectListener mOnSelectListener;

    public void setOnSelectListener(onSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public interface onSwipeListener {
        public void onDel(int position);

        public void onItemClick(int position);
    }

    /**
     * Package-visible so that listener classes given this adapter can reach the callback.
     */
    onSwipeListener mOnSwipeListener;

    public void setOnDelListener(onSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }

    /**
     * Created while the adapter is constructed, using that thread's Looper, so the adapter must be
     * built on a thread that has a Looper, such as the main thread, or construction throws.
     */
    private Handler handler = new Handler(new ProgressHandlerCallback(this));
    /**
     * Receives message 5 when the selection is drained and 6 for each selected file skipped
     * because it was not in download state 0.
     */
    Handler aliHandler;

    public String DATE_TO_STRING_DETAIAL_PATTERN = "HHmm";
    /**
     * Reparses a four-digit time into HH:mm, e.g. "0930" becomes "09:30".
     */
    private String strToDate(String strs) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf2 = new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN);
        Date strtodate = sdf2.parse(strs, pos);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(strtodate);
    }
    public boolean isSwipeEnable = true;
    /**
     * Scans the "UCon Album" folder on external storage. Only names containing "Cloud_" are
     * checked, and the text after their second "_" must equal fileName exactly, e.g.
     * "Cloud_1_name.mp4" matches only "name.mp4". A missing folder makes listFiles return null,
     * and the caught NullPointerException gives false. It runs for every bound row, so each bind
     * lists the folder again.
     */
    public boolean isExist(String fileName) {
        try {
            File path = new File(Environment.getExternalStorageDirectory() + "/UCon Album/");
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Compare the part of the album file name after its second "_"
                if (files[i].getName().indexOf("Cloud_") != -1)
                    if (fileName.equals(files[i].getName().substring(files[i].getName().indexOf("_",
                            files[i].getName().indexOf("_") + 1) + 1,
                            files[i].getName().length())))
                        return true;
            }
            return false;
        }catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Row views keyed by position, stored when a cloud row is selected and cleared by setData.
     */
    Map<Integer, ProgressBar> progressMap = new HashMap<Integer, ProgressBar>();
    Map<Integer, ImageView> imageViewMap = new HashMap<Integer, ImageView>();

    final class SelectClickListener implements View.OnClickListener {

        int position;
        ItemViewHolder holder;

        public SelectClickListener(int position, ItemViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public final void onClick(View v) {
            // Only rows whose cloud value is 1 respond; a click on any other row changes nothing
            // and fires no callback.
            if (cloudFileList.get(position).getCloud() == 1) {
                if (!deletemImageInfos.contains(position)) {
                    Log.d("guo..", "onItemClick VISIBLE position =" + position);
                    deletemImageInfos.add(position);
                    progressMap.put(position, holder.downloadProgressBar);
                    imageViewMap.put(position, holder.downloadFlagIv);
                    holder.selectCb.setBackgroundResource(R.mipmap.checked);
                } else {
                    Log.d("guo..", "onItemClick GONE position =" + position);
                    removeposition(position);
                    if (progressMap.get(position) == null)
                        progressMap.remove(position);
                    if (imageViewMap.get(position) == null)
                        imageViewMap.remove(position);
                    holder.selectCb.setBackgroundResource(R.mipmap.check);
                }
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(deletemImageInfos.size());
                } else {
                    Log.d("tag", "mOnSelectListener is null");
                }
            }
        }

    }

    /**
     * Walks by index and matches with equals, so List.remove(int) never treats the position value
     * as an index; only the first matching entry is removed.
     */
    private void removeposition(Integer position) {
        int len = deletemImageInfos.size();
        for (int i = 0; i < len; i++) {
            if (deletemImageInfos.get(i).equals(position)) {
                deletemImageInfos.remove(i);
                return;
            }

        }
    }

    private void download(FileInfo fileInfo, int position) {
        Log.d("guo..oss", "download...." + position);
        // Hands this adapter and the position to the file's OSS object along with the file.
        fileInfo.getOss().downloadVideo(mContext, fileInfo, position, this);
    }

    /**
     * Starts one download outside the selection queue. It does nothing while another download runs
     * or when the list is empty, and an out-of-range position throws. isDownloading stays true
     * until a later downloadFile() call finds the selection empty.
     */
    public void downloadFile(int position) {
        if (!isDownloading) {
            isDownloading = true;
            if (cloudFileList.size() > 0) {
                FileInfo currItenmInfo = cloudFileList.get(position);
                currItenmInfo.setDownloadStates(1);
                download(currItenmInfo, position);
            }
        }
    }

    /**
     * Takes the head of the selection. Example: for a selection [3, 1] with both files in state 0,
     * it starts 3 and removes it, then the next call after a progress of 100 starts 1. Files not
     * in state 0 are removed and skipped by recursing before message 6 is sent, so when every file
     * is skipped, aliHandler receives 5 and then one 6 for each skipped file.
     */
    public void downloadFile() {
        if (deletemImageInfos.size() > 0) {
            isDownloading = true;
            int position = deletemImageInfos.get(0);
            FileInfo currItenmInfo = cloudFileList.get(position);
            if (currItenmInfo.getDownloadStates() == 0) {
                currItenmInfo.setDownloadStates(1);
                download(currItenmInfo, position);
                deletemImageInfos.remove(0);
            }else {
                deletemImageInfos.remove(0);
                downloadFile();
                aliHandler.sendEmptyMessage(6);
            }
        } else {
            Log.d("guo..oss", "下载完毕");
            isDownloading = false;
            aliHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Any other value posts message 7 with the position in arg1 and the progress in arg2. At 100
     * the next queued download starts before message 0x100 is posted. At -1 only message 4 is
     * posted and the queue is not advanced, so isDownloading stays true.
     */
    public void updateDownloadState(int position, int progress) {
        Message msg = new Message();
        msg.arg1 = position;
        msg.arg2 = progress;
        msg.what = 0x100;
        if (progress == 100) {
            msg.what = 0x100;
            downloadFile();
        } else if (progress == -1) {
            handler.sendEmptyMessage(4);
            return;
        } else {
            msg.what = 7;
        }
        handler.sendMessage(msg);
    }
}
