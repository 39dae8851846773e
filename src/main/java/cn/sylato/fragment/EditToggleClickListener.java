/*
 * Toggles PhotoFragment's edit mode from one button. Leaving edit mode clears the indexes chosen
 * for deletion, redraws the list, restores the labels, hides the bottom bar and shows the main tab
 * bar. Entering it shows the bottom bar, relabels the button to cancel and hides the tab bar.
 */
package cn.sylato.fragment;

import android.view.View;

import cn.sylato.activity.MainActivity;
import cn.sylato.ucon.R;

final class EditToggleClickListener implements View.OnClickListener {
  final PhotoFragment fragment;

  EditToggleClickListener(PhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    MainActivity activity = (MainActivity)this.fragment.getActivity();
    if (this.fragment.isEditing) {
      this.fragment.isEditing = false;
      this.fragment.deletemImageInfos.clear();
      this.fragment.mAdapter.notifyDataSetChanged();
      this.fragment.switch_tv.setText(R.string.photo_local_switch);
      this.fragment.bottomRl.setVisibility(View.GONE);
      this.fragment.leftTv.setText(R.string.select);
      activity.mTabBar.setVisibility(View.VISIBLE);
      return;
    }
    this.fragment.bottomRl.setVisibility(View.VISIBLE);
    this.fragment.isEditing = true;
    this.fragment.leftTv.setText(R.string.cancel);
    activity.mTabBar.setVisibility(View.GONE);
  }
}
