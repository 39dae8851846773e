/*
 * Responds to the user agreement dialog. Cancelling closes the splash, and tapping a link opens
 * WebActivity with that URL and a title. Accepting stores FIRSTBOOT as false, then continues
 * through gotoMain.
 */
package cn.sylato.activity;

import android.content.Intent;

import cn.sylato.ucon.R;
import cn.sylato.util.PreferenceUtil;

import com.cysatec.dialog.DialogHelper;

final class SplashProtocolListener implements DialogHelper.ProtocolListener {

    final SplashActivity activity;

    SplashProtocolListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.finish();
    }

    @Override
    public final void onLinkClick(String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        // Any URL containing "privacy" gets the second protocol title; every other link gets the
        // first.
        if (url.contains("privacy")) {
            intent.putExtra("title", activity.getString(R.string.register_protocol_title_2));
        } else {
            intent.putExtra("title", activity.getString(R.string.register_protocol_title_1));
        }
        activity.startActivity(intent);
    }

    @Override
    public final void onOk() {
        // The flag is written before gotoMain runs, so it is stored whatever gotoMain then does.
        PreferenceUtil.getInstance().putBoolean("FIRSTBOOT", false);
        activity.gotoMain();
    }
}
