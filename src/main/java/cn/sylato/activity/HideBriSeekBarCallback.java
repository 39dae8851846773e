/*
 * Guide highlight action that hides the live view's brightness seek bar container when the
 * highlight's action fires.
 */
package cn.sylato.activity;

import android.view.View;

import app.guide.Highlight;

final class HideBriSeekBarCallback implements Highlight.ActionListener {
    HideBriSeekBarCallback(LiveViewTemp liveViewTemp) {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final void onAction() {
        liveViewTemp.briSeekBarLl.setVisibility(View.GONE);
    }

    final LiveViewTemp liveViewTemp;
}
