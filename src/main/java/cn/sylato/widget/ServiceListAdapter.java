/*
 * Expandable list adapter for purchasable services: each group is a ServiceList and its children
 * are that list's Products. The list is empty until setData stores the pay type, upgrade flag and
 * current service, copies the groups, builds statusHashMap with every product id unchecked, and
 * derives the free-trial flags from the device's cloud status and bind count. getGroupView uses
 * those flags to show a free or upgrade button on the title row. getChildView shows each product's
 * price in the pay type's currency and its checked state read from the public statusHashMap.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.bean.json.DeviceServiceJsonBean;
import cn.sylato.ucon.R;

import com.service.pay.PayType;
import com.service.pay.json.product.Products;
import com.service.pay.json.product.ServiceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceListAdapter extends BaseExpandableListAdapter {

	private Context mContext;

	private List<ServiceList> serviceLists = new ArrayList<>();

	/**
	 * Maps a product id to whether its row's checkbox shows as checked. setData swaps in a new
	 * map, which resets every selection, and products that share an id across groups share one
	 * entry.
	 */
	public HashMap<String, Boolean> statusHashMap;

	private PayType payType;

	/**
	 * These three flags are always set together by setData and reset only on its next call.
	 */
	public boolean cloudFree = false;
	public boolean aiFree = false;
	public boolean alexFree = false;
	public boolean needUpgrade = false;
	public int bindTime;
	private int currService;

	public View.OnClickListener freeOnClickListener;
	public View.OnClickListener updateOnClickListener;

	/**
	 * freeOnclickListener handles the free-trial button and updateOnClickListener handles the
	 * upgrade button on cloud group title rows.
	 */
	public ServiceListAdapter(Context mContext, View.OnClickListener freeOnclickListener, View.OnClickListener updateOnClickListener) {
		this.mContext = mContext;
		statusHashMap = new HashMap<>();
		this.freeOnClickListener = freeOnclickListener;
		this.updateOnClickListener = updateOnClickListener;

	}

	public void setData(List<ServiceList> productsList, DeviceServiceJsonBean.Data.SList deviceBean, PayType payType, boolean needUpgrade, int currService) {
		this.currService=currService;
		this.payType = payType;
		this.needUpgrade = needUpgrade;
		serviceLists.clear();
		serviceLists.addAll(productsList);

		// A fresh map is assigned rather than the old one cleared, so code still holding the old
		// map keeps the old selections.
		statusHashMap = new HashMap<>();
		for (ServiceList service : productsList) {
			for (Products products : service.getProducts()) {
				statusHashMap.put(products.getId(), false);
			}
		}
		// Because && binds tighter than ||, the test reads (status is non-null and "1" or "2") or
		// bindTime > 3. For example, status "0" with bindTime 2 turns all three free flags on,
		// while a null status with bindTime 4 turns them off.
		bindTime = deviceBean.getBind_times();
		// the free trial is only offered while cloud storage is inactive and the device was bound at most 3 times
		if ((deviceBean.getService().getUcloud().getStatus() !=null )&&(deviceBean.getService().getUcloud().getStatus().equals("1")|| deviceBean.getService().getUcloud().getStatus().equals("2")) || bindTime > 3) {
			this.cloudFree = false;
			this.aiFree = false;
			this.alexFree = false;
		} else {
			this.cloudFree = true;
			this.aiFree = true;
			this.alexFree = true;
		}
		// The view only picks up the new groups, flags and map after this notification.
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return serviceLists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return serviceLists.get(groupPosition).getProducts().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return serviceLists.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return serviceLists.get(groupPosition).getProducts().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TitleHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_servicelist_title, null);
			holder = new TitleHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}
		// Every group except the first has its note blanked to a single space; the first keeps
		// whatever text the layout holds.
		if (groupPosition != 0)
			holder.noteText.setText(" ");
		// The button is hidden first so each recycled title row starts hidden, and only the
		// group-specific rules below show it again.
		holder.freeText.setVisibility(View.GONE);
		// For cloud groups, the free button carries the group position as its tag so the listener
		// knows which group was tapped. needUpgrade is checked afterwards, so when both apply the
		// upgrade text and listener win.
		if (serviceLists.get(groupPosition).getIdent().contains("Ucloud")) {
			if (cloudFree) {
				holder.freeText.setVisibility(View.VISIBLE);
				holder.freeText.setOnClickListener(freeOnClickListener);
				holder.freeText.setTag(groupPosition);
			} else {
				holder.freeText.setVisibility(View.GONE);
			}
			if (needUpgrade) {
				holder.freeText.setVisibility(View.VISIBLE);
				holder.freeText.setText(R.string.my_cloud_upgrade);
				holder.freeText.setOnClickListener(updateOnClickListener);

			}
		}
		holder.nameText.setText(serviceLists.get(groupPosition).getName());
		holder.descText.setText(serviceLists.get(groupPosition).getDesc());
		// The check image starts as duoxuan and is swapped to duoxuan2 below when the group is
		// collapsed.
		holder.checkImage.setBackgroundResource(R.mipmap.duoxuan);
		// The FaceID group gets the button with the layout's free text and no listener, as on a
		// new row.
		if (serviceLists.get(groupPosition).getIdent().equals("FaceID") && aiFree) {
			holder.freeText.setVisibility(View.VISIBLE);
			holder.freeText.setText(holder.freeDefaultText);
			holder.freeText.setOnClickListener(null);

		}
		if (isExpanded) {
		} else {
			holder.checkImage.setBackgroundResource(R.mipmap.duoxuan2);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		DetailHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_servicelist_details, null);
			holder = new DetailHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DetailHolder) convertView.getTag();
		}

		// show the upgrade price, or the normal price when there is none
		if (payType == PayType.PAYPAL) {
			// For example, an upgrade price of 0.0 with an amount_usd of 9.9 shows "$9.9", and an
			// upgrade price of 4.99 shows "$4.99". Any pay type other than PAYPAL takes the CNY
			// branch.
			float priceUSD = serviceLists.get(groupPosition).getProducts().get(childPosition).getAmount_usd_upgrade();
			holder.priceText.setText("$" + String.valueOf(priceUSD));
			if (priceUSD == 0) {
				holder.priceText.setText("$" + serviceLists.get(groupPosition).getProducts().get(childPosition).amount_usd);
			}
		} else {
			float priceRMB = serviceLists.get(groupPosition).getProducts().get(childPosition).getAmount_cny_upgrade();
			holder.priceText.setText("￥" + String.valueOf(priceRMB));
			if (priceRMB == 0) {
				holder.priceText.setText("￥" + serviceLists.get(groupPosition).getProducts().get(childPosition).amount_cny);
			}
		}
		// The day count is followed directly by the day string, with no space added between them.
		holder.dayNumText.setText(serviceLists.get(groupPosition).getProducts().get(childPosition).getDay_num() + mContext.getString(R.string.day));
		String id = serviceLists.get(groupPosition).getProducts().get(childPosition).getId();
		// Unboxing happens in setChecked, so every product id must be present in statusHashMap;
		// setData ensures this for the products it was given.
		Boolean status = statusHashMap.get(id);
		holder.checkBox.setChecked(status);
		// Making the box non-clickable means touching it can't toggle it, so its state comes only
		// from statusHashMap.
		holder.checkBox.setClickable(false);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * freeDefaultText holds the free button's layout text captured at inflation, so the FaceID
	 * case can put it back after a recycled row showed the upgrade text.
	 */
	final class TitleHolder {
		ImageView checkImage;
		TextView nameText;
		TextView descText;
		TextView noteText;
		TextView freeText;
		CharSequence freeDefaultText;

		public TitleHolder(View convertView) {
			checkImage = (ImageView) convertView.findViewById(R.id.service_check_img);
			nameText = (TextView) convertView.findViewById(R.id.service_name_tv);
			descText = (TextView) convertView.findViewById(R.id.service_desc_tv);
			noteText = (TextView) convertView.findViewById(R.id.note_tv);
			freeText = (TextView) convertView.findViewById(R.id.free_tv);
			freeDefaultText = freeText.getText();
		}

	}

	/**
	 * Caches a product row's day count, price and checkbox views, looked up once at inflation.
	 */
	final class DetailHolder {

		TextView dayNumText;
		TextView priceText;
		CheckBox checkBox;

		public DetailHolder(View convertView) {
			dayNumText = (TextView) convertView.findViewById(R.id.service_daynum_tv);
			priceText = (TextView) convertView.findViewById(R.id.service_price_tv);
			checkBox = (CheckBox) convertView.findViewById(R.id.service_detail_checkbox);
		}
	}
}
