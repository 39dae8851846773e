/*
 * Lazily creates and returns one shared InstanceHolder; because getInstance is synchronized,
 * concurrent first calls still produce a single object.
 */
package com.cysatec.callback;

public class InstanceHolder {
	public static boolean enabled = true;
	private static InstanceHolder instance = null;
	public synchronized static InstanceHolder getInstance() {
		if(null == instance) {
			synchronized (InstanceHolder.class) {
				instance = new InstanceHolder();
			}
		}
		return instance;
	}
}
