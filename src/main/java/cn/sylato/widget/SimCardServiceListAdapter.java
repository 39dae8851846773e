/*
 * List adapter for a single-choice list of SIM card data packages. setData keeps a reference to
 * the given list rather than a copy, marks position 0 as selected and every other position as
 * unselected in statusHashMap, and refreshes the view. getView shows each package's name and its
 * price after ￥, with a check image chosen from statusHashMap. That map is public and keyed by
 * position.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.bean.json.Card4GPackages;
import cn.sylato.ucon.R;

import java.util.HashMap;
import java.util.List;

public class SimCardServiceListAdapter extends BaseAdapter {

	private Context mContext;

	private List<Card4GPackages.Resp.DataBean.PackagesBean> serviceLists;

	/**
	 * Maps a row position to whether that package is selected; it is rebuilt on every setData
	 * call.
	 */
	public HashMap<Integer, Boolean> statusHashMap;

	public SimCardServiceListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<Card4GPackages.Resp.DataBean.PackagesBean> packageBeans) {
		// With a null list the map is still replaced by an empty one, but the old list stays in
		// place and no refresh is sent.
		statusHashMap = new HashMap<>();
		if (packageBeans != null) {
			this.serviceLists = packageBeans;
			// the first package is selected by default
			for (int i = 0; i < serviceLists.size(); i++) {
				if (i == 0)
					statusHashMap.put(i, true);
				else
					statusHashMap.put(i, false);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The count is 0 until setData has received a non-null list.
		return serviceLists != null ? serviceLists.size() : 0;
	}

	@Override
	public Object getItem(int groupPosition) {
		// Items are not exposed through the adapter, so callers look packages up by position.
		return null;
	}

	@Override
	public long getItemId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		PackageHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_simcard_packages, null);
			holder = new PackageHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PackageHolder) convertView.getTag();
		}

		// The map entry is unboxed here, so it must exist for every position; setData creates one
		// for each index below the list size. duoxuan marks the selected package and duoxuan2
		// marks the others.
		if (statusHashMap.get(groupPosition)) {
			holder.checkImage.setBackgroundResource(R.mipmap.duoxuan);
		} else {
			holder.checkImage.setBackgroundResource(R.mipmap.duoxuan2);
		}
		holder.nameText.setText(serviceLists.get(groupPosition).getName());
		holder.priceText.setText("￥" + serviceLists.get(groupPosition).getPrice());

		return convertView;
	}

	/**
	 * Caches a row's name, price and check image views, looked up once at inflation.
	 */
	final class PackageHolder {
		TextView priceText;
		TextView nameText;
		ImageView checkImage;

		public PackageHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.service_name_tv);
			priceText = (TextView) convertView.findViewById(R.id.service_price_tv);
			checkImage = (ImageView) convertView.findViewById(R.id.service_check_img);
		}

	}

}
