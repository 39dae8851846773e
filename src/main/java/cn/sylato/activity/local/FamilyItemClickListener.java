/*
 * Handles taps on the address list of LocalListActivity by opening LocalAddActivity in add mode.
 */
package cn.sylato.activity.local;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FamilyItemClickListener implements AdapterView.OnItemClickListener {
    final LocalListActivity activity;
    FamilyItemClickListener(LocalListActivity localListActivity) {
        activity = localListActivity;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size belong to the footer added in initView; taps on
        // address rows do nothing here.
        if (position >= activity.localInfoList.size()) {
            activity.startActivity(new Intent(activity, LocalAddActivity.class));
        }

    }
}
