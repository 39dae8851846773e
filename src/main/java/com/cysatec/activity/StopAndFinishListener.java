/*
 * Used by the add_4g_noreset dialog: on OK it disconnects the camera and closes the search screen
 * without opening another.
 */
package com.cysatec.activity;

import android.view.View;

final class StopAndFinishListener implements View.OnClickListener {
    final SearchMessageHandler handler;

    StopAndFinishListener(SearchMessageHandler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.activity.stopCamera();
        handler.activity.finish();
    }
}
