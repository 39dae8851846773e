/*
 * Account-removal screen. The remove button calls deregisterAccount with action 1.
 * deregisterAccount is package-visible and takes the action as a parameter. The same action goes
 * to DeregisterResponseHandler, which decides what follows.
 */
package cn.sylato.activity.my.account;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.DeregisterBean;
import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;

public class MyAccountActivityRemove extends BaseActivity {
    TextView sendTv;
    EditText validataEt;
    String valicode;

    private ApiRequestManager mHttpClient = ApiRequestManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_account_remove);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_account_cancel));

    }

    @OnClick(R.id.remove_btn)
    public void removeAccount() {
        deregisterAccount(1);
    }

    final void deregisterAccount(int action) {
        String token = getHelper().getConfig("TOKEN");
        DeregisterBean bean = new DeregisterBean();
        bean.setToken(token);
        bean.setAction(action);
        // valicode is sent as it is; this class never assigns it, so it stays null unless another
        // class in the package sets it.
        bean.setCode(valicode);

        // Passing the action to the handler lets it read the reply for the same step that was
        // sent.
        mHttpClient.deregister(this, bean, new DeregisterResponseHandler(this, action));
    }
}
