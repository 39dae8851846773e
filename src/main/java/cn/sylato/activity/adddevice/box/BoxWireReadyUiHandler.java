/*
 * Maps BoxWireReady's UI message codes to screen changes for the wired box flow. Codes 2, 3, 14,
 * 11, 12 and 13 reveal the step 3a, 3b, 3c, 3d, 3 and 4 layouts, filling tip texts with
 * wifiInfo.ssid. Codes 0 and 1 show and hide the connect dialog, 4 and 9 refresh list adapters,
 * and 19 decodes a relay Wi-Fi reply into a QR code. The remaining codes show messages or dialogs
 * whose buttons loop back: retry re-arms code 16, and the code 17 tip sends 13.
 */
package cn.sylato.activity.adddevice.box;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.sylato.bean.LocalInfo;
import cn.sylato.ucon.R;
import cn.sylato.util.ByteUtil;

import com.cysatec.database.LocalInfoStore;
import com.cysatec.dialog.DialogHelper;

final class BoxWireReadyUiHandler implements Handler.Callback {
    final BoxWireReady wireReady;

    BoxWireReadyUiHandler(BoxWireReady wireReady2) {
        this.wireReady = wireReady2;
    }

    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The null and isShowing checks make repeated 0 or 1 messages harmless when the
                // dialog is missing or already in that state.
                if (this.wireReady.connectProgressDialog != null && !this.wireReady.connectProgressDialog.isShowing()) {
                    this.wireReady.connectProgressDialog.show();
                }
                break;
            case 1:
                if (this.wireReady.connectProgressDialog != null && this.wireReady.connectProgressDialog.isShowing()) {
                    this.wireReady.connectProgressDialog.dismiss();
                }
                break;
            case 2:
                // The visibility values 0 and 8 are View.VISIBLE and View.GONE.
                this.wireReady.findViewById(R.id.step_3a_ll).setVisibility(0);
                break;
            case 3:
                this.wireReady.findViewById(R.id.step_3a_ll).setVisibility(8);
                this.wireReady.findViewById(R.id.step_3b_ll).setVisibility(0);
                // wifiInfo must be set before codes 3, 11 or 12 arrive, because each formats
                // wifiInfo.ssid into its tip.
                this.wireReady.connectWifiTipTv.setText(String.format(this.wireReady.getString(R.string.add_repeat_tip_14),
                        new Object[]{this.wireReady.wifiInfo.ssid}));
                break;
            case 4:
                this.wireReady.adapter.setData(this.wireReady.bellDeviceList);
                this.wireReady.loadMyCameraListFromWebServer();
                break;
            case 5:
                this.wireReady.getHelper().showMessage(R.string.add_camera_other);
                break;
            case 6:
                this.wireReady.getHelper().showMessage(R.string.connection_fail);
                // Unlike the cable flow, a connection failure here leaves the activity open.
                break;
            case 7:
                this.wireReady.getHelper().showMessage(R.string.add_repeat_tip_13);
                break;
            case 8:
                DialogHelper.getInstance().showTextTipDialog(this.wireReady, this.wireReady.getString(R.string.add_4g_noreset), this.wireReady.getString(R.string.ok),
                        new BoxWireReadyMainClickListener(this));
                break;
            case 9:
                // Shows the Wi-Fi list currently held in wifiList.
                this.wireReady.wifiListAdapter.setData(this.wireReady.wifiList);
                break;
            case 10:
                DialogHelper.getInstance().showTextTipDialog(this.wireReady, this.wireReady.getString(R.string.add_repeat_tip_19), this.wireReady.getString(R.string.ok),
                        new BoxWireReadyBackClickListener(this));
                break;
            case 11:
                // The connect dialog is closed before step 3d and its SSID tip are shown.
                if (this.wireReady.connectProgressDialog != null && this.wireReady.connectProgressDialog.isShowing()) {
                    this.wireReady.connectProgressDialog.dismiss();
                }
                this.wireReady.wifiNameTipTv.setText(String.format(this.wireReady.getString(R.string.add_repeat_tip_21),
                        new Object[]{this.wireReady.wifiInfo.ssid}));
                this.wireReady.findViewById(R.id.step_3d_ll).setVisibility(0);
                break;
            case 12:
                if (this.wireReady.connectProgressDialog != null && this.wireReady.connectProgressDialog.isShowing()) {
                    this.wireReady.connectProgressDialog.dismiss();
                }
                // Steps 3a to 3c are hidden and step 3 is shown; the area preselection below
                // matches the cable flow's step 3.
                this.wireReady.findViewById(R.id.step_3a_ll).setVisibility(8);
                this.wireReady.findViewById(R.id.step_3b_ll).setVisibility(8);
                this.wireReady.findViewById(R.id.step_3c_ll).setVisibility(8);
                this.wireReady.findViewById(R.id.step_3_ll).setVisibility(0);
                this.wireReady.deviceInfoTipTv.setText(String.format(this.wireReady.getString(R.string.add_repeat_tip_15),
                        new Object[]{this.wireReady.wifiInfo.ssid}));
                this.wireReady.localInfos = new LocalInfoStore(this.wireReady).listLocalInfos();
                // An area is preselected only when exactly one is stored; otherwise localInfo
                // keeps its current value.
                if (this.wireReady.localInfos.size() == 1) {
                    this.wireReady.areaTv.setText(((LocalInfo) this.wireReady.localInfos.get(0)).getLocalName());
                    this.wireReady.setArea((LocalInfo) this.wireReady.localInfos.get(0));
                    this.wireReady.localInfo = (LocalInfo) this.wireReady.localInfos.get(0);
                }
                // The same tip is formatted again for connectWifiTipTv, overwriting the step 3b
                // text that code 3 set.
                String format = String.format(this.wireReady.getString(R.string.add_repeat_tip_15), new Object[]{this.wireReady.wifiInfo.ssid});
                this.wireReady.connectWifiTipTv.setText(format);
                break;
            case 13:
                this.wireReady.findViewById(R.id.step_2_ll).setVisibility(8);
                this.wireReady.findViewById(R.id.step_3_ll).setVisibility(8);
                this.wireReady.findViewById(R.id.step_4_ll).setVisibility(0);
                break;
            case 14:
                this.wireReady.findViewById(R.id.step_3c_ll).setVisibility(0);
                break;
            case 15:
                // Code 15 closes the wait dialog and continues into 16, so both codes end with the
                // retry dialog.
                this.wireReady.dismissWaitDialog();
                // fall through
            case 16:
                // Removing pending 16 messages stops the 30-second retry timeout from opening this
                // dialog a second time once it is already shown.
                this.wireReady.uiHandler.removeMessages(16);
                this.wireReady.dismissWaitDialog();
                DialogHelper.getInstance().showConfirmDialog(this.wireReady, null, this.wireReady.getString(R.string.add_repeat_tip_8), this.wireReady.getString(R.string.add_repeat_tip_25),
                        new BoxWireReadyRetryClickListener(this));
                break;
            case 17:
                DialogHelper.getInstance().showTextTipDialog(this.wireReady, this.wireReady.getString(R.string.add_repeat_tip_27), this.wireReady.getString(R.string.ok),
                        new BoxWireReadyStep13ClickListener(this));
                break;
            case 18:
                // arg1 carries the server code, with -1 meaning none, and obj carries the base
                // text T. For example, 30012 shows T, a newline and the family setup error; 30011
                // replaces T with the add_camera_other text; 500 shows T plus the retry text and
                // ":500".
                int serverCode = msg.arg1;
                String result = (String) msg.obj;
                if (serverCode != -1) {
                    switch (serverCode) {
                        case 30011:
                            result = this.wireReady.getString(R.string.add_camera_other);
                            break;
                        case 30012:
                            result = result + "\n" + this.wireReady.getString(R.string.add_camera_setup_family_err);
                            break;
                        default:
                            result = result + "\n" + this.wireReady.getString(R.string.add_camera_bind_fail_retry) + ":" + serverCode;
                            break;
                    }
                } else {
                    result = result + "\n" + this.wireReady.getString(R.string.remove_camera_failed);
                }
                // The shared main dialog is closed first, so the failure tip is not left behind
                // it.
                if (DialogHelper.getInstance().mainDialog.isShowing()) {
                    DialogHelper.getInstance().mainDialog.dismiss();
                }
                DialogHelper.getInstance().showTextTipDialog((Context) this.wireReady, result, this.wireReady.getString(R.string.ok), (View.OnClickListener) null);
                break;
            case 19:
                // As read here, byte 0 is the SSID length, byte 1 is the key length plus one, the
                // SSID starts at offset 4 and the key at offset 68. For example, reply[0]=5 and
                // reply[1]=9 give SSID bytes 4 to 8 and key bytes 68 to 75, so at least 76 bytes
                // are needed.
                byte[] reply = (byte[]) msg.obj;
                if (reply == null || reply.length < 2) {
                    break;
                }
                byte ssidlen = reply[0];
                int psklen = reply[1] - 1;
                // Negative lengths, including byte values above 127 and reply[1] of 0, or a reply
                // too short for either field, drop the message instead of throwing on the copy.
                if (ssidlen < 0 || psklen < 0 || 4 + ssidlen > reply.length || 68 + psklen > reply.length) {
                    break;
                }
                byte[] ssidbt = new byte[ssidlen];
                System.arraycopy(reply, 4, ssidbt, 0, ssidbt.length);
                byte[] pskbt = new byte[psklen];
                System.arraycopy(reply, 68, pskbt, 0, psklen);
                String ssid_s = ByteUtil.getString(ssidbt);
                String psk_s = ByteUtil.getString(pskbt);
                Log.d("dev..", "ssid=" + ssid_s + ",ssidLen=" + ssidlen + ",pskLen=" + psklen);
                // The lengths passed are the header values, not the lengths of the decoded
                // strings.
                this.wireReady.createRelayQrCode(ssid_s, ssidlen, psk_s, psklen);
                break;
        }
        return false;
    }
}
