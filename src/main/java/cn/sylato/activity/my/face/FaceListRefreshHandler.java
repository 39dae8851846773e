/*
 * Handles the reply to a face-list change request from FaceListActivity. After the wait dialog is
 * closed, a flag of 1 calls getFaceList() to reload the list, and any other flag shows the
 * server's message as a long toast. A failure only closes the dialog and logs the error body.
 */
package cn.sylato.activity.my.face;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class FaceListRefreshHandler extends JsonHttpResponseHandler {
    final FaceListActivity activity;

    FaceListRefreshHandler(FaceListActivity faceListActivity) {
        this.activity = faceListActivity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        this.activity.dismissWaitDialog();
        String responseText = response.toString();
        StringBuilder sb = new StringBuilder("返回=");
        sb.append(responseText);
        sb.append(" 返回时间：");
        sb.append(System.currentTimeMillis());
        Log.d("dev..face getFaceList", sb.toString());
        if (responseText != null) {
            // The message defaults to empty, so a reply without one produces a blank toast.
            String message = response.optString("message", "");
            if (response.optInt("flag", 0) == 1) {
                this.activity.getFaceList();
            } else {
                Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
            }
        }
        super.onSuccess(response);
    }

    @Override
    public final void onFailure(Throwable error, JSONObject response) {
        this.activity.dismissWaitDialog();
        super.onFailure(error, response);
        Log.d("dev..face uploadface", "fail=" + response.toString());
    }
}
