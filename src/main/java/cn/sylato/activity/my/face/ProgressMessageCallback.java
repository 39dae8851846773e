/*
 * Runs as the callback of FaceAddActivity's uiHandler and shows or hides the ring progress bar
 * according to the message code.
 */
package cn.sylato.activity.my.face;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressMessageCallback implements Handler.Callback {
    final FaceAddActivity activity;

    ProgressMessageCallback(FaceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Code 1 shows the bar. Code 0 hides it and resets progress to 0 for the next upload.
        // Other codes are ignored.
        switch (msg.what) {
            case 1:
                activity.mRingProgressBar.setVisibility(View.VISIBLE);
                break;
            case 0:
                activity.mRingProgressBar.setVisibility(View.GONE);
                activity.mRingProgressBar.setProgress(0);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
