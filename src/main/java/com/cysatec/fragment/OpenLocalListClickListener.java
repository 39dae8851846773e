package com.cysatec.fragment;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.local.LocalListActivity;
import cn.sylato.util.ActivityManager;

/**
 * Opens the local list screen, clearing isFinishMainActivity first as the other navigation paths
 * here do.
 */
final class OpenLocalListClickListener implements View.OnClickListener {

    final MainCameraFragment fragment;

    OpenLocalListClickListener(MainCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ActivityManager.isFinishMainActivity = false;
        Intent intent = new Intent(this.fragment.getActivity(), LocalListActivity.class);
        this.fragment.startActivity(intent);
    }
}
