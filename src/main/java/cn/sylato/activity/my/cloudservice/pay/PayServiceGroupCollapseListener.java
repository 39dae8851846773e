/*
 * When a service group collapses, every product in it is unchecked in the adapter's status map and
 * removed from the selected id list. The list is then redrawn once, and the open button is
 * disabled and greyed when no product remains selected.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.widget.ExpandableListView;

import cn.sylato.ucon.R;

import com.service.pay.json.product.Products;
import com.service.pay.json.product.ServiceList;

import java.util.List;

final class PayServiceGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final PayServiceActivity activity;

    PayServiceGroupCollapseListener(PayServiceActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onGroupCollapse(int groupPosition) {
        // groupPosition indexes activity.serviceList, the filtered list that the message callback
        // rendered.
        ServiceList list = this.activity.serviceList.get(groupPosition);
        List<Products> productsList = list.getProducts();
        for (Products product : productsList) {
            this.activity.listAdapter.statusHashMap.put(product.getId(), false);
            this.activity.pidList.remove(product.getId());
        }

        // Redrawn once after the loop, so every checkbox in the group refreshes together.
        this.activity.listAdapter.notifyDataSetChanged();


        // 没有选中的产品时,开通按钮变回灰色且不可点击
        if (this.activity.pidList.size() == 0) {
            this.activity.openBtn.setEnabled(false);
            this.activity.openBtn.setTextColor(this.activity.getResources().getColor(R.color.gray_color));
        }


    }
}
