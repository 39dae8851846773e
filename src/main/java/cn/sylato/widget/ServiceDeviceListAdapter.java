/*
 * List adapter that shows one row per device service record. setData copies the given list into
 * its own backing list and refreshes the view, and getView fills each row through a cached view
 * holder with the device name and the cloud storage status. The name appears only when
 * DeviceRegistry finds the record's uid; otherwise the row shows empty text. getLastSnap builds
 * the path of a device's last snapshot JPEG on external storage and hands it to getLoacalBitmap,
 * which decodes the file into a Bitmap.
 */
package cn.sylato.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.bean.DeviceInfo;
import cn.sylato.bean.json.DeviceServiceJsonBean;
import cn.sylato.ucon.R;
import com.cysatec.cache.DeviceRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ServiceDeviceListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Owned copy of the rows; it changes only through setData, so later edits to the caller's list
	 * don't reach the view.
	 */
	private List<DeviceServiceJsonBean.Data.SList> serviceInfoList = new ArrayList<DeviceServiceJsonBean.Data.SList>();

	public String DATE_TO_STRING_DETAIAL_PATTERN = "HHmm";

	public ServiceDeviceListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Clears and refills the backing list, then notifies the list view to redraw; deviceList must
	 * not be null, since addAll throws on null after the old rows are already cleared.
	 */
	public void setData(List<DeviceServiceJsonBean.Data.SList> deviceList) {
		serviceInfoList.clear();
		serviceInfoList.addAll(deviceList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return serviceInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceHolder holder = null;

		// A layout is inflated only when the list has no row to recycle; the holder is kept in the
		// view's tag so reused rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new DeviceHolder();
			convertView = View.inflate(mContext, R.layout.item_service_status, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.device_name_tv);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_img);
			holder.ucloudStatusText = (TextView) convertView.findViewById(R.id.ucloud_status_tv);
			holder.alexaStatusText = (TextView) convertView.findViewById(R.id.alexa_status_tv);
			holder.faceStatusText = (TextView) convertView.findViewById(R.id.face_status_tv);
			convertView.setTag(holder);
		} else {
			holder = (DeviceHolder) convertView.getTag();
		}
		DeviceServiceJsonBean.Data.SList serviceInfo = serviceInfoList.get(position);
		// only show the name of devices known locally
		if (DeviceRegistry.findDevice(serviceInfo.getUid()) != null) {
			String nickName = serviceInfo.getName();
			holder.nameText.setText(nickName);
		} else {
			// A recycled row may still show the name of the device it last displayed, so unknown
			// devices get their text cleared explicitly.
			holder.nameText.setText("");
		}
		DeviceServiceJsonBean.Data.SList.Service.UCloud uCloud = serviceInfo.getService().getUcloud();
		// A non-null note marks the cloud service as active: the status text is built from the
		// my_cloud_device_state format, with the cloud save label and the service end value as its
		// two arguments, and shown in yellow.
		if (uCloud.getNote() != null) {
			String unDateStr = String.format(mContext.getString(R.string.my_cloud_device_state), mContext.getString(R.string.my_cloud_save), uCloud.getService_end());
			holder.ucloudStatusText.setText(unDateStr);
			holder.ucloudStatusText.setTextColor(mContext.getResources().getColor(R.color.yellow));
		} else {
			holder.ucloudStatusText.setText(R.string.my_cloud_save_unopen);
		}

		return convertView;
	}

	/**
	 * Holds the child views looked up once at inflation and reused on every bind of that row.
	 */
	final class DeviceHolder {
		TextView nameText;

		ImageView thumbnail;
		TextView ucloudStatusText;
		TextView faceStatusText;
		TextView alexaStatusText;

	}

	/**
	 * Builds the path <external storage>/LastSnapshot/<UID>/<UID>.jpg; for a UID of "ABC" that is
	 * .../LastSnapshot/ABC/ABC.jpg. Returns null when the file is missing or when any exception is
	 * thrown while loading it.
	 */
	public Bitmap getLastSnap(DeviceInfo deviceInfo) {
		Bitmap lastBitmap = null;

		try {
			File snapshot = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/" + deviceInfo.UID + "/" + deviceInfo.UID + ".jpg");

			if (snapshot.exists()) {
				Log.i("images", "snapshot is not null");
				Log.i("images", "snapshot:" + snapshot.getAbsoluteFile());
				String url = snapshot.getAbsoluteFile() + "";
				Log.i("images", "snapshot url:" + url);
				lastBitmap = getLoacalBitmap(url);
				Log.i("images", "lastbitmap====" + lastBitmap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return lastBitmap;
	}

	/**
	 * Opens the file at the given path and decodes it with BitmapFactory. Returns null when the
	 * file can't be opened, and decodeStream itself returns null for data it can't decode.
	 */
	public Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

}
