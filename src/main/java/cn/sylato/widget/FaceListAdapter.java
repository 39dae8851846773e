/*
 * Binds registered faces to swipe-menu rows. setData replaces the rows and redraws, and getView
 * fills each row with the face name and a thumbnail loaded through the shared ImageLoader. It then
 * wires the row's delete and modify buttons to listener objects built from this adapter and the
 * row position. The onSwipeListener given to setOnDelListener is only stored here, in a
 * package-visible field.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.bean.FaceResult;
import cn.sylato.ucon.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces registered for a device: picture and name, with delete and modify buttons in the
 * row's swipe menu.
 */
public class FaceListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The process-wide ImageLoader; the library requires it to be initialised before displayImage
     * runs.
     */
    private ImageLoader imageLoader;

    onSwipeListener mOnSwipeListener;

    private List<FaceResult> faceList = new ArrayList<>();

    /**
     * Callbacks for the two swipe-menu actions, each given the row's position in faceList.
     */
    public interface onSwipeListener {
        void onDel(int position);

        void onModify(int position);
    }

    public FaceListAdapter(Context context) {
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the rows; a null list throws at addAll.
     */
    public void setData(List<FaceResult> list) {
        this.faceList.clear();
        this.faceList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnDelListener(onSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }

    @Override
    public int getCount() {
        return faceList.size();
    }

    @Override
    public Object getItem(int position) {
        return faceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_face_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FaceResult face = faceList.get(position);
        holder.nameTv.setText(face.getFaceName());
        // With a URL, the loader fetches the picture or takes it from its cache. Without one, any
        // load still pending for this recycled ImageView is cancelled first, so it cannot land
        // after the default picture is set.
        if (face.getFaceThumburl() != null) {
            imageLoader.displayImage(face.getFaceThumburl(), holder.faceImg);
        } else {
            imageLoader.cancelDisplayTask(holder.faceImg);
            holder.faceImg.setImageResource(R.mipmap.user_default);
        }
        // New listeners on every bind: each holds the row position.
        holder.deleteBtn.setOnClickListener(new FaceDeleteListener(this, position));
        holder.modifyBtn.setOnClickListener(new FaceModifyListener(this, position));
        return convertView;
    }

    /**
     * Holds the four views looked up once per inflated row; the two buttons use the same ids,
     * btnDelete and btnModify, as the family rows.
     */
    final class ViewHolder {
        ImageView faceImg;
        TextView nameTv;
        Button deleteBtn;
        Button modifyBtn;

        ViewHolder(View convertView) {
            faceImg = (ImageView) convertView.findViewById(R.id.face_img);
            nameTv = (TextView) convertView.findViewById(R.id.face_name_tv);
            deleteBtn = (Button) convertView.findViewById(R.id.btnDelete);
            modifyBtn = (Button) convertView.findViewById(R.id.btnModify);
        }
    }
}
