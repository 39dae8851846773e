// Stands in for the callbacks holder of the Huawei update SDK's dialog (com.huawei.updatesdk.dialog), whose
// four listener classes are bundled with the app: what the dialog's buttons, dismissal and showing report to.
package com.huawei.updatesdk.dialog;

import android.content.DialogInterface;

class DialogCallbacks {
    ButtonListener buttonListener;
    DialogInterface.OnDismissListener dismissListener;
    DialogInterface.OnShowListener showListener;

    /** Told which of the dialog's two buttons was pressed. */
    interface ButtonListener {
        void onPositive();

        void onNegative();
    }
}
