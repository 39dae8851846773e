/*
 * One listener instance serves the three views of ContactActivity, switching on the clicked view's
 * id and calling back into the activity.
 */
package cn.sylato.activity;

import android.view.View;

import cn.sylato.ucon.R;

/**
 * The two page labels of the contact screen turn the pager; the chat entry opens the chat.
 */
final class ContactClickListener implements View.OnClickListener {
    final ContactActivity contactActivity;

    ContactClickListener(ContactActivity contactActivity) {
        this.contactActivity = contactActivity;
    }

    @Override
    public final void onClick(View view) {
        // Any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.ticket_tv:
                this.contactActivity.showTicket();
                break;
            case R.id.list_tv:
                this.contactActivity.showList();
                break;
            case R.id.right_image:
                this.contactActivity.goKefu();
                break;
        }
    }
}
