package cn.sylato.fragment;

import android.util.Log;

import cn.sylato.bean.json.sobot.TicketTitleBean;
import cn.sylato.util.SharedPreferencesMaganger;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class TicketTitleResponseHandler extends JsonHttpResponseHandler {
  final TicketFragment fragment;

  TicketTitleResponseHandler(TicketFragment paramTicketFragment) {
    this.fragment = paramTicketFragment;
  }

  @Override
  public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject) {
    // Failures are only logged; titles and the stored copy stay as they were.
    if (paramThrowable != null)
      Log.d("app..", "getTicketTitle onFailure:" + paramThrowable.getMessage());
    super.onFailure(paramThrowable, paramJSONObject);
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onSuccess(int paramInt, JSONObject paramJSONObject) {
    super.onSuccess(paramInt, paramJSONObject);
    Log.d("app..", "getTicketTitle response:" + paramJSONObject.toString());
    // A missing code counts as 0 and is treated as success; any other code leaves titles
    // unchanged.
    if (paramJSONObject.optInt("code", 0) == 0) {
      TicketTitleBean.Resp localResp = new Gson().fromJson(paramJSONObject.toString(), TicketTitleBean.Resp.class);
      this.fragment.titles = localResp.getData();
      StringBuilder localStringBuilder = new StringBuilder();
      // Titles are saved with a comma after each one, so the list a, b becomes "a,b,".
      for (String str : this.fragment.titles) {
        localStringBuilder.append(str).append(",");
      }
      SharedPreferencesMaganger.setTicketTitle(this.fragment.getActivity(), localStringBuilder.toString());
    }
  }
}
