/*
 * Runnable that calls setupFailed; connectAndAddCamera posts it 15 seconds ahead, and IO-control
 * type 43 removes it.
 */
package cn.sylato.activity.adddevice;

final class SetupFailedTask implements Runnable
{
    SetupFailedTask(QrCodeShareInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    final QrCodeShareInfoActivity activity;

    @Override
    public final void run()
    {
        activity.setupFailed();
    }
}
