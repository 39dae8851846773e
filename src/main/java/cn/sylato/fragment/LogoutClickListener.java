package cn.sylato.fragment;

import android.content.Intent;
import android.view.View;

import cn.sylato.bean.json.UserAuthBean;

import com.cloud.api.ApiRequestManager;
import com.cysatec.dialog.DialogHelper;

final class LogoutClickListener implements View.OnClickListener {
  final MyFragment fragment;

  LogoutClickListener(MyFragment paramMyFragment) {
    this.fragment = paramMyFragment;
  }

  @Override
  public final void onClick(View paramView) {
    UserAuthBean localUserAuthBean = new UserAuthBean();
    localUserAuthBean.setToken(this.fragment.getHelper().getConfig("TOKEN"));
    // Logout runs asynchronously; the dialog is dismissed and the home screen launched without
    // waiting for the response.
    ApiRequestManager.getInstance().logout(this.fragment.getActivity(), localUserAuthBean, new LogoutStartResponseHandler(this));
    DialogHelper.getInstance().mainDialog.dismiss();
    Intent localIntent = new Intent();
    // MAIN with the HOME category opens the launcher, sending the app to the background.
    localIntent.setAction("android.intent.action.MAIN");
    localIntent.addCategory("android.intent.category.HOME");
    this.fragment.startActivity(localIntent);
  }
}
