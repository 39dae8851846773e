/*
 * HTTP response handler that fills SimCardInfoActivity's SIM details from the device service
 * response. On code 0 it parses the body with Gson into Card4GInfo.Resp, stores the data on the
 * activity, and shows ICCID, carrier and batch text. A missing data object leads to
 * showQueryFiled. A non-zero code or a JSON-object failure hides the query panel and shows an
 * error message.
 */
package cn.sylato.activity;

import android.util.Log;
import android.view.View;

import cn.sylato.bean.json.Card4GInfo;
import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class SimInfoResponseHandler extends JsonHttpResponseHandler {
    final SimCardInfoActivity activity;

    SimInfoResponseHandler(SimCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // It only delegates, and unlike other handlers here it shows no wait dialog.
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("dev..", "getDeviceService response:" + response.toString());
        // The wait dialog is dismissed before the code is checked, so it closes on every
        // successful HTTP response.
        this.activity.dismissWaitDialog();
        // A missing code field reads as 0 and is treated as success.
        if(response.optInt("code", 0) == 0) {
            Card4GInfo.Resp resp = new Gson().fromJson(response.toString(), Card4GInfo.Resp.class);
            // dataBean is stored on the activity before the null check, so a null result also
            // clears any earlier data.
            this.activity.dataBean = resp.getData();
            if(this.activity.dataBean == null) {
                this.activity.showQueryFiled();
                return;
            }

            String batch = resp.getData().getBatch();
            String ispCode;
            // The ICCID row is only filled when the activity already has an iccid; the text
            // otherwise stays as it was.
            if(!StringUtils.isEmpty(this.activity.iccid)) {
                this.activity.iccidTv.setText("ICCID:" + this.activity.iccid);
            }

            if(this.activity.device.deviceInfo.ourSim == 1) {
                // The second character of the batch prefix identifies the carrier
                if(batch != null && batch.split("-").length == 2) {
                    ispCode = batch.split("-")[0];
                    // Prefixes that are not two characters long, or codes other than 1, 2 or 3,
                    // leave the carrier text unchanged.
                    if(ispCode.length() == 2) {
                        ispCode = ispCode.substring(1);
                        if(ispCode.equals("1")) {
                            this.activity.batchIspTv.setText(R.string.isp_cmcc);
                        }

                        if(ispCode.equals("2")) {
                            this.activity.batchIspTv.setText(R.string.isp_ctcc);
                        }

                        if(ispCode.equals("3")) {
                            this.activity.batchIspTv.setText(R.string.isp_cucc);
                        }
                    }
                }

                // The full batch string is shown even when its carrier could not be parsed, and a
                // null batch clears the text.
                this.activity.batchDateTv.setText(batch);
            } else {
                // For a SIM that is not ours, no batch parsing is done and no batch text is set.
                this.activity.batchIspTv.setText(R.string.isp_user);
            }
        } else {
            // On a server error code, the query row is hidden so the flow query cannot be started.
            this.activity.findViewById(R.id.query_siminfo_rl).setVisibility(View.GONE);
            this.activity.getHelper().showMessage(this.activity.getString(R.string.setting_4g_search_failed));
        }

    }

    @Override
    public final void onFailure(Throwable error, JSONObject errorResponse) {
        super.onFailure(error, errorResponse);
        // This logs errorResponse as text, so a null body is logged as "null".
        Log.d("dev..", "query2SimInfoV2 response:" + errorResponse + ".." + error.getMessage());
        this.activity.dismissWaitDialog();
        this.activity.getHelper().showMessage(R.string.login_neterror);
        error.printStackTrace();
        this.activity.findViewById(R.id.query_siminfo_rl).setVisibility(View.GONE);
    }
}
