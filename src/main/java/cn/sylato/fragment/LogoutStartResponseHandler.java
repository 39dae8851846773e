package cn.sylato.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Logout response handler whose callbacks only pass through to the superclass, so the response has
 * no effect here.
 */
final class LogoutStartResponseHandler extends JsonHttpResponseHandler {
  final LogoutClickListener listener;

  LogoutStartResponseHandler(LogoutClickListener paramLogoutClickListener) {
    this.listener = paramLogoutClickListener;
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
  }
}
