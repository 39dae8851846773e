/*
 * Reacts to a tap in the area popup list: the LocalInfo at the tapped position is shown in the
 * activity's area text, passed to setArea, logged, and the popup is then closed.
 */
package cn.sylato.activity.adddevice;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.sylato.bean.LocalInfo;

final class AreaSelectListener implements AdapterView.OnItemClickListener
{
    AreaSelectListener(AddCameraInfoActivity activity, PopupWindow popupWindow)
    {
        super();
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    final AddCameraInfoActivity activity;
    final PopupWindow popupWindow;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes activity.localInfos directly, so the list must show its entries in that
        // same order.
        activity.areaTv.setText(((LocalInfo) activity.localInfos.get(position)).getLocalName());
        activity.setArea((LocalInfo) activity.localInfos.get(position));
        Log.d("dev...setup", "localInfo=" + activity.localInfo.getZoneId() + " " + activity.localInfo.getCountryName() + " " + activity.localInfo.getLocalName());

        popupWindow.dismiss();
    }
}
