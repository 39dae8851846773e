/*
 * List adapter for the users a device is shared with. setData copies the entries and refreshes the
 * view, and getView fills each cached row with the recipient account, the role, the creation time
 * and a cancel-share button. Each button gets its row position as a tag and the single listener
 * passed to the constructor, so that listener reads the tag to learn which entry was tapped.
 * strToDate turns a time string in DATE_TO_STRING_DETAIAL_PATTERN form into hours and minutes with
 * a colon.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareListAdapter extends BaseAdapter {

	private Context mContext;
	private View.OnClickListener pauseOnClickListener;
	private List<ShareJsonBean.ShareDeviceUser.Result.Data> shareList = new ArrayList<ShareJsonBean.ShareDeviceUser.Result.Data>();
	/**
	 * Public and mutable; strToDate reads it on each call, so changing it changes what strToDate
	 * can parse.
	 */
	public String DATE_TO_STRING_DETAIAL_PATTERN = "HHmm";

	public ShareListAdapter(Context mContext, View.OnClickListener pauseOnClickListener) {
		this.pauseOnClickListener = pauseOnClickListener;
		this.mContext = mContext;
	}

	public void setData(List<ShareJsonBean.ShareDeviceUser.Result.Data> deviceList) {
		shareList.clear();
		shareList.addAll(deviceList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shareList.size();
	}

	@Override
	public Object getItem(int position) {
		return shareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareHolder holder = null;

		if (convertView == null) {
			holder = new ShareHolder();
			convertView = View.inflate(mContext, R.layout.item_share_user_list, null);
			holder.aliasText = (TextView) convertView.findViewById(R.id.share_alias_tv);
			holder.roleText = (TextView) convertView.findViewById(R.id.share_role_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.share_time_tv);
			holder.pauseText = (TextView) convertView.findViewById(R.id.share_pause_tv);
			holder.roleFlagImage = (ImageView) convertView.findViewById(R.id.role_flag_iv);
			convertView.setTag(holder);
		} else {
			holder = (ShareHolder) convertView.getTag();
		}
		// The tag is refreshed on every bind because a recycled row may have belonged to another
		// position, and it is set before the null check.
		holder.pauseText.setTag(position);
		ShareJsonBean.ShareDeviceUser.Result.Data user = shareList.get(position);
		// A null entry leaves the recycled row showing whatever it displayed before.
		if (user != null) {
			holder.aliasText.setText(user.getTo_user_account());
			// An empty role name shows the fixed string "custer". The role name must not be null,
			// because equals is called on it.
			if (user.getRole_name().equals(""))
				holder.roleText.setText("custer");
			else
				holder.roleText.setText(user.getRole_name());
			holder.timeText.setText(user.getCreate_at());

			holder.pauseText.setOnClickListener(pauseOnClickListener);
			holder.pauseText.setText(R.string.setting_share_cancel);

		}
		return convertView;
	}

	final class ShareHolder {
		TextView aliasText;
		TextView roleText;
		TextView timeText;
		TextView pauseText;

		ImageView roleFlagImage;

	}

	/**
	 * Parses from index 0 with the "HHmm" pattern and formats the result as "HH:mm", so "0930"
	 * gives "09:30". When parsing fails, parse returns null and format then throws.
	 */
	private String strToDate(String strDate) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN);
		Date date = sdf.parse(strDate, new ParsePosition(0));
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		String dec = sdf1.format(date);
		return dec;
	}

}
