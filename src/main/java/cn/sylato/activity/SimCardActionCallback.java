/*
 * Dialog confirm callback for SimCardInfoActivity. Depending on type, it either opens the given
 * url in a browser or starts SimCardServiceActivity with the activity's uid.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.net.Uri;

import com.cysatec.dialog.DialogHelper;

final class SimCardActionCallback implements DialogHelper.FlowListener {
    final SimCardInfoActivity activity;
    final int type;
    /**
     * The url is only read when type is 1.
     */
    final String url;

    SimCardActionCallback(SimCardInfoActivity activity, int type, String url) {
        this.activity = activity;
        this.type = type;
        this.url = url;
    }

    @Override
    public final void onConfirm() {
        // Type 1 opens the given page in a browser, otherwise the in-app SIM service screen
        if(this.type == 1) {
            // The url must be non-null for type 1, because Uri.parse is called on it directly.
            Uri uri = Uri.parse(this.url);
            Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
            this.activity.startActivity(viewIntent);
        } else {
            Intent serviceIntent = new Intent(this.activity, SimCardServiceActivity.class);
            serviceIntent.putExtra("uid", this.activity.uid);
            this.activity.startActivity(serviceIntent);
        }
    }
}
