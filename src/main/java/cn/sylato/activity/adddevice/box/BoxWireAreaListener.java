/*
 * Applies the area picked from a popup list to BoxWireReady. The clicked position selects a
 * LocalInfo from localInfos, which is shown in areaTv, passed to setArea and stored as localInfo
 * before the popup closes.
 */
package cn.sylato.activity.adddevice.box;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.sylato.bean.LocalInfo;

 final class BoxWireAreaListener implements AdapterView.OnItemClickListener {
    final BoxWireReady activity;
    final PopupWindow popup;

    BoxWireAreaListener(BoxWireReady box, PopupWindow popupwindow){
        activity = box;
        popup = popupwindow;
    }

    @Override
    public final void onItemClick(AdapterView adapterView,View view,int pos,long id)
    {
        // pos must index localInfos in the same order as the popup's list.
        activity.areaTv.setText(((LocalInfo) activity.localInfos.get(pos)).getLocalName());
        activity.setArea((LocalInfo) activity.localInfos.get(pos));
        activity.localInfo = (LocalInfo) activity.localInfos.get(pos);
        popup.dismiss();
    }
}
