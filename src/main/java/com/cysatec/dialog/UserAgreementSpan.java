/*
 * Clickable span over the first protocol title in the privacy dialog. On click, it formats the
 * term_service_url string resource with "ucon" as its argument and passes the URL to onLinkClick,
 * so the listener must be non-null. Drawing keeps the span's defaults but sets a fixed color and
 * turns the underline off.
 */
package com.cysatec.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.sylato.ucon.R;

final class UserAgreementSpan extends ClickableSpan {
    final DialogHelper owner;
    final Context context;
    final DialogHelper.ProtocolListener listener;

    UserAgreementSpan(DialogHelper owner, Context context, DialogHelper.ProtocolListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        String appName = "ucon";
        String url = String.format(context.getString(R.string.term_service_url), appName);
        listener.onLinkClick(url);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(-16776961);
        paint.setUnderlineText(false);
    }
}
