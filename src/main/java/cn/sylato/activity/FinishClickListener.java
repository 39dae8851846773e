/*
 * Click handler that finishes PhotoViewActivity when its close control is tapped.
 */
package cn.sylato.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    FinishClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
