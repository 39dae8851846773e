/*
 * Switches the fragment's views on small numbered messages. 0 and 1 hide and show the progress
 * bar. 2, 3 and 4 choose between the no-service view, the list and the permission tip. 5 and 6
 * refresh the bottom buttons from the adapter's selection size, and 7 turns off swipe refresh. 961
 * refreshes the list when one byte of its data matches.
 */
package com.cysatec.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.sylato.activity.MainActivity;
import cn.sylato.ucon.R;

final class CloudVideoUiHandler implements Handler.Callback {

    final CloudListFragment fragment;

    CloudVideoUiHandler(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Only message 961 reads arr, so other messages may carry no data bytes.
        byte[] arr = bundle.getByteArray("data");

        switch (msg.what) {
            case 0:
                fragment.progressBar.setVisibility(View.GONE);
                break;
            case 1:
                fragment.progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:

                Log.d("guo..Oss", "未开通服务:");

                // The no-service view replaces the list only when nothing is loaded, so items
                // already shown stay visible.
                if (fragment.cloudFiles.size() == 0) {
                    fragment.rootView.findViewById(R.id.video_empty_ll).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.no_service_ll).setVisibility(View.VISIBLE);
                    fragment.videoListView.setVisibility(View.GONE);
                }
                break;

            case 3:
                fragment.rootView.findViewById(R.id.video_empty_ll).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.no_service_ll).setVisibility(View.GONE);
                fragment.videoListView.setVisibility(View.VISIBLE);
                break;

            case 4:

                Log.d("guo..Oss", "没有权限:");
                // getString throws IllegalStateException when the fragment is detached; the views
                // below are still switched.
                try {
                    fragment.videoTipTv.setText(fragment.getString(R.string.cloud_video_permission_tip));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                fragment.rootView.findViewById(R.id.no_service_ll).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.video_empty_ll).setVisibility(View.VISIBLE);
                fragment.videoListView.setVisibility(View.GONE);
                break;
            case 5:

                // Message 5 also leaves edit mode and, when the host is MainActivity, has its
                // photo fragment reload.
                CloudListFragment.refreshBottomButtons(fragment,
                        fragment.videoAdapter.deletemImageInfos.size());
                if (fragment.videoAdapter.isEditing) {
                    fragment.toggleEditMode();
                }
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).photoFragment.loadPhoto();
                }
                break;
            case 6:

                CloudListFragment.refreshBottomButtons(fragment,
                        fragment.videoAdapter.deletemImageInfos.size());

                // Outside edit mode the selection is emptied after the buttons have been refreshed
                // with its old size.
                if (!fragment.videoAdapter.isEditing) {
                    fragment.videoAdapter.deletemImageInfos.clear();
                }
                break;

            case 7:
                fragment.setSwipeEnabled(false);
                break;

            case 961:
                // arr must be longer than 0x30 bytes; the list is refreshed only when that byte
                // equals 0x7e.
                if (arr[0x30] == 0x7e) {
                    fragment.refreshList();
                }
                break;

            default:
                break;
        }
        return false;
    }
}
