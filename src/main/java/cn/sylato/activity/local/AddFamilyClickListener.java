/*
 * Opens LocalAddActivity with no extras when the empty-list add button is tapped, so that screen
 * starts in add mode rather than modify mode.
 */
package cn.sylato.activity.local;

import android.content.Intent;
import android.view.View;

final class AddFamilyClickListener implements View.OnClickListener {
    final LocalListActivity activity;
    AddFamilyClickListener(LocalListActivity localListActivity) {
        activity = localListActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, LocalAddActivity.class));
    }
}
