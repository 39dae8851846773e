/*
 * Clickable text span that opens the terms of service through RegisterNameActivity.showTermService
 * and draws its text in red with no underline.
 */
package cn.sylato.activity.register;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class TermServiceSpan extends ClickableSpan {
    final RegisterNameActivity activity;

    TermServiceSpan(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showTermService();
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // -65536 is the ARGB int 0xFFFF0000, which is opaque red.
        paint.setColor(-65536);
        paint.setUnderlineText(false);
    }
}
