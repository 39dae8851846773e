/*
 * Clickable text span on the search-fail screen that opens the terms of service through the
 * activity.
 */
package cn.sylato.activity.adddevice;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class TermServiceSpan extends ClickableSpan {
	final AddCameraSearchFailActivity activity;
	
	TermServiceSpan(AddCameraSearchFailActivity addCameraSearchFailActivity) {
        this.activity = addCameraSearchFailActivity;
    }

	public final void onClick(View widget) {
		activity.showTermService();
	}

	public final void updateDrawState(TextPaint ds) {
		// The base call sets the default link style first; the colour is then forced to blue with
		// underline on.
		super.updateDrawState(ds);
		ds.setColor(Color.BLUE);
		ds.setUnderlineText(true);
	}
}
