/*
 * Clickable text span that opens the privacy text through RegisterNameActivity.showPrivacy and
 * draws its text in red with no underline.
 */
package cn.sylato.activity.register;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class PrivacySpan extends ClickableSpan {
    final RegisterNameActivity activity;

    PrivacySpan(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showPrivacy();
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // -65536 is the ARGB int 0xFFFF0000, which is opaque red.
        paint.setColor(-65536);
        paint.setUnderlineText(false);
    }
}
