/*
 * Keeps the adapter's pList in step with a checkbox: checking adds the row's one-based position as
 * a string, unchecking removes it.
 */
package cn.sylato.widget;

import android.widget.CompoundButton;

final class PermissionCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final int position;
	final PermissionListAdapter adapter;
	PermissionCheckedListener(PermissionListAdapter adapter1, int i) {
		adapter = adapter1;
		position = i;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Values are one-based: position 0 becomes "1", position 4 becomes "5".
		String value = String.valueOf(position + 1);
		if (isChecked) {
			adapter.pList.add(value);
		} else {
			adapter.pList.remove(value);
		}
	}
}
