/*
 * Grid adapter for image upload slots. Each UploadImage slot shows its bitmap with a remove
 * button, or an upload placeholder with no remove button when it has no bitmap. setData copies a
 * non-null list and refreshes the view, and ignores a null one. The list and both click listeners
 * are public, and getView tags the image and remove views of each cell with its position, so the
 * listeners read the tag to find the slot to fill or clear.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.sylato.bean.UploadImage;
import cn.sylato.ucon.R;

import java.util.ArrayList;
import java.util.List;

public class UploadGridViewAdapter extends BaseAdapter {

	private Context mContext;

	public List<UploadImage> uploadImgs = new ArrayList<UploadImage>();
	public View.OnClickListener uploadOnclick;
	public View.OnClickListener removeOnclick;

	/**
	 * With this constructor both listeners stay null, so the cells get no click listeners.
	 */
	public UploadGridViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public UploadGridViewAdapter(Context mContext, View.OnClickListener uploadOnclick, View.OnClickListener removeOnClick) {
		this.mContext = mContext;
		this.uploadOnclick = uploadOnclick;
		this.removeOnclick = removeOnClick;
	}

	public void setData(List<UploadImage> uploadList) {
		if (uploadList != null) {
			uploadImgs.clear();
			uploadImgs.addAll(uploadList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return uploadImgs.size();
	}

	@Override
	public Object getItem(int position) {
		return uploadImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageHolder holder = null;

		if (convertView == null) {
			holder = new ImageHolder();
			convertView = View.inflate(mContext, R.layout.item_upload_img, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
			holder.removeView = (ImageView) convertView.findViewById(R.id.item_remove);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		// Tags and listeners are reset on every bind because a recycled cell may have belonged to
		// another position.
		holder.imageView.setTag(position);
		holder.removeView.setTag(position);
		holder.imageView.setOnClickListener(uploadOnclick);
		holder.removeView.setOnClickListener(removeOnclick);
		UploadImage img = uploadImgs.get(position);
		// A null entry leaves the recycled cell exactly as it was.
		if (img != null) {
			// an empty slot shows the upload placeholder without a remove button
			if (uploadImgs.get(position).getBitmap() != null) {
				// Clearing the background removes the placeholder an empty slot may have left,
				// just as the other branch clears an old bitmap, so each state fully resets a
				// recycled cell.
				holder.imageView.setBackground(null);
				holder.imageView.setImageBitmap(img.getBitmap());
				holder.removeView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setImageBitmap(null);
				holder.imageView.setBackgroundResource(R.mipmap.upload);
				holder.removeView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Holds a cell's image view and remove button, looked up once at inflation.
	 */
	final class ImageHolder {
		ImageView imageView;
		ImageView removeView;
	}
}
