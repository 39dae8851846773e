/*
 * Singleton relay for volume, brightness and stop gestures: callers register a target with
 * setmCallback and send gestures to getInstance().
 */
package cn.sylato.interfaceManager;

/**
 * Process-wide relay for the live view's swipe gestures: each call forwards to the callback set
 * last, or does nothing when none is set.
 */
public class LiveViewTouchMoveCallBackInterface_Manager implements LiveViewTouchMoveCallBackInterface
{
	private static LiveViewTouchMoveCallBackInterface_Manager manager;

	private LiveViewTouchMoveCallBackInterface mCallback = null;

	public static synchronized LiveViewTouchMoveCallBackInterface_Manager getInstance()
	{
		// Lazy creation under the class lock, so concurrent first calls still share one instance.
		if (manager == null)
		{
			manager = new LiveViewTouchMoveCallBackInterface_Manager();
		}
		return manager;
	}

	public void setmCallback(LiveViewTouchMoveCallBackInterface callback)
	{
		// Replaces any previous callback; passing null detaches it.
		mCallback = callback;
	}

	@Override
	public void OnSetVolume(int volumeValue)
	{
		// Copied to a local once, so the null check and the call use the same reference even if
		// another thread swaps or clears mCallback in between.
		LiveViewTouchMoveCallBackInterface callback = mCallback;
		if (callback != null)
		{
			callback.OnSetVolume(volumeValue);
		}
	}

	@Override
	public void OnSetBrightness(float brightnessValue)
	{
		LiveViewTouchMoveCallBackInterface callback = mCallback;
		if (callback != null)
		{
			callback.OnSetBrightness(brightnessValue);
		}
	}

	@Override
	public void OnStop()
	{
		LiveViewTouchMoveCallBackInterface callback = mCallback;
		if (callback != null)
		{
			callback.OnStop();
		}
	}
}
