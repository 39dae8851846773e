/*
 * Handles a tap on a product row of the service list so that, within the tapped group, at most one
 * product is marked selected in the adapter's statusHashMap. The tapped product is toggled and
 * every other product of the same group is cleared, keeping the activity's pidList in step. The
 * list is then redrawn.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.service.pay.json.product.Products;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final PayServiceActivity activity;

    ChildClickListener(PayServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The tapped product is looked up by position, but the loop below finds it again by
        // comparing ids.
        String pid = activity.serviceList.get(groupPosition).getProducts().get(childPosition).getId();

        for (Products product : activity.serviceList.get(groupPosition).getProducts()) {
            if (pid.equals(product.getId())) {
                // A selected product is deselected and removed from pidList. An unselected one is
                // selected and appended to it.
                if (activity.listAdapter.statusHashMap.get(product.getId())) {
                    activity.listAdapter.statusHashMap.put(product.getId(), false);
                    activity.pidList.remove(product.getId());
                    Log.d("dev..", "onChildClick 取消选定产品 :" + product.getId());
                } else {
                    activity.listAdapter.statusHashMap.put(product.getId(), true);
                    activity.pidList.add(product.getId());
                    Log.d("dev..", "onChildClick 已选定产品 :" + product.getId());
                }
            } else {
                // Every other product in the group is forced off, so a new choice replaces any
                // earlier one in this group.
                activity.listAdapter.statusHashMap.put(product.getId(), false);
                activity.pidList.remove(product.getId());
                Log.d("dev..", "onChildClick 取消选定产品 11:" + product.getId());
            }
        }
        activity.listAdapter.notifyDataSetChanged();
        // Returning true tells the list the click was handled.
        return true;
    }
}
