/*
 * HTTP response handler for the fallback SIM query. It reads Flow, UseFlow and the service dates
 * from the "Result" object and shows an information dialog with remaining traffic and the period.
 * Any parsing error, and each failure overload, ends in activity.showQueryFiled.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

final class SimInfoQueryResponseHandler extends JsonHttpResponseHandler {
    final SimCardInfoActivity activity;

    SimInfoQueryResponseHandler(SimCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        // A missing Result object gives null, and the next field read throws inside the try,
        // ending in showQueryFiled.
        JSONObject result = response.optJSONObject("Result");
        Log.d("dev..sim,", "querySimInfo=" + response.toString());

        try {
            // Rounding mode 4 is ROUND_HALF_UP. An absent Flow or UseFlow yields an empty string,
            // which BigDecimal rejects, so the error path runs.
            double totalFlow = (new BigDecimal(result.optString("Flow", ""))).setScale(2, 4).doubleValue();
            double usedFlow = (new BigDecimal(result.optString("UseFlow", ""))).setScale(2, 4).doubleValue();
            // Unlike FlowQueryResponseHandler, the difference is not rounded again, so double
            // error can show in the text.
            double leftFlow = totalFlow - usedFlow;
            String startDate = result.optString("ServiceStartDate", "");
            // Keeps the part before the first "T", dropping the time part of an ISO-8601
            // timestamp; a value without "T" is kept whole.
            startDate = startDate.split("T")[0];
            String endDate = result.optString("ServiceEndDate", "");
            endDate = endDate.split("T")[0];
            if(leftFlow < 0.0D) {
                leftFlow = 0.0D;
            }

            DialogHelper.getInstance().showFlowTipDialog(this.activity, this.activity.getString(R.string.setting_4g_flow_left) + leftFlow + "M", this.activity.getString(R.string.setting_4g_flow_start) + startDate, this.activity.getString(R.string.setting_4g_flow_end) + endDate);
            // The wait dialog is dismissed only after a successful parse; on errors,
            // showQueryFiled is relied on instead.
            this.activity.dismissWaitDialog();
        } catch (Exception e) {
            this.activity.showQueryFiled();
            e.printStackTrace();
        }
    }

    /**
     * All three failure overloads call showQueryFiled, whichever body type the error came with.
     */
    @Override
    public final void onFailure(Throwable error, JSONArray errorResponse) {
        this.activity.showQueryFiled();
        super.onFailure(error, errorResponse);
    }

    @Override
    public final void onFailure(Throwable error, JSONObject errorResponse) {
        this.activity.showQueryFiled();
        super.onFailure(error, errorResponse);
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        this.activity.showQueryFiled();
        super.onFailure(error, content);
    }

}
