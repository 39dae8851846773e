/*
 * Select-all toggle for PhotoFragment. The button's current label chooses the branch, so the label
 * itself holds the toggle state.
 */
package cn.sylato.fragment;

import android.view.View;

import cn.sylato.ucon.R;

final class SelectAllClickListener implements View.OnClickListener {
  final PhotoFragment fragment;

  SelectAllClickListener(PhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // When the label reads select all, the selection is cleared and then refilled with every index
    // from 0 to mImageInfos.size() - 1; for example, 3 images give 0, 1, 2. Clearing first keeps
    // indexes from repeating.
    if (this.fragment.selectallTv.getText().toString().equals(this.fragment.getString(R.string.select_all))) {
      this.fragment.selectallTv.setText(R.string.select_inverse);
      this.fragment.deletemImageInfos.clear();
      int i = 0;
      while (i < this.fragment.mImageInfos.size()) {
        this.fragment.deletemImageInfos.add(Integer.valueOf(i));
        i++;
      }
      this.fragment.mAdapter.notifyDataSetChanged();
      return;
    }
    // Any other label resets the label to select all and empties the selection.
    this.fragment.selectallTv.setText(R.string.select_all);
    this.fragment.deletemImageInfos.clear();
    this.fragment.mAdapter.notifyDataSetChanged();
  }
}
