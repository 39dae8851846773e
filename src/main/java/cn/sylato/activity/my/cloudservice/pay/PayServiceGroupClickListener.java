/*
 * Group click listener for the service product list that never consumes the click and keeps no
 * state of its own.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;
import android.widget.ExpandableListView;

final class PayServiceGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final PayServiceActivity activity;

    PayServiceGroupClickListener(PayServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // 返回false,由列表默认处理分组的展开和收起
        return false;
    }
}
