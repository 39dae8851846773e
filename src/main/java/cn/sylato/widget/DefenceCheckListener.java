/*
 * Forwards a checkbox change in one row of the defence list to the adapter's check listener, with
 * the row position fixed when the listener was built.
 */
package cn.sylato.widget;

import android.widget.CompoundButton;

final class DefenceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final DefenceListAdapter adapter;
    final int position;

    DefenceCheckListener(DefenceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // There is no null check here, so the adapter's listener must be set before any box can
        // change.
        this.adapter.mOnCheckBoxListener.onCheck(this.position, isChecked);
    }
}
