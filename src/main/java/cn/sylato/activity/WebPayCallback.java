/*
 * Dialog confirm callback from FlowQueryResponseHandler that opens the web payment page in a
 * browser, with the activity's iccid appended as the card_no query value.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.net.Uri;

import com.cysatec.dialog.DialogHelper;

final class WebPayCallback implements DialogHelper.FlowListener {
    final FlowQueryResponseHandler parent;

    WebPayCallback(FlowQueryResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirm() {
        Uri uri = Uri.parse("http://sim-portal.example/webpay?card_no=" + this.parent.activity.iccid);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.parent.activity.startActivity(intent);
    }
}
