/*
 * Keeps one service group open and preselects that group's first product. Expanding a group
 * collapses all the others and sets the activity's isAlexa flag from the group's ident. If the
 * group is Alexa and the device's alexaStatus is 0, a tip dialog is shown. Product 0 is then
 * marked selected and the open button is enabled.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.widget.ExpandableListView;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final PayServiceActivity activity;

    GroupExpandListener(PayServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupExpand(int index) {
        for (int i = 0; i < activity.serviceList.size(); i++) {
            if (i != index) {
                activity.serviceLv.collapseGroup(i);
            }
        }
        if (activity.serviceList.get(index).getIdent().equals("Alexa")){
            activity.isAlexa = true;
            if(activity.device.deviceInfo.alexaStatus == 0) {
                DialogHelper.getInstance().showTextTipDialog(activity, activity.getString(R.string.pay_alexaid_first_tip), activity.getString(R.string.ok), null);
            }
        }else {
            activity.isAlexa = false;
        }
        // Precondition: the expanded group has at least one product, since get(0) is read
        // unconditionally.
        String pid = activity.serviceList.get(index).getProducts().get(0).getId();
        activity.listAdapter.statusHashMap.put(pid, true);
        activity.pidList.add(pid);
        activity.listAdapter.notifyDataSetChanged();
        activity.openBtn.setEnabled(true);
        activity.openBtn.setTextColor(activity.getResources().getColor(R.color.orange));
    }
}
