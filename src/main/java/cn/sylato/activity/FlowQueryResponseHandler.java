/*
 * HTTP response handler for the SIM traffic query. On code 10000 it rounds total and used traffic,
 * floors the remainder at zero, and shows a two-button dialog whose confirm opens web payment via
 * WebPayCallback. On any other code, or on a JSON-array failure, it falls back to
 * activity.querySimInfo.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

final class FlowQueryResponseHandler extends JsonHttpResponseHandler {
    final SimCardInfoActivity activity;

    FlowQueryResponseHandler(SimCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("dev..sim,", "query2SimInfo=" + response.toString());
        // Only 10000 counts as success here; a missing code reads as 0 and triggers the fallback
        // query.
        if(response.optInt("code", 0) == 10000) {
            JSONObject data = response.optJSONObject("data");
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so "10.005" becomes 10.01. The data
            // object and a numeric tFlow are required, because an empty string makes BigDecimal
            // throw.
            double totalFlow = (new BigDecimal(data.optString("tFlow", ""))).setScale(2, 4).doubleValue();
            double usedFlow = (new BigDecimal(data.optString("uFlow", ""))).setScale(2, 4).doubleValue();
            // The difference is rounded again to hide double error. For example, 10.01 minus 3.25
            // gives 6.76.
            double leftFlow = (new BigDecimal(totalFlow - usedFlow)).setScale(2, 4).doubleValue();
            String startPeriod = data.optString("sPeriod", "");
            String endPeriod = data.optString("ePeriod", "");
            // Overuse shows as zero. For example, a total of 100 and a used amount of 100.5 would
            // give -0.5, which is shown as 0.0M.
            if(leftFlow < 0.0D) {
                leftFlow = 0.0D;
            }

            DialogHelper.getInstance().showFlowTwoButtonDialog(this.activity, this.activity.getString(R.string.setting_4g_flow_left) + leftFlow + "M", this.activity.getString(R.string.setting_4g_flow_start) + startPeriod, this.activity.getString(R.string.setting_4g_flow_end) + endPeriod, new WebPayCallback(this));
            // The wait dialog is dismissed only on this branch; on the fallback, querySimInfo
            // decides what happens next.
            this.activity.dismissWaitDialog();
        } else {
            this.activity.querySimInfo();
        }

        super.onSuccess(statusCode, response);
    }

    @Override
    public final void onFailure(Throwable error, JSONArray errorResponse) {
        this.activity.querySimInfo();
        super.onFailure(error, errorResponse);
    }
}
