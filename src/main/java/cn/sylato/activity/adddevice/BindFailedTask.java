/*
 * Runnable that calls bindFailed on the activity; addDeviceToServer posts it on addHandler with a
 * 15-second delay.
 */
package cn.sylato.activity.adddevice;

final class BindFailedTask implements Runnable
{
    BindFailedTask(QrCodeShareInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    final QrCodeShareInfoActivity activity;

    @Override
    public final void run()
    {
        activity.bindFailed();
    }
}
