/*
 * List adapter for Wi-Fi entries. setData replaces the internal list and refreshes, and getView
 * inflates or reuses a row and fills in its SSID, a signal icon and a status label. currentWifi
 * turns the signal value into an index into wiFiViewRec.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.bean.WifiInfo;
import cn.sylato.ucon.R;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The adapter keeps its own list, so later changes to the caller's list don't show until
	 * setData runs again.
	 */
	private List<WifiInfo> wifiInfos = new ArrayList<>();
	/**
	 * Order must match currentWifi: index 0 for signals at or below -70, 3 for above -50, and 4
	 * (transparent) for non-negative values.
	 */
	private int[] wiFiViewRec = {R.mipmap.wifi_00, R.mipmap.wifi_01, R.mipmap.wifi_02, R.mipmap.wifi_03, R.mipmap.full_transparent};

	public WifiListAdapter(Context context) {
		this.mContext = context;
	}


	/**
	 * Clearing before addAll makes each call a full replacement; an empty list leaves the view
	 * with no rows.
	 */
	public void setData(List<WifiInfo> data) {
		wifiInfos.clear();
		wifiInfos.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wifiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return wifiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	final class WifiViewHolder {

		TextView ssidView;
		ImageView rssiView;
		TextView statusView;

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiViewHolder viewHolder;

		// A null convertView means there is no reused row, so one is inflated and its holder
		// stored in the tag; otherwise the holder is read back from the tag.
		if (convertView == null) {
			viewHolder = new WifiViewHolder();
			convertView = View.inflate(mContext, R.layout.item_wifi_list, null);
			viewHolder.ssidView = (TextView) convertView.findViewById(R.id.ssid_tv);
			viewHolder.rssiView = (ImageView) convertView.findViewById(R.id.rssi_iv);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.status_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WifiViewHolder) convertView.getTag();
		}

		WifiInfo wifiInfo = wifiInfos.get(position);

		viewHolder.ssidView.setText(wifiInfo.ssid);
		// Example: rssi -55 fails > -50 but passes > -60, so index 2 is used; rssi -80 falls
		// through to index 0.
		viewHolder.rssiView.setBackgroundResource(wiFiViewRec[currentWifi(wifiInfo.rssi)]);
		// The label shows only when valid equals 2; both branches set visibility because a reused
		// row keeps its previous state.
		if (wifiInfo.valid == 2) {
			viewHolder.statusView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.statusView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Maps the signal strength to an index into wiFiViewRec;
	 * non-negative values select the transparent icon.
	 */
	private int currentWifi(int signal) {
		if (signal < 0) {
			// Bounds are exclusive: exactly -50 gives 2 and exactly -70 gives 0.
			if (signal > -50)
				return 3;
			else if (signal > -60)
				return 2;
			else if (signal > -70)
				return 1;
			else
				return 0;
		} else
			return 4;
	}

}
