/*
 * Handles the customer-service agent lookup for the contact screen. The raw body is turned into a
 * string, accepted only when its ret_code is "000000", and parsed with Gson into an agent list.
 * The first admin whose group id contains the given group string either opens the service chat at
 * once, when setup had failed, or reveals the right-hand icon, and the scan stops there. Any parse
 * error is printed and ignored, and the base onSuccess still runs afterwards.
 */
package cn.sylato.activity;

import android.util.Log;
import android.view.View;

import cn.sylato.bean.json.sobot.AgentBean;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONObject;

final class KefuAgentResponseHandler extends AsyncHttpResponseHandler {
    final ContactActivity activity;

    KefuAgentResponseHandler(ContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = new String(responseBody);
        Log.d("trace..", (new StringBuilder()).append("get_once_data response:").append(result).toString());
        try {
            // The empty default means a missing ret_code never matches, so nothing is shown.
            if (new JSONObject(result).optString("ret_code", "").equals("000000")) {
                Gson gson = new Gson();
                AgentBean.Resp agent = gson.fromJson(result, AgentBean.Resp.class);
                if (agent.getItem().getAdmin_size() > 0) {
                    Iterator<AgentBean.Resp.ItemBean.AdminListBean> adminIterator = agent.getItem().getAdmin_list().iterator();

                    // Only agents of this service group enable the contact entry
                    while(adminIterator.hasNext()) {
                        AgentBean.Resp.ItemBean.AdminListBean agentBean = adminIterator.next();
                        if (agentBean.getGroupid().contains("b0d1e53184a64d52b61abe68b9e15be5")) {
                            if (activity.isSetupFail) {
                                activity.goKefu();
                            } else {
                                activity.rightIco.setVisibility(View.VISIBLE);
                            }

                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try block, so the base handler is reached even after a parse error.
        super.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
