/*
 * On OK in the setup-failed dialog, opens AddCameraSearchFailActivity and closes the search
 * screen.
 */
package com.cysatec.activity;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.adddevice.AddCameraSearchFailActivity;

final class OpenFailListener implements View.OnClickListener {
    final SearchMessageHandler handler;

    OpenFailListener(SearchMessageHandler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(handler.activity, AddCameraSearchFailActivity.class);
        handler.activity.startActivity(intent);
        // Finishing right after the start puts the failure screen in place of the search screen.
        handler.activity.finish();
    }
}
