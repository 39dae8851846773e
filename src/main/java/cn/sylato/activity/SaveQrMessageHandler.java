/*
 * Handler for SimCardInfoActivity that shows a short toast when it receives code 198 and passes
 * all messages to the base Handler.
 */
package cn.sylato.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sylato.ucon.R;

final class SaveQrMessageHandler extends Handler {
    final SimCardInfoActivity activity;

    SaveQrMessageHandler(SimCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void handleMessage(Message message) {
        // Any exception from showing the toast or from the base handling is printed and swallowed,
        // so the handler never throws.
        try {
            if(message.what == 198) {
                Toast.makeText(this.activity, this.activity.getText(R.string.page30_share_device_qr_hadsaved), Toast.LENGTH_SHORT).show();
            }

            super.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
