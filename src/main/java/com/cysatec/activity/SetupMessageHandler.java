/*
 * Maps message codes from the setup flow to UI. Codes 0 and 1 show and dismiss progressDialog, and
 * codes 2 to 5 open confirm dialogs whose OK listeners each call finishAddFlow. The codes match
 * those that AddCameraResponseHandler and SetupPollHandler send to uiHandler. Unknown codes fall
 * to the default case and do nothing.
 */
package com.cysatec.activity;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;

final class SetupMessageHandler implements Handler.Callback {
   final AddCameraSetupActivity activity;

   SetupMessageHandler(AddCameraSetupActivity a) {
      this.activity = a;
   }

   public final boolean handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
         // progressDialog may be null; in that case the show and dismiss messages are ignored.
         if (this.activity.progressDialog != null) {
            this.activity.progressDialog.show();
         }
         break;
      case 1:
         if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
         }
         break;
      case 2:
         DialogHelper.getInstance().showConfirmDialog(this.activity, this.activity.getString(R.string.add_camera_other), this.activity.getString(R.string.ok), new SetupOtherOkListener(this));
         break;
      case 3:
         DialogHelper.getInstance().showConfirmDialog(this.activity, this.activity.getString(R.string.add_camera_setup_fail_retry), this.activity.getString(R.string.ok), new SetupFailRetryListener(this));
         break;
      case 4:
         DialogHelper.getInstance().showConfirmDialog(this.activity, this.activity.getString(R.string.add_camera_setup_family_err), this.activity.getString(R.string.ok), new SetupFamilyErrListener(this));
         break;
      case 5:
         // arg1 is printed after a colon. A message sent with sendEmptyMessage leaves arg1 at 0,
         // so the text ends with ":0".
         int errorCode = msg.arg1;
         DialogHelper.getInstance().showConfirmDialog(this.activity, this.activity.getString(R.string.add_camera_bind_fail_retry) + ":" + errorCode, this.activity.getString(R.string.ok), new SetupBindFailRetryListener(this));
         break;
      default:
         break;
      }

      // Returning false lets the Handler's own handleMessage run after this callback.
      return false;
   }
}
