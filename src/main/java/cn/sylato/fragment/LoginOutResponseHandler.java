/*
 * JSON response callback for the loginOut request. Start and failure only defer to the base
 * handler, and success logs the response body after the base call, changing no app state.
 */
package cn.sylato.fragment;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class LoginOutResponseHandler extends JsonHttpResponseHandler {
  final MyFragment fragment;

  LoginOutResponseHandler(MyFragment fragment) {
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
    Log.d("app..", "loginOut response:" + response.toString());
  }
}
