/*
 * Binds face-recognition service entries to list rows. setData swaps in a fresh copy of the
 * entries and asks the list to redraw. getView fills a new or recycled row with a device name and
 * the service start text. The name comes from the local device registry when the entry's UID is
 * found there, and from the server entry otherwise.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sylato.bean.json.DeviceServiceJsonBean;
import cn.sylato.ucon.R;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices offered for face recognition: name, and the day the service started where it
 * runs.
 */
public class FaceDeviceListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The adapter's own list, filled only by setData; getCount, getItem and getView all read it by
     * position.
     */
    private List<DeviceServiceJsonBean.Data.SList> serviceList = new ArrayList<>();

    public FaceDeviceListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the list, so the caller may pass the list it keeps refilling.
     */
    public void setData(List<DeviceServiceJsonBean.Data.SList> list) {
        // Taking the copy before clear keeps the entries even when list is serviceList itself;
        // clearing first would empty both and leave the adapter with nothing.
        List<DeviceServiceJsonBean.Data.SList> copy = new ArrayList<>(list);
        this.serviceList.clear();
        this.serviceList.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after each setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and keeps its ViewHolder in its tag, so a recycled row skips
        // the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_face_device_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceServiceJsonBean.Data.SList service = serviceList.get(position);
        // The local nickname wins over the server's name.
        CameraConnection device = DeviceRegistry.findDevice(service.getUid());
        holder.nameTv.setText(device != null ? device.deviceInfo.nickName : service.getName());
        String start = null;
        if (service.getService() != null && service.getService().getFaceID() != null) {
            start = service.getService().getFaceID().getService_start();
        }
        // Both branches set visibility because a recycled row keeps its old state; for example, a
        // row that showed a date and is rebound to an entry without FaceID must be hidden again.
        if (start == null) {
            holder.statusTv.setVisibility(View.GONE);
        } else {
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.statusTv.setText(start);
        }
        return convertView;
    }

    final class ViewHolder {
        TextView nameTv;
        TextView statusTv;

        ViewHolder(View convertView) {
            nameTv = (TextView) convertView.findViewById(R.id.device_name_tv);
            statusTv = (TextView) convertView.findViewById(R.id.service_status_tv);
        }
    }
}
