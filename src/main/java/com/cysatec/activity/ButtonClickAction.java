/*
 * Debounced click listener that passes the clicked view to the setup activity's onViewClicked,
 * which can branch on the view. The ButterKnife base class suppresses rapid repeat taps.
 */
package com.cysatec.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ButtonClickAction extends DebouncingOnClickListener {
   final AddCameraSetupActivity_ViewBinding binding;
   final AddCameraSetupActivity activity;

   ButtonClickAction(AddCameraSetupActivity_ViewBinding viewBinding, AddCameraSetupActivity target) {
      this.binding = viewBinding;
      this.activity = target;
   }

   @Override
   public final void doClick(View view) {
      this.activity.onViewClicked(view);
   }
}
