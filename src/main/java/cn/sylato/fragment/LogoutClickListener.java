/*
 * On click, sends a logout request carrying the stored TOKEN config value, dismisses the main
 * dialog and opens the home screen. The home intent is sent right after the request call, without
 * waiting for a reply, and the reply goes to LogoutStartResponseHandler.
 */
package cn.sylato.fragment;

import android.content.Intent;
import android.view.View;

import cn.sylato.bean.json.UserAuthBean;

import com.cloud.api.ApiRequestManager;
import com.cysatec.dialog.DialogHelper;

final class LogoutClickListener implements View.OnClickListener {
  final MyFragment fragment;

  LogoutClickListener(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    UserAuthBean authBean = new UserAuthBean();
    authBean.setToken(this.fragment.getHelper().getConfig("TOKEN"));
    ApiRequestManager.getInstance().logout(this.fragment.getActivity(), authBean, new LogoutStartResponseHandler(this));
    DialogHelper.getInstance().mainDialog.dismiss();
    Intent intent = new Intent();
    intent.setAction("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.HOME");
    this.fragment.startActivity(intent);
  }
}
