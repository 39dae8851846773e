/*
 * List adapter for payment order history. setData copies the orders and refreshes the view, and
 * getView fills each cached row with the order's trade number, price, creation date and paid
 * state, plus a service label taken from the first order detail. UbiaUtil.isCN picks the currency:
 * the CNY amount with ￥ when it is true, otherwise the USD amount with $.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sylato.ucon.R;
import cn.sylato.util.DateUtil;
import cn.sylato.util.UbiaUtil;

import com.service.pay.json.order.Order;
import com.service.pay.json.order.OrderList;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryListAdapter extends BaseAdapter {

	private Context mContext;

	private List<OrderList.OrderData> orderListList = new ArrayList<>();

	/**
	 * Overwritten on every getView call, so it only ever holds the text of the row bound last.
	 */
	private String nickName;

	public ServiceHistoryListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<OrderList.OrderData> deviceList) {
		orderListList.clear();
		orderListList.addAll(deviceList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderListList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderListList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryHolder holder = null;

		if (convertView == null) {
			holder = new HistoryHolder();
			convertView = View.inflate(mContext, R.layout.item_service_history, null);
			holder.deviceNameText = (TextView) convertView.findViewById(R.id.device_name_tv);
			holder.serviceNameText = (TextView) convertView.findViewById(R.id.service_name_tv);
			holder.dateText = (TextView) convertView.findViewById(R.id.service_date_tv);
			holder.priceText = (TextView) convertView.findViewById(R.id.service_price_tv);
			holder.stateText = (TextView) convertView.findViewById(R.id.service_state_tv);
			convertView.setTag(holder);
		} else {
			holder = (HistoryHolder) convertView.getTag();
		}
		OrderList.OrderData orderData = orderListList.get(position);
		// The view named for the device name actually receives the order's trade number, formatted
		// through the my_cloud_trade_no string.
		nickName = String.format(mContext.getString(R.string.my_cloud_trade_no), orderData.getTrade_no());
		holder.deviceNameText.setText(nickName);
		if (UbiaUtil.isCN(mContext))
			holder.priceText.setText("￥" + String.valueOf(orderData.getamount_cny()));
		else
			holder.priceText.setText("$" + String.valueOf(orderData.getamount_usd()));

		// The L suffix makes the multiplication run in long arithmetic, so a creation time of
		// 1,500,000,000 becomes 1,500,000,000,000 instead of overflowing int.
		String date = DateUtil.formatToNormalStyle(orderData.getCreate_time() * 1000L);
		holder.dateText.setText(date);
		// Only status 1 counts as paid; every other value shows as unpaid. Both branches set a
		// color, so a recycled row never keeps the previous row's color.
		if (Integer.valueOf(orderData.getStatus()) == 1) {
			holder.stateText.setText(R.string.my_cloud_payed);
			holder.stateText.setTextColor(mContext.getResources().getColor(R.color.theme_color));
		} else {
			holder.stateText.setText(R.string.my_cloud_unpay);
			holder.stateText.setTextColor(mContext.getResources().getColor(R.color.color_black));
		}
		// Only the first detail decides the label. The checks run in order and a later match
		// overwrites an earlier one: "Ucloud" and "Upgrade" match as substrings, so an ident
		// "UcloudUpgrade" ends with the upgrade label, while "FaceID" and "Alexa" must match
		// exactly.
		List<Order.OrderDetails> details = orderData.getDetails();
		if (details.size() > 0) {
			if (details.get(0).getService_ident().contains("Ucloud")) {
				holder.serviceNameText.setText(mContext.getString(R.string.my_cloud_save));
			}
			if (details.get(0).getService_ident().contains("Upgrade")) {
				holder.serviceNameText.setText(mContext.getString(R.string.my_cloud_upgrade));
			}
			if (details.get(0).getService_ident().equals("FaceID")) {
				holder.serviceNameText.setText(mContext.getString(R.string.my_cloud_ai));
			}
			if (details.get(0).getService_ident().equals("Alexa")) {
				holder.serviceNameText.setText(mContext.getString(R.string.my_cloud_alexa));
			}

		}

		return convertView;
	}

	/**
	 * Caches the row's five text views, which are looked up once at inflation.
	 */
	final class HistoryHolder {
		TextView deviceNameText;
		TextView serviceNameText;
		TextView dateText;
		TextView priceText;
		TextView stateText;

	}

}
