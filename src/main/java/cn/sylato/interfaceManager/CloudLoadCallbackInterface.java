/*
 * Callback contract with one method, called with a load's progress percentage.
 */
package cn.sylato.interfaceManager;

/**
 * Progress of a cloud video load, in percent.
 */
public interface CloudLoadCallbackInterface
{
	void OnResult(int progress);
}
