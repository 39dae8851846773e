/*
 * Drives setup retries on setupHandler: each message below maxSetupCount calls setupDevice,
 * schedules the next message 2 seconds later and counts the attempt.
 */
package cn.sylato.activity.adddevice;

import android.os.Handler;
import android.os.Message;

final class SetupRetryCallback implements Handler.Callback
{
    SetupRetryCallback(QrCodeShareInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    final QrCodeShareInfoActivity activity;

    @Override
    public final boolean handleMessage(Message msg)
    {
        if(activity.setupCount < activity.maxSetupCount)
        { 
            activity.setupDevice(); 
            activity.setupHandler.sendEmptyMessageDelayed(0, 2000);
            activity.setupCount++;
        }
        else
        {
            // With the default limit of 3, the fourth message reports failure as message 3 on
            // uiHandler.
            activity.uiHandler.sendEmptyMessage(3);
        }
        return false;
    }
}
