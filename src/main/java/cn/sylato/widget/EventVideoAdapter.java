/*
 * A ListView adapter that pairs each EventResult with an entry in progressList. setData rebuilds
 * both lists together, and both are indexed by row position. Each bind picks one of three states:
 * downloading (progress bar), saved (flag, no button) or downloadable (button, shown only when a
 * download listener exists). The download button's clicks go to the shared downloadListener with
 * the row position as the button's tag, while a row click goes through a per-row
 * EventVideoClickListener. The device name comes from the fixed device when one was given, and
 * otherwise from each event.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylato.bean.EventResult;
import cn.sylato.ucon.R;

import com.cysatec.CameraConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * The events recorded on a device's SD card: thumbnail, time and device name, with a download
 * button whose tag holds the row position and a progress bar while the video downloads.
 */
public class EventVideoAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * May be null, in which case each row shows its own event's device name.
     */
    private CameraConnection device;

    /**
     * Null until setOnDelListener is called.
     */
    onSwipeListener mOnSwipeListener;

    private View.OnClickListener downloadListener;

    private List<EventResult> eventList = new ArrayList<>();

    /** Download progress per row in percent; -1 when the row is not downloading. */
    private List<Integer> progressList = new ArrayList<>();

    public interface onSwipeListener {
        void onDel(int position);

        void onItemClick(int position);
    }

    public EventVideoAdapter(Context context, CameraConnection device) {
        this.mContext = context;
        this.device = device;
    }

    /**
     * A null downloadListener keeps the one set before (a refresh of thumbnails or download
     * flags); with none set yet the download buttons are hidden.
     */
    public void setData(List<EventResult> list, View.OnClickListener downloadListener) {
        // list is not copied before clear, so passing eventList itself would leave the adapter
        // empty.
        this.eventList.clear();
        this.eventList.addAll(list);
        if (downloadListener != null) {
            this.downloadListener = downloadListener;
        }
        // Every row is reset to -1, so any download progress shown before is dropped, and
        // afterwards both lists have the same size.
        this.progressList.clear();
        for (int i = 0; i < list.size(); i++) {
            progressList.add(-1);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the download progress of a row; done marks the file as saved and ends the progress.
     */
    public void setDownloadProgress(int position, int progress, boolean done) {
        // A position outside the list, for example after setData shrank it during a download, is
        // ignored.
        if (position < 0 || position >= progressList.size()) {
            return;
        }
        // When done is true, -1 is stored whatever progress says: (2, 100, true) hides row 2's bar
        // and marks it saved, while (2, 40, false) shows 40%.
        progressList.set(position, done ? -1 : progress);
        if (done) {
            eventList.get(position).setExist(true);
        }
        notifyDataSetChanged();
    }

    public void setOnDelListener(onSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_event_video, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventResult event = eventList.get(position);
        // The image is cleared when there is no thumbnail, so a recycled row never keeps another
        // event's picture.
        if (event.getThumbnail() != null) {
            holder.thumbnailImg.setImageBitmap(event.getThumbnail());
        } else {
            holder.thumbnailImg.setImageBitmap(null);
        }
        holder.timeTxt.setText(event.getDisplayTime());
        holder.deviceNameTv.setText(device != null ? device.deviceInfo.nickName : event.getDevName());
        int progress = progressList.get(position);
        // 0 already counts as downloading, so a download that has just started shows an empty bar.
        if (progress >= 0) {
            holder.downloadProgressBar.setVisibility(View.VISIBLE);
            holder.downloadProgressBar.setProgress(progress);
            holder.downloadBtn.setVisibility(View.GONE);
        } else {
            holder.downloadProgressBar.setVisibility(View.GONE);
            holder.downloadBtn.setVisibility(downloadListener == null ? View.GONE : View.VISIBLE);
        }
        // A saved video shows the flag instead of the download button.
        holder.downloadFlagIv.setVisibility(event.isExist() ? View.VISIBLE : View.GONE);
        // This overrides the button visibility chosen above, so a saved video never shows the
        // download button.
        if (event.isExist()) {
            holder.downloadBtn.setVisibility(View.GONE);
        }
        // The tag is set again on every bind because a recycled button can move to another
        // position.
        holder.downloadBtn.setTag(position);
        holder.downloadBtn.setOnClickListener(downloadListener);
        // A new listener is attached on each bind so that it carries the row's current position.
        holder.itemLayout.setOnClickListener(new EventVideoClickListener(this, position));
        return convertView;
    }

    final class ViewHolder {
        ImageView thumbnailImg;
        TextView timeTxt;
        TextView deviceNameTv;
        ImageView downloadBtn;
        ImageView downloadFlagIv;
        ProgressBar downloadProgressBar;
        RelativeLayout itemLayout;

        /**
         * The views are looked up once per inflated row and kept for recycled binds.
         */
        ViewHolder(View convertView) {
            thumbnailImg = (ImageView) convertView.findViewById(R.id.thumbnail_img);
            timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
            deviceNameTv = (TextView) convertView.findViewById(R.id.device_name_tv);
            downloadBtn = (ImageView) convertView.findViewById(R.id.download_btn);
            downloadFlagIv = (ImageView) convertView.findViewById(R.id.download_flag_iv);
            downloadProgressBar = (ProgressBar) convertView.findViewById(R.id.download_progress_bar);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
        }
    }
}
