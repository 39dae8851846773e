/*
 * Screen shown after a reset mail is sent. Its OK button, bound through
 * ResetPasswordSendMail_ViewBinding, runs gotoLogin, which closes the first reset screen and then
 * this one.
 */
package cn.sylato.activity.resetPassword;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;

/** 重置密码邮件已发送界面 */
public class ResetPasswordSendMail extends BaseActivity {
    @BindView(R.id.ok_btn)
    public Button okBtn;

    @Override protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.reset_password_sendmail);
        super.onCreate(savedInstanceState);
    }

    /** 回到登录界面 */
    @OnClick(R.id.ok_btn) public void gotoLogin() {
        finishResetPasswordActivity();
    }

    private void finishResetPasswordActivity() {
        // The first step is closed before this screen, through the inherited finishActivity by
        // class.
        finishActivity(ResetPasswordMainActivity.class);
        finishActivity(ResetPasswordSendMail.class);
    }
}
