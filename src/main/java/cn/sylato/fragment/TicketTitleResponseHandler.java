/*
 * Handles the reply to the ticket-title request. When the code is 0 or missing, it parses the body
 * into TicketTitleBean.Resp and stores the title list in the fragment. It also saves the titles to
 * shared preferences as one comma-joined string.
 */
package cn.sylato.fragment;

import android.util.Log;

import cn.sylato.bean.json.sobot.TicketTitleBean;
import cn.sylato.util.SharedPreferencesMaganger;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class TicketTitleResponseHandler extends JsonHttpResponseHandler {
  final TicketFragment fragment;

  TicketTitleResponseHandler(TicketFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFailure(Throwable throwable, JSONObject errorResponse) {
    if (throwable != null)
      Log.d("app..", "getTicketTitle onFailure:" + throwable.getMessage());
    super.onFailure(throwable, errorResponse);
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onSuccess(int statusCode, JSONObject response) {
    super.onSuccess(statusCode, response);
    Log.d("app..", "getTicketTitle response:" + response.toString());
    // optInt with a default of 0 treats a reply that has no code field as success.
    if (response.optInt("code", 0) == 0) {
      TicketTitleBean.Resp resp = new Gson().fromJson(response.toString(), TicketTitleBean.Resp.class);
      this.fragment.titles = resp.getData();
      // Every title is followed by a comma, so titles A and B are saved as "A,B," with a trailing
      // comma, and an empty list saves an empty string.
      StringBuilder builder = new StringBuilder();
      for (String title : this.fragment.titles) {
        builder.append(title).append(",");
      }
      SharedPreferencesMaganger.setTicketTitle(this.fragment.getActivity(), builder.toString());
    }
  }
}
