/*
 * Closes the share prompt and reports refusal to the fragment, calling verifyShare with the shared
 * device's uuid and the value 2.
 */
package com.cysatec.fragment;

import android.app.Dialog;
import android.view.View;

final class CancelShareClickListener implements View.OnClickListener {

    final MainCameraFragment fragment;
    final Dialog dialog;
    final String uuid;

    CancelShareClickListener(MainCameraFragment fragment, Dialog dialog, String uuid) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.uuid = uuid;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // Uses the same uuid as the accept listener; only this second argument, 2 here and 1
        // there, tells verifyShare which choice was made.
        this.fragment.verifyShare(this.uuid, 2);
    }
}
