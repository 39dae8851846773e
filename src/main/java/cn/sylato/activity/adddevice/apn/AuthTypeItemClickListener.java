/*
 * Handles a choice in the auth-type popup by writing the chosen label into ApnInfoActivity's auth
 * field and closing the popup.
 */
package cn.sylato.activity.adddevice.apn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class AuthTypeItemClickListener implements AdapterView.OnItemClickListener {
    AuthTypeItemClickListener(ApnInfoActivity activity, String[] items, PopupWindow popWindow) {
        this.activity = activity;
        this.items = items;
        this.popWindow = popWindow;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // the third entry clears the auth type
        if (position == 2) {
            activity.apnAuthEt.setText("");
        } else
            activity.apnAuthEt.setText(items[position]);
        // The popup closes after any choice, including clearing.
        popWindow.dismiss();
    }

    final ApnInfoActivity activity;
    final String[] items;
    final PopupWindow popWindow;
}
