/*
 * On OK in the 4G no-device dialog, disconnects the camera, opens AddCameraSearchFailActivity with
 * is4G set to true, and closes the search screen.
 */
package com.cysatec.activity;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.adddevice.AddCameraSearchFailActivity;

final class OpenFailWith4GListener implements View.OnClickListener {

    final SearchMessageHandler handler;

    OpenFailWith4GListener(SearchMessageHandler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.activity.stopCamera();
        Intent intent = new Intent();
        intent.setClass(handler.activity, AddCameraSearchFailActivity.class);
        intent.putExtra("is4G",true);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
