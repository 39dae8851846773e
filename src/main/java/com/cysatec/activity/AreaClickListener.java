package com.cysatec.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.sylato.bean.LocalInfo;

/**
 * Applies the area picked in the popup. It shows its name, takes its area code and family, stores
 * it as selectedArea, then dismisses the popup.
 */
final class AreaClickListener implements AdapterView.OnItemClickListener {
    final PopupWindow popup;
    final AddCameraSetupActivity activity;

    AreaClickListener(AddCameraSetupActivity activity1, PopupWindow popup) {
        super();
        activity = activity1;
        this.popup = popup;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int item, long id) {
        int position = item;
        activity.areaTv.setText(((LocalInfo)activity.areas.get(position)).getLocalName());
        AddCameraSetupActivity.applyArea(activity, (LocalInfo)activity.areas.get(position));
        activity.selectedArea = (LocalInfo)activity.areas.get(position);
        Log.d("guo...setup", "localInfo=" + activity.selectedArea.getZoneId() + " " + activity.selectedArea.getCountryName() + " " + activity.selectedArea.getLocalName());
        popup.dismiss();
    }
}
