/*
 * Handles the reply to the face image upload started by FaceAddActivity.uploadPhone and writes the
 * outcome into that activity's fields. A body with flag 1 supplies the image name from
 * data.imagename, which createFaceName sends later; flag 100002 shows an invalid-image dialog.
 * Upload progress is shown on the ring progress bar as a percentage.
 */
package cn.sylato.activity.my.face;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadPhotoResponseHandler extends AsyncHttpResponseHandler {
    final FaceAddActivity activity;

    UploadPhotoResponseHandler(FaceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody != null) {
            // Any non-null body marks the form as modified, so uploadFace will save even if the
            // name was not edited.
            activity.isModifyed = true;
            String response = new String(responseBody);
            Log.d("guo..face uploadface", "返回=" + response +" 返回时间："+System.currentTimeMillis());
            try {
                JSONObject json = new JSONObject(response);
                // getInt throws when flag is missing, so execution jumps to the catch and
                // uploadMessage and isUploadSuccess keep their earlier values.
                int flag = json.getInt("flag");
                String message = json.optString("message", "");
                activity.uploadMessage = message;
                // Set for any reply that has a flag, not only flag 1; imgName changes only on flag
                // 1, which is why createFaceName checks it separately.
                activity.isUploadSuccess = true;
                if (flag == 1) {
                    JSONObject data = json.getJSONObject("data");
                    activity.imgName = data.getString("imagename");
                    Log.d("guo..face uploadPhone", "imgName=" + activity.imgName);
                } else if(flag == 100002){
                    DialogHelper.getInstance().showConfirmDialog((Context) activity, activity.getString(R.string.face_add_fail_invalid),
                            activity.getString(R.string.ok), (View.OnClickListener) null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        activity.isUploadSuccess = true;
        Log.d("guo..face uploadface", "fail Throwable="+error.toString());
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Converts bytes to a percentage: 300 of 1200 bytes gives 0.25, so progress becomes 25.
        activity.mRingProgressBar.setProgress((int) ((1.0 * bytesWritten / totalSize) * 100));
    }
}
