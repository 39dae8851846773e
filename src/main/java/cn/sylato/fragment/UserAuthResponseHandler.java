/*
 * Handles the reply to the user-auth request. When the code is 0 or missing, it parses the body
 * into UserAuthBean.Resp and saves the email_auth value in shared preferences under the current
 * USER_NAME. It then hides or shows the auth_tv view in the fragment's layout. A failure callback
 * leaves the view as it was.
 */
package cn.sylato.fragment;

import android.util.Log;
import android.view.View;

import cn.sylato.bean.json.UserAuthBean;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class UserAuthResponseHandler extends JsonHttpResponseHandler {
  final MyFragment fragment;

  UserAuthResponseHandler(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFailure(Throwable throwable, JSONObject errorResponse) {
    super.onFailure(throwable, errorResponse);
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onSuccess(int statusCode, JSONObject response) {
    super.onSuccess(statusCode, response);
    String responseText = response.toString();
    Log.d("app..", "userAuth response:" + responseText);
    // The code check uses a default of 0, so a reply that lacks the code field is handled like a
    // successful one.
    if ((responseText != null) && (response.optInt("code", 0) == 0))
      try {
        UserAuthBean.Resp resp = new Gson().fromJson(responseText, UserAuthBean.Resp.class);
        int emailAuth = resp.getData().getEmail_auth();
        SharedPreferencesMaganger.setUserAuth(this.fragment.getActivity(), this.fragment.getHelper().getConfig("USER_NAME"), emailAuth);
        // Only the value 1 hides auth_tv; a value of 0 or any other number shows it.
        if (emailAuth == 1) {
          this.fragment.layout.findViewById(R.id.auth_tv).setVisibility(View.GONE);
          return;
        }
        this.fragment.layout.findViewById(R.id.auth_tv).setVisibility(View.VISIBLE);
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
  }
}
