/*
 * Lazily created shared relay that forwards OnResult progress values to whichever
 * CloudLoadCallbackInterface was last set, and drops them while none is registered.
 */
package cn.sylato.interfaceManager;

public class CloudLoadCallbackInterface_Manager implements cn.sylato.interfaceManager.CloudLoadCallbackInterface
{
	private static CloudLoadCallbackInterface_Manager manager;

	public static boolean isLog = true;

	private CloudLoadCallbackInterface mCallback = null;

	public cn.sylato.interfaceManager.CloudLoadCallbackInterface getCallback()
	{
		if (mCallback != null)
		{
			return mCallback;
		}
		return null;
	}

	/**
	 * Replaces any earlier callback; passing null stops forwarding.
	 */
	public void setCallback(cn.sylato.interfaceManager.CloudLoadCallbackInterface callback)
	{
		mCallback = callback;
	}

	/**
	 * Creates the instance on the first call, and the method is synchronized, so concurrent first
	 * calls share one instance.
	 */
	public static synchronized CloudLoadCallbackInterface_Manager getInstance()
	{
		if (manager == null)
		{
			synchronized (CloudLoadCallbackInterface_Manager.class)
			{
				manager = new CloudLoadCallbackInterface_Manager();
			}
		}
		return manager;

	}

	@Override
	public void OnResult(int progress)
	{
		cn.sylato.interfaceManager.CloudLoadCallbackInterface callback = getCallback();
		if (callback != null)
		{
			callback.OnResult(progress);
		}
	}
}
