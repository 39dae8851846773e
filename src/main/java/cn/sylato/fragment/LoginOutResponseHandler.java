package cn.sylato.fragment;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Handles the login-out response by logging it; no UI or stored state changes, and failure and
 * start only defer to the superclass.
 */
final class LoginOutResponseHandler extends JsonHttpResponseHandler {
  final MyFragment fragment;

  LoginOutResponseHandler(MyFragment paramMyFragment) {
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
    Log.d("app..", "loginOut response:" + paramJSONObject.toString());
  }
}
