/*
 * Shows a list of strings and marks the entry equal to name with an image, so the list works as a
 * single-choice picker. Rows are inflated once, their views are cached in an ItemHolder on the
 * tag, and the rows are refilled on each bind.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.ucon.R;

public class SelectListAdapter extends BaseAdapter {
    private Context context;
    public String[] DataSource;
    private LayoutInflater mGroupInflater;
    /**
     * The marked entry, compared with equals. If several entries equal it, each is marked; if none
     * does, no row is.
     */
    public String name;

    public SelectListAdapter(Context c, String[] s,String name) {
        context = c;
        this.name=name;
        mGroupInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DataSource = s;
    }



    @Override
    public int getCount() {
        return DataSource != null ? DataSource.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View objview, ViewGroup parent) {
        // Errors while binding are printed and swallowed, and the view is returned as far as it
        // got.
        try {

            ItemHolder itemHolder;
            if (objview != null) {
                itemHolder = (ItemHolder) objview.getTag();
            } else {
                objview = mGroupInflater.inflate(R.layout.item_select_list, null);
                itemHolder = new ItemHolder();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. They are set here
                // because the row was inflated without a parent, so the layout's own params were
                // dropped.
                objview.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                objview.setTag(itemHolder);
                itemHolder.N = (TextView) objview.findViewById(R.id.item_text);
                itemHolder.TI = (ImageView) objview.findViewById(R.id.item_img);
            }

            if(name.equals(DataSource[position])){
                itemHolder.TI.setVisibility(View.VISIBLE);
            }else {
                itemHolder.TI.setVisibility(View.GONE);

            }
            itemHolder.N.setText(DataSource[position]);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return objview;
    }

    public class ItemHolder {
        public TextView N;
        public ImageView TI;

    }
}
