/*
 * Opens CaptureActivity with request code 2 to scan a code for import. When
 * MToolMainActivity.level is 1, the scanner is not started and a not-supported message is shown
 * instead.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.adddevice.CaptureActivity;
import cn.sylato.ucon.R;

final class MToolScanImportListener implements View.OnClickListener {
    final MToolMainActivity mToolMainActivity;

    MToolScanImportListener(MToolMainActivity mToolMainActivity) {
        this.mToolMainActivity = mToolMainActivity;
    }

    @Override
    public final void onClick(View view) {
        // This check runs before the scan, so level 1 never reaches the import request at all.
        if (this.mToolMainActivity.level == 1) {
            this.mToolMainActivity.getHelper().showMessage(R.string.mtool_import_notsupport);
            return;
        }
        Intent intent = new Intent(this.mToolMainActivity, CaptureActivity.class);
        this.mToolMainActivity.startActivityForResult(intent, 2);
    }
}
