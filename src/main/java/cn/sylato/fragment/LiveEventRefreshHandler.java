/*
 * Handles two refresh messages for the event list. Message 0 clears the list, asks for today's
 * device events and queues message 1 on the fragment's eventHandler 30 seconds later. Message 1
 * hides the progress bar and shows the empty-event text and view in place of the list. A record
 * reply handled in LiveEventMessageHandler clears eventHandler's queue, which cancels that pending
 * message.
 */
package cn.sylato.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sylato.ucon.R;

import java.util.Calendar;
import java.util.TimeZone;

final class LiveEventRefreshHandler
        implements Handler.Callback {
    final LiveEventListFragment fragment;

    LiveEventRefreshHandler(LiveEventListFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0:
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
                // The list must be cleared before the query because record replies only append to
                // eventFileList.
                this.fragment.eventFileList.clear();
                this.fragment.getTodayDeviceEvent();
                this.fragment.eventHandler.sendEmptyMessageDelayed(1, 30000L);
                break;
            case 1:
                this.fragment.mProgressBar.setVisibility(View.GONE);
                this.fragment.video_tip_txt.setText(R.string.live_event_empty);
                this.fragment.rootView.findViewById(R.id.video_empty_ll).setVisibility(View.VISIBLE);
                this.fragment.video_list.setVisibility(View.GONE);
                break;
        }
        return false;
    }
}
