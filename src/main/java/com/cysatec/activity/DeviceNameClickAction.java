/*
 * Debounced listener that asks the setup activity to showDeviceName when its view is tapped. The
 * ButterKnife base class swallows repeat taps that arrive before it re-enables.
 */
package com.cysatec.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DeviceNameClickAction extends DebouncingOnClickListener {
   final AddCameraSetupActivity_ViewBinding binding;
   final AddCameraSetupActivity activity;

   DeviceNameClickAction(AddCameraSetupActivity_ViewBinding viewBinding, AddCameraSetupActivity target) {
      this.binding = viewBinding;
      this.activity = target;
   }

   @Override
   public final void doClick(View view) {
      this.activity.showDeviceName();
   }
}
