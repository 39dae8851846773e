/*
 * Lets an installer account scan camera QR codes in order to unbind or import them. A scan answer
 * arrives in onActivityResult and is posted as a message to qrCodeHandler, whose
 * MToolQrCodeHandler callback receives it on the UI thread. unBind, importOrc and logout each show
 * the wait dialog and send the TOKEN saved at login with their own response handler. Logout runs
 * only after a confirm dialog.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;

/**
 * Main screen of the installer (MTool) build. A scanned camera QR code is unbound from its owner
 * or imported, after a confirm dialog; level is the installer's account level from the login.
 */
public class MToolMainActivity extends BaseActivity {

    /** The account level; level 1 accounts may unbind but not import. */
    int level;

    private Handler qrCodeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mtool_main);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_name));
        // Falls back to 0 when the extra is missing; LoginActivity.gotoMain always puts it.
        level = getIntent().getIntExtra("level", 0);
        // A Handler built this way uses the looper of the thread running onCreate, so scan results
        // are handled on the UI thread after onActivityResult returns.
        qrCodeHandler = new Handler(new MToolQrCodeHandler(this));
        findViewById(R.id.mtool_unbind_btn).setOnClickListener(new MToolScanBindListener(this));
        findViewById(R.id.mtool_import_btn).setOnClickListener(new MToolScanImportListener(this));
        findViewById(R.id.logout_btn).setOnClickListener(new MToolLogoutClickListener(this));
    }

    /**
     * Asks before logging out; MToolLogoutCallback logs out on OK.
     */
    final void confirmLogout() {
        DialogUtil.getInstance().showYesOrNoDialog(this, getString(R.string.my_logout), getString(R.string.my_logout_sure), new MToolLogoutCallback(this));
    }

    /**
     * The scanner answers request 1 (unbind) or 2 (import) with the code under "result"; the
     * request code becomes the message's what. A scan without a result shows the scan failure.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // data can be null even with RESULT_OK; result then stays null and the message is still
        // sent.
        String result = data == null ? null : data.getStringExtra("result");
        Message message = qrCodeHandler.obtainMessage(requestCode, result);
        qrCodeHandler.sendMessage(message);
    }

    void unBind(String uid) {
        showWaitDialog();
        // TOKEN is the value LoginActivity.saveUserInfo stored; MainActivity.logoutBack removes
        // it.
        httpClient.unBindMTool(this, getHelper().getConfig("TOKEN"), uid, new MToolUnbindResponseHandler(this));
    }

    void importOrc(String uid) {
        showWaitDialog();
        httpClient.importMTool(this, getHelper().getConfig("TOKEN"), uid, new MToolImportResponseHandler(this));
    }

    void logout() {
        showWaitDialog();
        httpClient.logoutMTool(this, getHelper().getConfig("TOKEN"), new MToolLogoutResponseHandler(this));
    }
}
