/*
 * Lists share permissions as rows with a label and a checkbox, and keeps the checked permission
 * ids as strings in pList. setData loads the rows and looks up the camera for the given uid, and
 * setPermissionState fills pList from a comma-separated string. getView labels each row from its
 * id, hides rows by position and by the camera's capabilities, and syncs the checkbox with pList.
 * Checkbox changes go to a PermissionCheckedListener for that position. getPermission hands back
 * pList itself.
 */
package cn.sylato.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;

import java.util.ArrayList;
import java.util.List;

public class PermissionListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Permission rows in display order. A row's position decides its checkbox id (position + 1)
     * and which hide rules apply to it.
     */
    private List<ShareJsonBean.SharePermission.Result.Data> permissionLists = new ArrayList<>();
    /**
     * Public and returned as-is by getPermission, so callers see and can change the same list the
     * checkboxes are synced from.
     */
    public List<String> pList = new ArrayList<>();
    private CameraConnection device;
    private String uid;

    public PermissionListAdapter(Context context) {
        mContext = context;
    }

    /**
     * faceTag holds comma-separated permission ids that start at 1; for example "1,3,5" checks
     * positions 0, 2 and 4. pList is set to those ids here. A null faceTag throws on split.
     */
    public void setPermissionState(String faceTag) {
        pList.clear();
        String[] permissions = faceTag.split(",");
        for (String id : permissions) {
            // Empty tokens, such as the middle one in "1,,3", are skipped.
            if (!id.equals("")) pList.add(id);
        }
        Log.d("dev...", "setPermissionState:" + faceTag);

        notifyDataSetChanged();
    }

    public List<String> getPermission() {

        return pList;
    }

    public void setData(List<ShareJsonBean.SharePermission.Result.Data> list, String uid) {
        // The camera is looked up before the rows change. If findDevice returns null, getView
        // skips the capability-based hiding.
        device = DeviceRegistry.findDevice(uid);
        permissionLists.clear();
        permissionLists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return permissionLists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return permissionLists.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_permission_list, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.pre_name_tv);
            viewHolder.statusCheckBox = (CheckBox) convertView.findViewById(R.id.pre_status_checkbox);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int permissionId = permissionLists.get(position).getId();
        // Ids 1 to 6 map to labels. Any other id leaves the label untouched, so a reused row keeps
        // its earlier text.
        switch (permissionId) {
            case 1:
                viewHolder.nameTv.setText(R.string.setting_share_permission_ptz);
                break;
            case 2:
                viewHolder.nameTv.setText(R.string.setting_share_permission_audio);
                break;
            case 3:
                viewHolder.nameTv.setText(R.string.setting_share_permission_playback);
                break;
            case 4:
                viewHolder.nameTv.setText(R.string.setting_share_permission_alarm);
                break;
            case 5:
                viewHolder.nameTv.setText(R.string.setting_share_permission_message);
                break;
            case 6:
                viewHolder.nameTv.setText(R.string.setting_share_permission_lock);
                break;
            default:
                break;
        }

        // Each bind starts visible; the row at position 3 is always hidden.
        viewHolder.itemLayout.setVisibility(View.VISIBLE);
        if (position == 3) {
            viewHolder.itemLayout.setVisibility(View.GONE);
        }

        // When the camera is known, ptz 0 hides position 0 and lock 0 hides position 5. For
        // example, ptz 0 with lock 1 hides positions 0 and 3. These checks go by position, so they
        // match the ptz and lock labels only when rows arrive ordered by id 1 to 6.
        if (device != null) {
            if (device.deviceInfo.ptz == 0 && position == 0) {
                viewHolder.itemLayout.setVisibility(View.GONE);
            }
            if (device.deviceInfo.lock == 0 && position == 5) {
                viewHolder.itemLayout.setVisibility(View.GONE);
            }
        }

        // The box shows whether this row's id (position + 1) is in pList; its listener, for this
        // position, is set afterwards so that binding changes nothing.
        viewHolder.statusCheckBox.setOnCheckedChangeListener(null);
        viewHolder.statusCheckBox.setChecked(pList.contains(String.valueOf(position + 1)));
        viewHolder.statusCheckBox.setOnCheckedChangeListener(new PermissionCheckedListener(this, position));
        return convertView;
    }

    public void setPermission() {
    }

    final class ViewHolder {
        TextView nameTv;
        CheckBox statusCheckBox;
        RelativeLayout itemLayout;
    }
}
