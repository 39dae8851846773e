/*
 * Processes the server reply to the setup activity's add-camera request. The wait dialog opens in
 * onStart and closes in both onSuccess and onFailure. onSuccess parses the JSON code. On success
 * it records the device, cancels pending timeouts and shows a success dialog whose OK button calls
 * finishAddFlow.
 */
package com.cysatec.activity;

import android.util.Log;

import cn.sylato.ucon.R;
import cn.sylato.util.SoundPoolUtil;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the add-camera reply. Code 0 is success; 30011, 30012 and any other code become
 * uiHandler messages 2, 4 and 5.
 */
final class AddCameraResponseHandler extends AsyncHttpResponseHandler {
   /**
    * The owning setup activity; its dialogs, handlers, session and flags are used throughout.
    */
   final AddCameraSetupActivity handler;

   AddCameraResponseHandler(AddCameraSetupActivity activity) {
      this.handler = activity;
   }

   public final void onStart() {
      this.handler.showWaitDialog();
      super.onStart();
   }

   public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      super.onSuccess(statusCode, headers, responseBody);
      this.handler.dismissWaitDialog();
      String response = new String(responseBody);
      StringBuilder logLine = new StringBuilder();
      logLine.append("registerUser response:");
      logLine.append(response);
      Log.d("guo..", logLine.toString());

      try {
         JSONObject json = new JSONObject(response);
         if(json.toString() != null) {
            // optInt falls back to 0 when code is absent or not numeric, so such replies also take
            // the success path.
            int code = json.optInt("code", 0);
            if(code == 0) {
               JSONObject data;
               // data.import is read only on a 4G connection; if import is missing, optBoolean
               // returns the current isImport, leaving it unchanged.
               if(this.handler.is4GConnecting) {
                  data = json.optJSONObject("data");
                  if(data != null) {
                     boolean importFlag = data.optBoolean("import", this.handler.session.deviceInfo.isImport);
                     this.handler.session.deviceInfo.isImport = importFlag;
                  }
               }

               SoundPoolUtil.getInstance().play(this.handler, 8);
               AddCameraSetupActivity.saveNewDevice(this.handler);
               // What 1 is the value SetupMessageHandler uses to dismiss progressDialog.
               this.handler.uiHandler.sendEmptyMessage(1);
               // A null token makes removeCallbacksAndMessages drop every pending callback and
               // message on timeoutHandler, so no timeout fires after success.
               this.handler.timeoutHandler.removeCallbacksAndMessages((Object)null);
               DialogHelper.getInstance().showConfirmDialog(this.handler, this.handler.getString(R.string.add_camera_success), this.handler.getString(R.string.ok), new SetupSuccessOkListener(this));
            } else if(code == 30011) {
               this.handler.uiHandler.sendEmptyMessage(2);
            } else if(code == 30012) {
               this.handler.uiHandler.sendEmptyMessage(4);
            } else {
               this.handler.uiHandler.sendEmptyMessage(5);
            }

         }
      } catch (Exception e) {
         // A body that is not valid JSON ends here: the stack trace is printed and no message or
         // dialog follows.
         e.printStackTrace();
      }
   }

   /**
    * On HTTP failure only the wait dialog is dismissed; timeoutHandler is not cleared here.
    */
   public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      super.onFailure(statusCode, headers, responseBody, error);
      this.handler.dismissWaitDialog();
   }
}
