/*
 * Handles the reply to a cloud-file delete for one list position. onStart shows the wait dialog,
 * and both outcomes close it. On success, the item is removed from the shared
 * UbiaApplication.CloudFileList and the adapter gets the updated list.
 */
package cn.sylato.activity;

import android.util.Log;
import android.view.View;

import cn.sylato.UbiaApplication;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class Mp4DeleteResponseHandler extends JsonHttpResponseHandler {
    final Mp4PlayActivity mp4PlayActivity;
    final int position;

    Mp4DeleteResponseHandler(Mp4PlayActivity mp4PlayActivity, int position) {
        this.mp4PlayActivity = mp4PlayActivity;
        this.position = position;
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject response) {
        // A transport failure only closes the dialog. No message is shown and the list is left
        // unchanged.
        this.mp4PlayActivity.dismissWaitDialog();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.mp4PlayActivity.showWaitDialog();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        Log.d("dev..", "deleteCloud response:" + response.toString());
        this.mp4PlayActivity.dismissWaitDialog();
        // The download button is hidden before the code is checked, so it is hidden on error
        // replies too.
        this.mp4PlayActivity.downloadBtn.setVisibility(View.GONE);
        // optInt defaults to 0, so a reply without "code" counts as success and removes the item.
        if (response.optInt("code", 0) != 0) {
            this.mp4PlayActivity.getHelper().showMessage(response.optString("msg", ""));
            return;
        }
        // The flag is set before the removal. The shared list is then changed in place by index.
        UbiaApplication.isGetCloudList = true;
        // Removing by index shifts later items down. For example, removing position 2 from five
        // items leaves four, and the old item 3 becomes item 2.
        UbiaApplication.CloudFileList.remove(this.position);
        this.mp4PlayActivity.mCloudVideoAdapter.setData(UbiaApplication.CloudFileList);
    }
}
