/*
 * A ListView adapter that lists CameraConnection entries by their deviceInfo.nickName and reuses
 * the name TextView stored as each row's tag. setData replaces the contents with the given list's
 * elements and triggers a redraw.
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

/**
 * The device picker of the cloud list: one name per row.
 */
public class DeviceSelAdapter extends BaseAdapter {

    private Context mContext;

    private List<CameraConnection> deviceList = new ArrayList<>();

    public DeviceSelAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CameraConnection> list) {
        // The list is not copied before clear, so passing deviceList itself would leave the
        // adapter empty.
        this.deviceList.clear();
        this.deviceList.addAll(list);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_device_sel, null);
            nameTv = (TextView) convertView.findViewById(R.id.device_name_tv);
            // The TextView itself serves as the tag, so recycled rows skip findViewById.
            convertView.setTag(nameTv);
        } else {
            nameTv = (TextView) convertView.getTag();
        }
        // The name is read on every bind, so a rename shows after the next notifyDataSetChanged.
        nameTv.setText(deviceList.get(position).deviceInfo.nickName);
        return convertView;
    }
}
