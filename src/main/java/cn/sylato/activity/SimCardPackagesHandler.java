/*
 * Loads the list of 4G SIM card packages over HTTP. The wait dialog is shown when the request
 * starts and closed on both success and failure. A response whose code field is 0 or absent is
 * parsed with Gson into Card4GPackages.Resp. Its packages are stored on the activity and handed to
 * the adapter, and the first package is preselected by id.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.bean.json.Card4GPackages;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class SimCardPackagesHandler extends JsonHttpResponseHandler {
    final SimCardServiceActivity activity;

    SimCardPackagesHandler(SimCardServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        activity.showWaitDialog();
    }


    @Override
    public final void onSuccess(
            int statusCode, JSONObject response) {

        Log.d("guo..", "getSimCardService response:" + response.toString());

        activity.dismissWaitDialog();

        // optInt defaults to 0, so a response without a code is treated as success; a non-zero
        // code leaves the old packages in place.
        if (response.optInt("code", 0) == 0) {
            try {
                Gson gson = new Gson();
                Card4GPackages.Resp data = gson.fromJson(response.toString(), Card4GPackages.Resp.class);
                activity.packages = data.getData().getPackages();
                activity.adapter.setData(activity.packages);
                activity.packagesId = activity.packages.get(0).getPackage_id();

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }


        }
    }

    @Override
    public final void onFailure(
            Throwable e, JSONObject errorResponse) {
        // A failure only closes the wait dialog; no message is shown and the packages stay as they
        // were.
        activity.dismissWaitDialog();
    }
}
