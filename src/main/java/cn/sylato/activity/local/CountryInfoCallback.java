/*
 * Runs on the activity's handler after CountryLookupHandler has stored the looked-up country and
 * region, and copies both into the country and province fields on the UI thread.
 */
package cn.sylato.activity.local;

import android.os.Handler;
import android.os.Message;

final class CountryInfoCallback implements Handler.Callback {
    final LocalAddActivity activity;
    CountryInfoCallback(LocalAddActivity localAddActivity) {
        activity = localAddActivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        activity.countryEt.setText(activity.country);
        activity.provinceEt.setText(activity.region);
        return false;
    }
}
