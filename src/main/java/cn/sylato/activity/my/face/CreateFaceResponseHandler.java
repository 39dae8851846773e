/*
 * Receives the JSON reply to a face request from FaceAddActivity (modifyFaceName passes it) and
 * turns it into actions on that activity. A flag of 1 closes the screen with a success result
 * through goBack. Any other reply, or a failure, hides the progress dialog and shows the server's
 * message.
 */
package cn.sylato.activity.my.face;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class CreateFaceResponseHandler extends JsonHttpResponseHandler {
    final FaceAddActivity activity;

    CreateFaceResponseHandler(FaceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        String result = response.toString();
        Log.d("guo..face createFace","result="+result);
        if (result != null) {
            String message = response.optString("message", "");
            // A missing or non-numeric flag reads as 0, so only an explicit 1 counts as success; a
            // missing message becomes an empty string.
            int flag = response.optInt("flag", 0);
            if (flag == 1) {
                activity.goBack();
            }else{
                activity.progressDialog.dismiss();
                activity.getHelper().showMessage(message);
            }

        }
        super.onSuccess(response);
    }
    @Override
    public final void onFailure(Throwable e,JSONObject errorResponse) {
        super.onFailure(e,errorResponse);
        Log.d("guo..face uploadface", "fail="+String.valueOf(errorResponse));
        activity.progressDialog.dismiss();
        // With no error body, the throwable's text is shown; with a body, its message is shown,
        // falling back to the throwable's text.
        activity.getHelper().showMessage(errorResponse != null
                ? errorResponse.optString("message", String.valueOf(e)) : String.valueOf(e));
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Only logs the percentage. Example: 512 of 2048 bytes gives 0.25, logged as 25.
        Log.d("guo..face ", String.valueOf((int) ((1.0 * bytesWritten / totalSize) * 100)));
    }

}
