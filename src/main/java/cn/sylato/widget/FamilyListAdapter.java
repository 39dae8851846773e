/*
 * Binds the account's places to swipe-menu rows. setData replaces the rows, and getView fills each
 * row with the place name and a one-line address joined from three fields. It then attaches new
 * delete and modify click listeners that carry this adapter and the row position. Rows are reused
 * through the ViewHolder kept in each view's tag, and the onSwipeListener from setOnDelListener is
 * only stored, in a package-visible field.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.sylato.bean.LocalInfo;
import cn.sylato.ucon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's families (places): name and address, with delete and modify buttons in the row's
 * swipe menu.
 */
public class FamilyListAdapter extends BaseAdapter {

    private Context mContext;

    onSwipeListener mOnSwipeListener;

    /**
     * The rows shown, read by position; only setData changes the list.
     */
    private List<LocalInfo> familyList = new ArrayList<>();

    public interface onSwipeListener {
        void onDel(int position);

        void onModify(int position);
    }

    public FamilyListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The caller's list is not held, only its elements; a null list throws at addAll.
     */
    public void setData(List<LocalInfo> list) {
        this.familyList.clear();
        this.familyList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnDelListener(onSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }

    @Override
    public int getCount() {
        return familyList.size();
    }

    @Override
    public Object getItem(int position) {
        return familyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_family_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocalInfo family = familyList.get(position);
        holder.nameTv.setText(family.getLocalName());
        // The address line: street, city and province, the empty parts left out.
        StringBuilder address = new StringBuilder();
        // Example: street "12 Elm St", a null city and province "Ontario" give "12 Elm St,
        // Ontario".
        for (String part : new String[]{family.getAddr_1(), family.getCity(), family.getProvince()}) {
            if (part != null && part.length() > 0) {
                // The separator goes only before a second or later part, so no leading or doubled
                // comma appears.
                if (address.length() > 0) {
                    address.append(", ");
                }
                address.append(part);
            }
        }
        // When all three parts are null or empty, the text is set to the empty string, which still
        // clears the old address of a recycled row.
        holder.addressTv.setText(address.toString());
        // The listeners are replaced on every bind, so a recycled row never acts on the position
        // it had before.
        holder.deleteBtn.setOnClickListener(new FamilyDeleteListener(this, position));
        holder.modifyBtn.setOnClickListener(new FamilyModifyListener(this, position));
        return convertView;
    }

    final class ViewHolder {
        TextView nameTv;
        TextView addressTv;
        Button deleteBtn;
        Button modifyBtn;

        ViewHolder(View convertView) {
            nameTv = (TextView) convertView.findViewById(R.id.family_name_tv);
            addressTv = (TextView) convertView.findViewById(R.id.family_address_tv);
            deleteBtn = (Button) convertView.findViewById(R.id.btnDelete);
            modifyBtn = (Button) convertView.findViewById(R.id.btnModify);
        }
    }
}
