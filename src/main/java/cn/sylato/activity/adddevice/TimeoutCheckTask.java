/*
 * Timer task run every 5 seconds; it counts timeOut down and, on reaching exactly zero (36 runs
 * from 180), clears addHandler and sends SETUP_FAIL to handler.
 */
package cn.sylato.activity.adddevice;

import java.util.TimerTask;

final class TimeoutCheckTask extends TimerTask
{
    TimeoutCheckTask(QrCodeShareInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    final QrCodeShareInfoActivity activity;

    @Override
    public final void run()
    {
        activity.timeOut -= 5;
        if(activity.timeOut == 0)
        {
            activity.addHandler.removeCallbacksAndMessages(null); 
            // setup failed
            activity.handler.sendEmptyMessage(191);
        }
    }
}
