/*
 * Debounced listener that forwards the tapped view to the setup activity's onViewClicked.
 * ButterKnife's base class ignores further taps until it re-enables itself.
 */
package com.cysatec.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ViewClickAction extends DebouncingOnClickListener {
   final AddCameraSetupActivity_ViewBinding binding;
   final AddCameraSetupActivity activity;

   ViewClickAction(AddCameraSetupActivity_ViewBinding viewBinding, AddCameraSetupActivity target) {
      this.binding = viewBinding;
      this.activity = target;
   }

   @Override
   public final void doClick(View view) {
      this.activity.onViewClicked(view);
   }
}
