/*
 * Click listener that calls the setup activity's addCamera. ButterKnife's
 * DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
 * double tap starts one add.
 */
package com.cysatec.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddCameraClickAction extends DebouncingOnClickListener {
   final AddCameraSetupActivity_ViewBinding binding;
   final AddCameraSetupActivity activity;

   AddCameraClickAction(AddCameraSetupActivity_ViewBinding viewBinding, AddCameraSetupActivity target) {
      this.binding = viewBinding;
      this.activity = target;
   }

   @Override
   public final void doClick(View view) {
      this.activity.addCamera();
   }
}
