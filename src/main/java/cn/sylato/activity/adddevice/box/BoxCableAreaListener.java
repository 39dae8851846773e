/*
 * Applies the area picked from a popup list to BoxCableReady. The clicked position indexes
 * localInfos, and that LocalInfo is shown in areaTv, passed to setArea and kept as localInfo
 * before the popup closes.
 */
package cn.sylato.activity.adddevice.box;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.sylato.bean.LocalInfo;

final class BoxCableAreaListener implements AdapterView.OnItemClickListener {
    final BoxCableReady activity;
    final PopupWindow popup;

    BoxCableAreaListener(BoxCableReady box, PopupWindow popupwindow) {
        super();
        activity = box;
        popup = popupwindow;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int index, long id) {
        // index must be a valid position in localInfos, so the popup's list has to follow the same
        // order.
        activity.areaTv.setText(((LocalInfo) activity.localInfos.get(index)).getLocalName());
        activity.setArea((LocalInfo) activity.localInfos.get(index));
        activity.localInfo = (LocalInfo) activity.localInfos.get(index);
        popup.dismiss();
    }
}
