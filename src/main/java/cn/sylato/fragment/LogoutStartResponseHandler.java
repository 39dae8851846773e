/*
 * Response callback given to the logout request by LogoutClickListener. Each override only calls
 * the base JsonHttpResponseHandler method, so success and failure both leave app state unchanged.
 */
package cn.sylato.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class LogoutStartResponseHandler extends JsonHttpResponseHandler {
  final LogoutClickListener listener;

  LogoutStartResponseHandler(LogoutClickListener listener) {
    this.listener = listener;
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
  }
}
