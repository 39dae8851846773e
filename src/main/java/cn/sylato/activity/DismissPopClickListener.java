/*
 * Click handler that dismisses the live view's ptzLevelPopWindow; it keeps no state beyond the
 * LiveViewTemp reference.
 */
package cn.sylato.activity;

import android.view.View;

class DismissPopClickListener implements View.OnClickListener {
  final  LiveViewTemp liveView;
  
  DismissPopClickListener(LiveViewTemp liveView){
  	this.liveView = liveView;
  }
	@Override
	public void onClick(View v) {
		liveView.ptzLevelPopWindow.dismiss();
	}
};
