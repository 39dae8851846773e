/*
 * Opens CaptureActivity with request code 1, so the scan result comes back to MToolMainActivity's
 * onActivityResult tagged 1.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.adddevice.CaptureActivity;

final class MToolScanBindListener implements View.OnClickListener {
    final MToolMainActivity mToolMainActivity;

    MToolScanBindListener(MToolMainActivity mToolMainActivity) {
        this.mToolMainActivity = mToolMainActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.mToolMainActivity, CaptureActivity.class);
        this.mToolMainActivity.startActivityForResult(intent, 1);
    }
}
