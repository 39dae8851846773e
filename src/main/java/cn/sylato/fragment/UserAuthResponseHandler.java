package cn.sylato.fragment;

import android.util.Log;
import android.view.View;

import cn.sylato.bean.json.UserAuthBean;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Handles the user-auth response by storing email_auth for the current user name and toggling the
 * auth notice.
 */
final class UserAuthResponseHandler extends JsonHttpResponseHandler {
  final MyFragment fragment;

  UserAuthResponseHandler(MyFragment paramMyFragment) {
    this.fragment = paramMyFragment;
  }

  @Override
  public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject) {
    super.onFailure(paramThrowable, paramJSONObject);
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onSuccess(int paramInt, JSONObject paramJSONObject) {
    super.onSuccess(paramInt, paramJSONObject);
    String str = paramJSONObject.toString();
    Log.d("app..", "userAuth response:" + str);
    // optInt defaults to 0, so a response without a code field is treated as success.
    if ((str != null) && (paramJSONObject.optInt("code", 0) == 0))
      try {
        UserAuthBean.Resp localResp = new Gson().fromJson(str, UserAuthBean.Resp.class);
        int i = localResp.getData().getEmail_auth();
        // The flag is saved before the view is touched, so it persists even if the view lookup
        // fails and the exception is caught.
        SharedPreferencesMaganger.setUserAuth(this.fragment.getActivity(), this.fragment.getHelper().getConfig("USER_NAME"), i);
        if (i == 1) {
          this.fragment.layout.findViewById(R.id.auth_tv).setVisibility(View.GONE);
          return;
        }
        this.fragment.layout.findViewById(R.id.auth_tv).setVisibility(View.VISIBLE);
        return;
      } catch (Exception localException) {
        localException.printStackTrace();
      }
  }
}
