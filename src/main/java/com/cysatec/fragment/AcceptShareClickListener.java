/*
 * Closes the share prompt and reports acceptance to the fragment, calling verifyShare with the
 * shared device's uuid and the value 1.
 */
package com.cysatec.fragment;

import android.app.Dialog;
import android.view.View;

final class AcceptShareClickListener implements View.OnClickListener {

    final MainCameraFragment fragment;
    final Dialog dialog;
    final String uuid;

    AcceptShareClickListener(MainCameraFragment fragment, Dialog dialog, String uuid) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.uuid = uuid;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // The dialog is dismissed first, so it is gone before verifyShare runs; 1 is what
        // separates this path from cancel, which sends 2.
        this.fragment.verifyShare(this.uuid, 1);
    }
}
