/*
 * Backs a two-level expandable list: each group is a friend from friendLists, and each child is
 * one of that friend's share_devices. setData replaces the whole list and asks the view to rebind,
 * and the count and lookup methods then read that list by position. Each group or child view is
 * inflated once, its views are cached in a holder kept in the view's tag, and the row is refilled
 * on every bind, so any state set for one item must be reset for the next. Click handlers are new
 * listener objects that carry this adapter and the item's position or ids. Callers register an
 * onSwipeListener through setOnDelListener.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylato.bean.json.FriendJsonBean;
import cn.sylato.ucon.R;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class FriendExpandListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The adapter's own list. setData copies the entries into it, so adding to or removing from
     * the caller's list has no effect until setData runs again.
     */
    private List<FriendJsonBean.Friend> friendLists = new ArrayList<>();
    /**
     * Package-visible callback stored by setOnDelListener; it is null until set.
     */
    onSwipeListener mOnSwipeListener;

    public FriendExpandListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears before adding so the list holds exactly the given friends, then notifies so every
     * group is rebound. A null list throws from addAll after the old entries are already gone.
     */
    public void setData(List<FriendJsonBean.Friend> list) {
        friendLists.clear();
        friendLists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return friendLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Positions outside friendLists yield 0 children; the exception's stack trace is printed
        // and the exception is swallowed.
        try {
            return friendLists.get(groupPosition).getShare_devices().size();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return friendLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return friendLists.get(groupPosition).getShare_devices().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupHolder;

        if (convertView == null) {
            // Inflates only when no recycled view is offered. The holder looks up the child views
            // once and rides on the tag for later binds.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_list_title, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        groupHolder.nameTv.setText(friendLists.get(groupPosition).getFriend_account());
        // Every bind installs a new listener bound to this position, replacing the one left by the
        // row's previous item.
        groupHolder.rootLayout.setOnClickListener(new FriendExpandListener(this, groupPosition));
        int friendId = friendLists.get(groupPosition).getId();
        // friendId and friendUid hold the same value from getId. The first goes into the label and
        // the second, as a final copy, into the verify listeners.
        final int friendUid = friendLists.get(groupPosition).getId();

        groupHolder.idTv.setText("ACME ID:" + friendId);

        // Status 0 shows the verify row; any other status hides it.
        if (friendLists.get(groupPosition).getStatus() == 0) {
            groupHolder.verifyLayout.setVisibility(View.VISIBLE);
            // When is_orig is 0, the accept and reject buttons get listeners and the accept text
            // is restored from the layout's original. Otherwise both listeners are removed and the
            // accept text becomes verify_status_no. Both paths reset the buttons because a holder
            // is reused across friends.
            if (friendLists.get(groupPosition).getIs_orig() == 0) {
                groupHolder.verifyYesTv.setText(groupHolder.verifyYesText);
                groupHolder.verifyYesTv.setOnClickListener(new FriendVerifyAcceptListener(this, friendUid));
                groupHolder.verifyNoTv.setOnClickListener(new FriendVerifyRejectListener(this, friendUid));
            } else {
                groupHolder.verifyYesTv.setOnClickListener(null);
                groupHolder.verifyNoTv.setOnClickListener(null);
                groupHolder.verifyYesTv.setText(R.string.verify_status_no);
            }

        } else {
            groupHolder.verifyLayout.setVisibility(View.GONE);
        }
        // The delete listener carries the group position, not the friend id.
        groupHolder.deleteBtn.setOnClickListener(new FriendDeleteListener(this, groupPosition));

        // The arrow is set from isExpanded on each bind, since a recycled group view may still
        // show the other state.
        if (isExpanded) {
            groupHolder.arrowImg.setBackgroundResource(R.mipmap.arrow_up);
        } else {
            groupHolder.arrowImg.setBackgroundResource(R.mipmap.arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder childHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_list_details, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // Device fields come from the entry at childPosition in the group friend's share_devices;
        // only the friend account comes from the group itself.
        final int isOrig = friendLists.get(groupPosition).getShare_devices().get(childPosition).getIs_orig();
        int status = friendLists.get(groupPosition).getShare_devices().get(childPosition).getStatus();
        String deviceName = friendLists.get(groupPosition).getShare_devices().get(childPosition).getName();
        final String friendName = friendLists.get(groupPosition).getFriend_account();
        final int deviceId = friendLists.get(groupPosition).getShare_devices().get(childPosition).getId();
        final String uid = friendLists.get(groupPosition).getShare_devices().get(childPosition).getDevice_uid();
        final String shareCode = friendLists.get(groupPosition).getShare_devices().get(childPosition).getUuid();

        // All four share actions get listeners on every bind, whichever layout ends up visible, so
        // hidden buttons still carry the current device's data.
        childHolder.shareOutCancelTv.setOnClickListener(new FriendCancelListener(this, friendName, uid));
        childHolder.sharePermissionTv.setOnClickListener(new FriendPermissionListener(this, deviceId, uid));
        childHolder.shareInCancelTv.setOnClickListener(new ShareVerifyRejectListener(this, shareCode));
        childHolder.shareInAcceptTv.setOnClickListener(new ShareVerifyAcceptListener(this, shareCode));

        // When is_orig is 1, the row shows the share-out controls with the share_out icon. Any
        // other value uses the share_in icon and picks between pending and accepted by status.
        // Each branch sets all three visibilities, so a reused row keeps none of its old state.
        if (isOrig == 1) {
            childHolder.shareOutLayout.setVisibility(View.VISIBLE);
            childHolder.shareInLayout.setVisibility(View.GONE);
            String myDeviceName = String.format(mContext.getString(R.string.setting_shared_out), deviceName);
            childHolder.deviceNameTv.setText(deviceName);
            childHolder.shareIcon.setBackgroundResource(R.mipmap.share_out);
            childHolder.shareInAcceptedTv.setVisibility(View.GONE);
        } else {
            String myDeviceName = String.format(mContext.getString(R.string.setting_shared_in), deviceName);
            childHolder.deviceNameTv.setText(deviceName);
            childHolder.shareIcon.setBackgroundResource(R.mipmap.share_in);
            if (status == 0) {
                //待审核

                childHolder.shareOutLayout.setVisibility(View.GONE);
                childHolder.shareInLayout.setVisibility(View.VISIBLE);
                childHolder.shareInAcceptedTv.setVisibility(View.GONE);

            } else {
                //已接受
                childHolder.shareOutLayout.setVisibility(View.GONE);
                childHolder.shareInLayout.setVisibility(View.GONE);
                childHolder.shareInAcceptedTv.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(onSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }

    /**
     * A host implements this interface and passes it to setOnDelListener; the adapter itself only
     * stores and returns it.
     */
    public interface onSwipeListener {

        void onCancel(String nickName, String friendAccount);

        void onDel(int id);

        void onExpand(int id);

        void onPer(int shareId, String uid);

        void onVerifyFriend(String friendName, int friendId);

        void onVerifyShare(String uid, int deviceId);

    }

    /**
     * Caches one group row's views; it is built once per inflated view and kept in that view's
     * tag.
     */
    final class GroupHolder {
        View itemView;
        TextView nameTv;
        TextView idTv;
        ImageView arrowImg;
        Button deleteBtn;
        SwipeMenuLayout swipeLayout;
        RelativeLayout rootLayout;
        TextView verifyYesTv;
        TextView verifyNoTv;
        LinearLayout verifyLayout;
        /**
         * The accept text as first inflated from the layout. It is kept so a reused row can
         * restore it after verify_status_no has replaced it.
         */
        CharSequence verifyYesText;

        public GroupHolder(View view) {

            itemView = view;
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            idTv = (TextView) view.findViewById(R.id.id_tv);
            deleteBtn = (Button) view.findViewById(R.id.delete_btn);
            arrowImg = (ImageView) view.findViewById(R.id.arrow_img);
            swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.sm_layout);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
            verifyYesTv = (TextView) view.findViewById(R.id.friend_verify_yes_tv);
            verifyNoTv = (TextView) view.findViewById(R.id.friend_verify_no_tv);
            verifyLayout = (LinearLayout) view.findViewById(R.id.friend_verify_ll);
            verifyYesText = verifyYesTv.getText();
        }
    }

    /**
     * Caches one child row's views, found once when the row is inflated.
     */
    final class ChildHolder {
        LinearLayout shareOutLayout;
        LinearLayout shareInLayout;
        TextView sharePermissionTv;
        TextView shareOutCancelTv;
        TextView shareInAcceptTv;
        TextView shareInAcceptedTv;
        TextView shareInCancelTv;
        TextView deviceNameTv;
        ImageView shareIcon;

        public ChildHolder(View view) {
            sharePermissionTv = (TextView) view.findViewById(R.id.share_out_permission_tv);
            deviceNameTv = (TextView) view.findViewById(R.id.device_name_tv);
            shareOutLayout = (LinearLayout) view.findViewById(R.id.share_out_ll);
            shareInLayout = (LinearLayout) view.findViewById(R.id.share_in_ll);
            shareInAcceptedTv = (TextView) view.findViewById(R.id.share_in_accepted_tv);
            shareInAcceptTv = (TextView) view.findViewById(R.id.share_in_accept_tv);
            shareInCancelTv = (TextView) view.findViewById(R.id.share_in_cancel_tv);
            shareIcon = (ImageView) view.findViewById(R.id.share_icon);
            shareOutCancelTv = (TextView) view.findViewById(R.id.share_out_cancel_tv);
        }
    }

}
