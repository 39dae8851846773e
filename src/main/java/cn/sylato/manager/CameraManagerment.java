/*
 * Singleton whose first getInstance call starts P4pInitTask on a new thread through InitV3;
 * calling InitV3 directly starts another.
 */
package cn.sylato.manager;

public class CameraManagerment
{
	private static CameraManagerment manager;

	private CameraManagerment()
	{
	}

	public static synchronized CameraManagerment getInstance()
	{
		if (manager == null)
		{
			synchronized (CameraManagerment.class)
			{
				manager = new CameraManagerment();
				InitV3();
			}
		}
		return manager;
	}

	public static void InitV3()
	{
		new Thread(new P4pInitTask()).start();
	}
}
