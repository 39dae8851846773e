/*
 * Shows a list of animated GIF resources from DataSource and marks the selected position with a
 * check image. select stores the new position and rebinds, and getView compares each row with it,
 * so at most one row shows the check.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.sylato.ucon.R;

import com.cunoraz.gifview.library.GifView;

public class LedStatusAdapter extends BaseAdapter {
    /**
     * Resource ids passed to GifView.setGifResource. A null array gives an empty list.
     */
    public int[] DataSource;
    /**
     * Selected index. It is 0 by default, so the first row is checked until select is called. A
     * value outside 0 to length − 1 checks no row.
     */
    public int pos;
    private Context context;
    private LayoutInflater mGroupInflater;

    public LedStatusAdapter(Context c, int[] s) {
        context = c;
        mGroupInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DataSource = s;
    }

    public void select(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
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
        // Any failure while binding is printed and swallowed, and the view is still returned.
        try {

            ItemHolder itemHolder;
            if (objview != null) {
                itemHolder = (ItemHolder) objview.getTag();
            } else {
                objview = mGroupInflater.inflate(R.layout.item_led_stauts_list, null);
                itemHolder = new ItemHolder();
                objview.setTag(itemHolder);
                itemHolder.N = (ImageView) objview.findViewById(R.id.item_img);
                itemHolder.TI = (ImageView) objview.findViewById(R.id.item_check);
                itemHolder.gifView = (GifView) objview.findViewById(R.id.item_gif);
            }

            itemHolder.gifView.setGifResource(DataSource[position]);
            if (pos == position) {
                itemHolder.TI.setVisibility(View.VISIBLE);
            } else {
                itemHolder.TI.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objview;
    }

    public class ItemHolder {
        public GifView gifView;
        public ImageView N, TI;
    }
}
