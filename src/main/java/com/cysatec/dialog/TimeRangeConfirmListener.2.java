package com.cysatec.dialog;

import android.view.View;

import cn.sylato.UbiaApplication;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;

/**
 * Confirms a start/end time pair from the host's picker. The dialog is dismissed before the
 * callback runs; a rejected pair leaves it open and skips the callback.
 */
final class TimeRangeConfirmListener implements View.OnClickListener {

    final DialogHelper host;
    final DialogHelper.TimeRangeListener callback;
    final int index;

    TimeRangeConfirmListener(DialogHelper host, DialogHelper.TimeRangeListener callback) {
        this.host = host;
        this.callback = callback;
        this.index = 0;
    }

    @Override
    public final void onClick(View view) {
        // start and end must not be the same non-zero time
        if (host.startHour == host.endHour && host.startHour != 0 && host.startMinute == host.endMinute && host.startMinute != 0) {
            new ActivityHelper(UbiaApplication.context).showMessage(R.string.setting_pir_active_same);
        } else {
            host.timePickerDialog.dismiss();
            callback.onTimeRangeSet(host.startHour, host.startMinute, host.endHour, host.endMinute);
        }
    }
}
