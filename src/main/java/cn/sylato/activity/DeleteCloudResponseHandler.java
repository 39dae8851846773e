/*
 * HTTP response handler for deleting a cloud file shown in PhotoViewActivity. It shows a wait
 * dialog when the request starts and dismisses it on success or on a JSON-object failure. On a
 * zero result code it drops the entry from the list and refreshes the adapter.
 */
package cn.sylato.activity;

import android.util.Log;
import android.view.View;

import cn.sylato.UbiaApplication;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class DeleteCloudResponseHandler extends JsonHttpResponseHandler {
    final PhotoViewActivity activity;
    /**
     * Index in activity.fileInfos of the file being deleted; the list must not change before the
     * response arrives, or the wrong entry is removed.
     */
    final int position;


    DeleteCloudResponseHandler(PhotoViewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.activity.showWaitDialog();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("dev..", "deleteCloud response:" + response.toString());
        this.activity.dismissWaitDialog();
        // The download button is hidden whether or not the server accepted the delete.
        this.activity.downloadBtn.setVisibility(View.GONE);
        // A missing "code" field counts as 0 and is treated as success.
        if(response.optInt("code", 0) != 0) {
            this.activity.getHelper().showMessage(response.optString("msg", ""));
        } else {
            // Sets the global flag so the cloud list is fetched again elsewhere.
            UbiaApplication.isGetCloudList = true;
            // The same list is handed back to the adapter, so the adapter shows the shortened
            // list.
            this.activity.fileInfos.remove(this.position);
            this.activity.mCloudVideoAdapter.setData(this.activity.fileInfos);
        }

    }

    @Override
    public final void onFailure(Throwable error, JSONObject errorResponse) {
        this.activity.dismissWaitDialog();
    }

}
