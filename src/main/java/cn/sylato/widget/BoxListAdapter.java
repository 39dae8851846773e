/*
 * Backs an expandable list in which each group is a box CameraConnection and its children are the
 * entries of that box's boxBells list. A group row shows the box nickname and wires its whole row,
 * delete button and setting button to listener objects that receive this adapter and the group
 * position. A child row looks up its bell uid in the device database to choose a name and an
 * online or offline label, and loads a last-snapshot image from external storage through the
 * shared ImageLoader. The one callback object is kept in a package-visible field with a getter, so
 * listener classes handed this adapter can reach it.
 */
package cn.sylato.widget;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylato.ucon.R;

import com.cysatec.CameraConnection;
import com.cysatec.database.DeviceDatabase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BoxListAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    private ImageLoader imageLoader;

    private DeviceDatabase deviceDB;

    /**
     * Stays null until setOnDelListener is called.
     */
    onSwipeListener mOnSwipeListener;

    /**
     * Callbacks keyed by position for the row actions: open settings, delete a box, expand, show a
     * tip with a type code, and delete a bell.
     */
    public interface onSwipeListener {
        void onSetting(int position);

        void onDelBox(int position);

        void onExpand(int position);

        void onTip(int position, int type);

        void onDel(int position);
    }

    private List<CameraConnection> boxList = new ArrayList<>();

    /**
     * Clearing the shared ImageLoader's memory and disk caches on construction makes snapshots
     * that were rewritten under the same file URI load again from disk instead of from cache.
     */
    public BoxListAdapter(Context context) {
        this.mContext = context;
        deviceDB = new DeviceDatabase(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }

    public void setData(List<CameraConnection> showList) {
        this.boxList.clear();
        this.boxList.addAll(showList);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return boxList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only IndexOutOfBoundsException is caught, so a group position past the end reports 0
        // children.
        try {
            return boxList.get(groupPosition).boxBells.size();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return boxList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No bounds check here: an out-of-range group or child position throws.
        return boxList.get(groupPosition).boxBells.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the child position alone, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_box_list_title, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.nameTv.setText(boxList.get(groupPosition).deviceInfo.nickName);
        // Listeners are created on every bind because a recycled row may have shown another group,
        // and each listener carries the position it reports.
        groupViewHolder.rootLayout.setOnClickListener(new BoxExpandListener(this, groupPosition));
        groupViewHolder.deleteBtn.setOnClickListener(new BoxDeleteBoxListener(this, groupPosition));
        groupViewHolder.settingBtn
                .setOnClickListener(new BoxSettingListener(this, groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_box_list_details, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // All child binding is inside one catch, so an exception part way through leaves the rest
        // of the row as the recycled view last showed it.
        try {
            String bellUID = boxList.get(groupPosition).boxBells.get(childPosition).bellUid;
            // A fresh DeviceDatabase is opened for each bound child; a null result means the uid
            // is not a known device.
            CameraConnection cameraConnection = new DeviceDatabase(mContext).getDevice(bellUID);
            String bellName = bellUID;
            int status = boxList.get(groupPosition).boxBells.get(childPosition).state;
            // This delete listener receives only the child position, not the group. It is replaced
            // just below by a tip listener whenever the bell is unknown or its state is -1 or
            // above 3.
            childViewHolder.deleteIv.setOnClickListener(new BoxDeleteListener(this, childPosition));
            // Unknown devices and states -1 or above 3 hide the status label and keep the raw uid
            // as the shown name. Otherwise the nickname is shown and state 0 reads offline, while
            // 1 to 3 read online; e.g. state 2 with a known device shows its nickname and the
            // online string.
            if (cameraConnection == null || status == -1 || status > 3) {
                childViewHolder.statusTv.setVisibility(View.GONE);
                childViewHolder.deleteIv.setOnClickListener(new BoxTipListener(this,
                        groupPosition, childPosition));
            } else {
                bellName = cameraConnection.deviceInfo.nickName;
                childViewHolder.statusTv.setVisibility(View.VISIBLE);
                if (status == 0) {
                    childViewHolder.statusTv.setText(R.string.status_offline);
                } else {
                    childViewHolder.statusTv.setText(R.string.status_online);
                }
                // A resource id of 0 removes any background the recycled label had.
                childViewHolder.statusTv.setBackgroundResource(0);
            }

            // A child with no uid shows the add layout in place of the device details.
            if (bellUID == null) {
                childViewHolder.addRl.setVisibility(View.VISIBLE);
                childViewHolder.deviceInfoRl.setVisibility(View.GONE);
            } else {
                childViewHolder.addRl.setVisibility(View.GONE);
                childViewHolder.deviceInfoRl.setVisibility(View.VISIBLE);
            }

            // Builds a file URI under external storage of the form LastSnapshot/<uid>/<uid>.jpg;
            // e.g. uid "X" gives .../LastSnapshot/X/X.jpg.
            String uri = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/"
                    + bellUID + "/" + bellUID + ".jpg";
            childViewHolder.thumbnailImg.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(uri, childViewHolder.thumbnailImg);
            childViewHolder.nameTv.setText(bellName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Despite the Del in the names, these get and set the single onSwipeListener, whose interface
     * covers all five row actions.
     */
    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(onSwipeListener mOnBoxDelListener) {
        this.mOnSwipeListener = mOnBoxDelListener;
    }

    /**
     * Looks up the group row's views once, when the row is first inflated.
     */
    final class GroupViewHolder {
        ImageView settingBtn;
        ImageView deleteBtn;
        TextView nameTv;
        ImageView arrowImg;
        RelativeLayout rootLayout;
        View rootView;

        public GroupViewHolder(View convertView) {
            this.rootView = convertView;
            this.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            this.settingBtn = (ImageView) convertView.findViewById(R.id.setting_btn);
            this.arrowImg = (ImageView) convertView.findViewById(R.id.arrow_img);
            this.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            deleteBtn = (ImageView) convertView.findViewById(R.id.delete_btn);
        }
    }


    /**
     * The view at cameraListItemThumbnail is cast to RecycleImageView, so the layout must declare
     * that type there or building the holder throws ClassCastException.
     */
    final class ChildViewHolder {
        RecycleImageView thumbnailImg;
        TextView nameTv;
        TextView addTv;
        RelativeLayout addRl;
        RelativeLayout deviceInfoRl;
        ImageView deleteIv;
        TextView statusTv;

        public ChildViewHolder(View convertView) {
            this.thumbnailImg = (RecycleImageView) convertView.findViewById(R.id.cameraListItemThumbnail);
            this.nameTv = (TextView) convertView.findViewById(R.id.device_name_tv);
            this.addTv = (TextView) convertView.findViewById(R.id.add_tv);
            this.addRl = (RelativeLayout) convertView.findViewById(R.id.add_rl);
            this.deviceInfoRl = (RelativeLayout) convertView.findViewById(R.id.device_info_rl);
            this.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
            this.deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);
        }
    }
}
