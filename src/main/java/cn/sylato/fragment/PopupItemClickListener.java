/*
 * Handles a choice in one of the ticket form's popup lists. With type 1 the chosen text fills the
 * title field. Otherwise the last item starts CaptureActivity for result code 100, and any other
 * item fills the UID field. The popup is dismissed after every choice.
 */
package cn.sylato.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.sylato.activity.adddevice.CaptureActivity;

final class PopupItemClickListener
        implements AdapterView.OnItemClickListener {
    final TicketFragment fragment;
    final String[] items;
    final PopupWindow popupWindow;
    final int type;

    PopupItemClickListener(TicketFragment fragment, int type, String[] items, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.type = type;
        this.items = items;
        this.popupWindow = popupWindow;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.type == 1) {
            this.fragment.titleEt.setText(this.items[position]);
        } else {
            if (position == -1 + this.items.length) {
                Intent intent = new Intent(this.fragment.getActivity(), CaptureActivity.class);
                this.fragment.startActivityForResult(intent, 100);
            } else {
                // The UID starts two characters after the last "-", skipping the hyphen and the
                // character after it, so "Door - ABC123" gives "ABC123". With no hyphen,
                // lastIndexOf returns -1 and the text from index 1 is used.
                int i = this.items[position].lastIndexOf("-");
                String str = this.items[position].substring(i + 2);
                this.fragment.uidEt.setText(str);
            }
        }
        this.popupWindow.dismiss();
    }
}
