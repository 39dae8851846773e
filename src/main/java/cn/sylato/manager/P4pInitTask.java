/*
 * Runs on a background thread: initializes UBICAPIs, registers a new UBICAPIs as the client
 * callback, and stops silently on any Exception.
 */
package cn.sylato.manager;

import com.ubia.p4p.UBICAPIs;

final class P4pInitTask implements Runnable
{
	P4pInitTask()
	{
	}

	public final void run()
	{
		try
		{
			UBICAPIs.p4p_mgmt_init(16, (short) 0, "NULL", 0, null);
			UBICAPIs.p4p_client_set_callback(new UBICAPIs());
		}
		catch (Exception e)
		{
			return;
		}
	}
}
