/*
 * Handles the server reply to the search activity's add-device request. onStart shows the wait
 * dialog, and onSuccess and onFailure dismiss it. onSuccess also stops the search and parses the
 * JSON body. It then either saves the device and shows a success dialog, or posts an error code to
 * addHandler.
 */
package com.cysatec.activity;

import android.os.Message;
import android.util.Log;

import cn.sylato.ucon.R;
import cn.sylato.util.SoundPoolUtil;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class SearchResponseHandler extends AsyncHttpResponseHandler {
   final AddCarmeraSearchActivity activity;

   SearchResponseHandler(AddCarmeraSearchActivity searchActivity) {
      this.activity = searchActivity;
   }

   public final void onStart() {
      this.activity.showWaitDialog();
      super.onStart();
   }

   public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      super.onSuccess(statusCode, headers, responseBody);
      this.activity.dismissWaitDialog();
      String response = new String(responseBody);
      StringBuilder logLine = new StringBuilder();
      logLine.append("registerUser response:");
      logLine.append(response);
      Log.d("guo..", logLine.toString());
      // The search stops on every HTTP success, whatever the JSON code, before the body is parsed.
      this.activity.stopSearch();

      try {
         JSONObject json = new JSONObject(response);
         if(json.toString() != null) {
            // optInt returns 0 when code is missing or not numeric, so such a body is treated as
            // success.
            int code = json.optInt("code", 0);
            if(code == 0) {
               SoundPoolUtil.getInstance().play(this.activity, 8);
               this.activity.saveDevice();
               DialogHelper.getInstance().showConfirmDialog(this.activity, this.activity.getString(R.string.add_camera_success), this.activity.getString(R.string.ok), new SearchSuccessOkListener(this));
            } else if(code == 30011) {
               this.activity.addHandler.sendEmptyMessage(2);
            } else if(code == 30012) {
               this.activity.addHandler.sendEmptyMessage(4);
            } else {
               // A full Message is built here, unlike the other branches, so arg1 can carry the
               // server code for the dialog text.
               Message message = new Message();
               message.what = 5;
               message.arg1 = code;
               this.activity.addHandler.sendMessage(message);
            }

         }
      } catch (Exception e) {
         // A body that is not JSON lands here: the stack trace is printed and no dialog or message
         // follows.
         e.printStackTrace();
      }
   }

   /**
    * On HTTP failure only the wait dialog is dismissed; the search is not stopped here.
    */
   public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      super.onFailure(statusCode, headers, responseBody, error);
      this.activity.dismissWaitDialog();
   }
}
