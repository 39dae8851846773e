/*
 * Shows one row per CameraConnection with the device nickname and a status label. setData copies
 * the given entries into the adapter's own list and refreshes the view, so later changes to the
 * caller's list do not show until setData is called again. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sylato.ucon.R;

import com.cysatec.CameraConnection;

import java.util.ArrayList;
import java.util.List;

public class BoxDeviceListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;

    /**
     * Never replaced, only cleared and refilled, so it is never null; an empty list gives zero
     * rows.
     */
    private List<CameraConnection> deviceList = new ArrayList<>();

    public BoxDeviceListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CameraConnection> deviceList) {
        this.deviceList.clear();
        this.deviceList.addAll(deviceList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_box_list,null);
            holder.nameTv = (TextView)convertView.findViewById(R.id.name_tv);
            holder.statusTv = (TextView)convertView.findViewById(R.id.status_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        CameraConnection cameraConnection = deviceList.get(position);
        // A status above 2 is shown as its raw number, e.g. 5 shows "5"; every status of 2 or
        // below shows the setting_share_added string instead.
        if (cameraConnection.deviceInfo.status > 2)
            holder.statusTv.setText(cameraConnection.deviceInfo.status + "");
        else {
            holder.statusTv.setText(R.string.setting_share_added);
        }
        holder.nameTv.setText(cameraConnection.deviceInfo.nickName);
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the two text views of an inflated row so that a recycled row skips the findViewById
     * lookups.
     */
    final class ViewHolder {

        TextView nameTv;
        TextView statusTv;
    }
}
