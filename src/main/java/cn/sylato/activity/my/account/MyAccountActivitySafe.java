/*
 * Account-safety screen whose only action opens the removal screen. When removal returns RESULT_OK
 * under request code 99, this screen also returns RESULT_OK and finishes, so the result climbs
 * back to MyAccountActivity.
 */
package cn.sylato.activity.my.account;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;

public class MyAccountActivitySafe extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_account_safe);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.account_center));
    }

    @OnClick(R.id.remove_rl)
    public void gotoRemove() {
        Intent intent = new Intent(this, MyAccountActivityRemove.class);
        startActivityForResult(intent, 99);
    }

    /**
     * Any other request code, or a result other than RESULT_OK, leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }

    }
}
