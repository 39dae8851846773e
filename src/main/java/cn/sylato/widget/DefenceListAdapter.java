/*
 * A ListView adapter over PirTime.Task entries. Each row shows the task's time ranges, the weekday
 * names from its day bitmask and a checkbox bound to valid. Rows are recycled through ViewHolder
 * tags, and each bind attaches a new DefenceCheckListener that carries the row position, so a
 * toggle reaches onCheckBoxListener with the right index. setData replaces the whole list and
 * redraws it.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sylato.bean.PirTime;
import cn.sylato.ucon.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The schedule tasks of a device (motion detection, or recording when the device sleeps): the
 * time ranges, the weekdays, and a switch that turns the task on or off.
 */
public class DefenceListAdapter extends BaseAdapter {

    private Context mContext;

    /** The device's sleep mode; 1 means the schedule is the recording schedule. */
    private int sleepMode;

    /**
     * Null until setOnCheckListener is called.
     */
    onCheckBoxListener mOnCheckBoxListener;

    /**
     * Owned by the adapter: callers' lists are copied into it, never kept.
     */
    private List<PirTime.Task> taskList = new ArrayList<>();

    public interface onCheckBoxListener {
        void onCheck(int position, boolean check);
    }

    public DefenceListAdapter(Context context, int sleepMode) {
        this.mContext = context;
        this.sleepMode = sleepMode;
    }

    public void setData(List<PirTime.Task> list) {
        // Copying first keeps the call correct even when list is taskList itself, which clear
        // would otherwise empty before addAll. A null list throws.
        List<PirTime.Task> copy = new ArrayList<>(list);
        this.taskList.clear();
        this.taskList.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnCheckListener(onCheckBoxListener listener) {
        this.mOnCheckBoxListener = listener;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_defence_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PirTime.Task task = taskList.get(position);
        StringBuilder times = new StringBuilder();
        // A task with a null timeList shows an empty time text.
        if (task.timeList != null) {
            for (PirTime time : task.timeList) {
                if (times.length() > 0) {
                    times.append("  ");
                }
                // A range from 8:05 to 17:30 shows as 08:05-17:30, and ranges are separated by two
                // spaces.
                times.append(String.format(Locale.ENGLISH, "%02d:%02d-%02d:%02d",
                        time.startHour, time.startMin, time.endHour, time.endMin));
            }
        }
        holder.timeTv.setText(times.toString());
        holder.dayTv.setText(dayNames(task.day));
        // The listener is removed while the stored state is shown, so binding reports no toggle.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only valid == 1 is shown as checked. Every other value shows unchecked.
        holder.checkBox.setChecked(task.valid == 1);
        // A new listener is attached on each bind because a recycled row can now stand for a
        // different position.
        holder.checkBox.setOnCheckedChangeListener(new DefenceCheckListener(this, position));
        return convertView;
    }

    /**
     * The weekdays of a day mask, bit 0 Sunday to bit 6 Saturday, in the phone's language.
     */
    private static String dayNames(int day) {
        // getShortWeekdays holds Sunday to Saturday at 1 to 7, with nothing useful at 0. A mask of
        // 0x41 (bits 0 and 6) gives "Sun Sat" in English.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder text = new StringBuilder();
        // Only bits 0 to 6 are read, so higher bits in day are ignored.
        for (int bit = 0; bit < 7; bit++) {
            // The shift binds tighter than &, so this tests bit number bit of day.
            if ((day >> bit & 1) == 1) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                // DateFormatSymbols counts Sunday as 1.
                text.append(names[bit + 1]);
            }
        }
        return text.toString();
    }

    final class ViewHolder {
        TextView timeTv;
        TextView dayTv;
        CheckBox checkBox;

        /**
         * The views are looked up once per inflated row and reused on later binds.
         */
        ViewHolder(View convertView) {
            timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            dayTv = (TextView) convertView.findViewById(R.id.day_tv);
            checkBox = (CheckBox) convertView.findViewById(R.id.check_cb);
        }
    }
}
