/*
 * Reacts to a tap on a friend row by copying that friend's account into the share account field.
 * For a device whose ICCID is empty it also swaps the input panel for the role panel and sets the
 * tip, just as the next button does.
 */
package cn.sylato.activity.share;

import android.view.View;
import android.widget.AdapterView;

import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final ShareConfigActivity activity;

    FriendItemClickListener(ShareConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (StringUtils.isEmpty(activity.device.deviceInfo.iccid)) {
            activity.findViewById(R.id.share_input_ll).setVisibility(View.GONE);
            activity.findViewById(R.id.share_permission_ll).setVisibility(View.VISIBLE);
            String tip = String.format(activity.getString(R.string.setting_share_user_role),
                    activity.friendLists.get(position).getFriend_account());
            activity.shareUserTv.setText(tip);
        }
        // Runs for both kinds of device, so the account field is filled before any role or next
        // button reads it.
        activity.shareAccountEt.setText(activity.friendLists.get(position).getFriend_account());
    }
}
