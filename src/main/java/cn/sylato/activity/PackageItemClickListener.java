/*
 * Makes the tapped package the single selection. It clears every row flag, sets the tapped row's
 * flag, records that package's id as packagesId and redraws the list.
 */
package cn.sylato.activity;

import android.view.View;
import android.widget.AdapterView;

final class PackageItemClickListener implements AdapterView.OnItemClickListener {
    final SimCardServiceActivity activity;

    PackageItemClickListener(SimCardServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {

        // Clearing all flags first keeps at most one row marked without needing to know the
        // previous pick.
        for (int i=0; i<activity.packages.size(); ++i) {
            activity.adapter.statusHashMap.put(i,false);
        }

        activity.packagesId = activity.packages.get(position).getPackage_id();
        activity.adapter.statusHashMap.put(position,true);
        activity.adapter.notifyDataSetChanged();
    }

}
