/*
 * Pressing the button zooms the monitor with argument 0 and releasing calls stopZoom; only down
 * and up are acted on, and returning true keeps the rest of the gesture coming here.
 */
package cn.sylato.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ZoomOutTouchListener implements View.OnTouchListener {

	final LiveViewTemp liveView;

	ZoomOutTouchListener(LiveViewTemp liveView) {
		this.liveView = liveView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		Log.d("guo..onTouch", "event.getAction() = " + event.getAction());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				liveView.monitor.zoom(0);
				break;
			case MotionEvent.ACTION_UP:
				liveView.monitor.stopZoom();
				break;
		}

		return true;
	}
};
