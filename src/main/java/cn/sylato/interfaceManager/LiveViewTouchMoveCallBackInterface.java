/*
 * Three callbacks that receive an int volume, a float brightness and a stop.
 */
package cn.sylato.interfaceManager;

public interface LiveViewTouchMoveCallBackInterface
{
	void OnSetVolume(int volumeValue);
	
	void OnSetBrightness(float brightnessValue);
	
	void OnStop();
}
