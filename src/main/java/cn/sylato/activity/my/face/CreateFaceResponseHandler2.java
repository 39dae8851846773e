/*
 * Handles the JSON reply to a face-creation request made from FaceAddActivity, and closes the wait
 * dialog in both the success and the failure path. A reply whose flag is 1 returns the user
 * through goBack(); any other flag shows a long toast asking the user to try again. A network
 * failure shows the status-fail text joined to the error message through the activity's helper.
 */
package cn.sylato.activity.my.face;

import android.util.Log;
import android.widget.Toast;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class CreateFaceResponseHandler2 extends JsonHttpResponseHandler {
    final FaceAddActivity activity;

    CreateFaceResponseHandler2(FaceAddActivity faceAddActivity) {
        this.activity = faceAddActivity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        this.activity.dismissWaitDialog();
        String responseText = response.toString();
        StringBuilder sb = new StringBuilder("返回=");
        sb.append(responseText);
        sb.append(" 返回时间：");
        sb.append(System.currentTimeMillis());
        Log.d("dev..face createFace", sb.toString());
        if (responseText != null) {
            response.optString("message", "");
            // A missing flag defaults to 0, so a reply without it counts as a failure.
            if (response.optInt("flag", 0) == 1) {
                this.activity.goBack();
            } else {
                Toast.makeText(this.activity, this.activity.getString(R.string.face_add_fail_again), Toast.LENGTH_LONG).show();
            }
        }
        super.onSuccess(response);
    }

    @Override
    public final void onFailure(Throwable error, JSONObject response) {
        super.onFailure(error, response);
        this.activity.dismissWaitDialog();
        FaceAddActivity faceAddActivity = this.activity;
        faceAddActivity.getHelper().showMessage(faceAddActivity.getString(R.string.status_fail)+":"+error.getMessage());
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Logs progress as a whole percentage: for example, 512 of 2048 bytes gives 25.
        Log.d("dev..face ", String.valueOf((int) ((((double) bytesWritten) * 1.0d) / ((double) totalSize) * 100.0d)));
    }
}
