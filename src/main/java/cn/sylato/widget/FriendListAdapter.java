/*
 * Backs a flat list of friends in which each row shows the friend account and a fixed prefix
 * followed by friend_uid. setData replaces the adapter's own list and triggers a rebind. getView
 * reuses rows through a ViewHolder kept in the view's tag. A listener can be stored with
 * setOnDelListener and read back with getOnDelListener.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sylato.bean.json.FriendJsonBean;
import cn.sylato.ucon.R;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FriendJsonBean.Friend> friendLists = new ArrayList<>();
    private onSwipeListener mOnSwipeListener;

    public FriendListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears first so the list holds exactly the given friends, then asks the view to rebind.
     */
    public void setData(List<FriendJsonBean.Friend> list) {
        friendLists.clear();
        friendLists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friendLists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return friendLists.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row; later binds reuse the holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_friend_list_share, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.idTv = (TextView) convertView.findViewById(R.id.id_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        FriendJsonBean.Friend friend = friendLists.get(position);

        viewHolder.nameTv.setText(friend.getFriend_account());
        // Unlike the expandable list, which labels rows with getId, this label uses friend_uid.
        viewHolder.idTv.setText("ACME ID:" + friend.getFriend_uid());
        return convertView;
    }

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(onSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }

    public interface onSwipeListener {
        void onDel(int id);
    }

    final class ViewHolder {
        TextView nameTv;
        TextView idTv;

    }
}
