/*
 * Handles the login HTTP reply for LoginActivity and keeps the account and password so they can be
 * saved with the returned token. On success it closes the wait dialog and branches on the JSON
 * code: 0 logs in, 20002 goes to the shared API error handler, 20005 shows the wrong-password
 * text, and any other code shows a generic failure. A transport failure shows a second failure
 * text.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.bean.json.MTool;
import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

class LoginJsonResponseHandler extends JsonHttpResponseHandler{
	final  LoginActivity activity;
	final String account;
	final String password;
	
	LoginJsonResponseHandler(LoginActivity activity,String account,String password)
	{
		this.activity = activity;
		this.account = account;
		this.password = password;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		activity.dismissWaitDialog();
		Log.d("guo..", "loginMtool response status:" + statusCode);
		String result = response.toString();
		
		//code 为0 代表登陆成功,否则为异常
		try {
			// A missing code or data field throws here and is only printed; the dialog is already
			// closed, so the user sees no message.
			JSONObject obj = new JSONObject(result);
			int code = obj.getInt("code");
			if(code == 0){
				Gson gson = new Gson();
				MTool.User.Result mResult = gson.fromJson(result, MTool.User.Result.class);
				
				final String token = mResult.getData().getToken();
				// Credentials and token are saved before gotoMain opens the main screen with the
				// user's level.
				activity.saveUserInfo(account, password, token);
				int userLevel = mResult.getData().getLevel();
				activity.gotoMain(userLevel);
				
			}else if(code == 20002){
				ApiRequestManager.handleErrorCode(activity, code);
			}else if(code == 20005){
				
				activity.getHelper().showMessage(activity.getString(R.string.login_pwd_err));
			}else{
				activity.getHelper().showMessage(R.string.login_fail);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		Log.d("guo..", "loginUser response:" + errorResponse +".." +e.getMessage());
		activity.dismissWaitDialog();
		activity.getHelper().showMessage(R.string.login_fail_2);
		e.printStackTrace();
	}
	
};
