/*
 * Handles list, thumbnail and download results posted as numbered messages. Every message first
 * closes the progress dialog and the swipe spinner. Message 1 shows the list or the empty tip by
 * cloudFiles size, and with items sends 1001. 256 passes the downloaded FileInfo to startLocalSync
 * with notify set, 5 updates one thumbnail and 8 leaves edit mode. 1000 reloads the day and
 * schedules itself again after 3000 ms.
 */
package com.cysatec.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sylato.bean.FileInfo;
import cn.sylato.ucon.R;

final class CloudVideoMessageHandler implements Handler.Callback {

    final CloudListFragment fragment;

    CloudVideoMessageHandler(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Because this runs for any message, even a thumbnail update closes the progress dialog.
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        fragment.swipeRefresh.setRefreshing(false);
        FileInfo fileInfo;
        try {
            switch (msg.what) {
                case 256:

                    Log.d("guo..Oss", "DOWNLOADVIDEOLISTSUCCESS:");

                    fragment.progressBar.setVisibility(View.GONE);
                    fileInfo = (FileInfo) msg.obj;
                    CloudListFragment.startLocalSync(fragment, true, fileInfo);
                    break;

                // A failed cloud video is reported with a short toast.
                case 4:
                    fragment.progressBar.setVisibility(View.GONE);
                    Toast.makeText(fragment.getActivity(),
                            fragment.getString(R.string.cloud_video_error_tip),
                            Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 1:
                    try {
                        fragment.rootView.findViewById(R.id.no_service_ll).setVisibility(View.GONE);
                        if (fragment.cloudFiles.size() > 0) {
                            fragment.rootView.findViewById(R.id.video_empty_ll).setVisibility(View.GONE);
                            fragment.videoListView.setVisibility(View.VISIBLE);

                            // This 1001 carries no obj, so applyLocalFiles receives null here.
                            fragment.ossHandler.sendEmptyMessage(1001);

                        } else {
                            fragment.rootView.findViewById(R.id.video_empty_ll).setVisibility(View.VISIBLE);
                            fragment.videoTipTv.setText(fragment.getString(R.string.cloud_video_empty));
                            fragment.videoListView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:

                    // The error tip replaces the list whether or not items were already loaded.
                    fragment.videoTipTv.setText(fragment.getString(R.string.cloud_video_error_tip));
                    fragment.videoTipTv.setVisibility(View.VISIBLE);
                    fragment.videoListView.setVisibility(View.GONE);

                    break;

                case 5:

                    fileInfo = (FileInfo) msg.obj;
                    CloudListFragment.updateThumbnail(fragment, fileInfo);
                    break;

                case 8:

                    fragment.videoAdapter.isEditing = false;
                    fragment.videoAdapter.notifyDataSetChanged();
                    break;

                case 1000:

                    fragment.loadDay(fragment.computeDayStart());
                    // The loop continues until CloudSaveListHandler.onSuccess removes pending 1000
                    // messages.
                    fragment.ossHandler.sendEmptyMessageDelayed(1000, 3000);
                    break;

                case 1001:

                    fileInfo = (FileInfo) msg.obj;
                    CloudListFragment.applyLocalFiles(fragment, fileInfo);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Bad casts of msg.obj and failures inside the called methods end here without a
            // rethrow.
            e.printStackTrace();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
