/*
 * Background thread that moves the live view from its current session to playback of one event
 * recording described by an EventResult.
 */
package cn.sylato.activity;

import cn.sylato.bean.EventResult;

class EventRecordThread extends Thread {
 final EventResult eventResult;
 final   LiveViewTemp liveView; 
 
 EventRecordThread(LiveViewTemp liveView , EventResult eventResult ){
 	this.liveView = liveView;
 	this.eventResult = eventResult;
 }
 	 @Override
	public void run() {
 		// 开始播放云录像之前先关闭双向语音 录像
 		if (liveView.isTalk) {
 			liveView.setTalk();
 		}
 		// An active local recording is handled the same way; the event's start time and length
 		// must be stored before playEventRecord, which runs last.
 		if (liveView.device.getRecorder().isStarted()) {
 			liveView.setRecord();
 		}
		liveView.eventStartTime = eventResult.getStTime();
		liveView.eventMaxTime = eventResult.getLength();
		liveView.playEventRecord();
 	 }  
}
