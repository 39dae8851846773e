/*
 * Maps BoxCableReady's message codes to screen changes. Codes 0 and 1 show and hide the connect
 * progress dialog, 3 reveals step 3, 9 replaces it with step 4, and 4 refreshes the list and
 * reloads it from the server. Code 11 turns a server code into a bind-failure dialog, and 13
 * decodes a relay Wi-Fi reply into a QR code. The remaining codes show messages or tip dialogs
 * whose buttons call back into BoxCableReady or this handler.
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

final class BoxCableUiHandler implements Handler.Callback {
	final BoxCableReady cableReady;

	BoxCableUiHandler(BoxCableReady cableReady2) {
		this.cableReady = cableReady2;
	}

	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The null and isShowing checks make repeated 0 or 1 messages harmless when the dialog
			// is missing or already in that state.
			if (this.cableReady.connectProgressDialog != null && !this.cableReady.connectProgressDialog.isShowing()) {
				this.cableReady.connectProgressDialog.show();
			}
			break;
		case 1:
			if (this.cableReady.connectProgressDialog != null && this.cableReady.connectProgressDialog.isShowing()) {
				this.cableReady.connectProgressDialog.dismiss();
			}
			break;
		// Codes with no case, such as 2, do nothing; placing default before case 3 does not change
		// which case runs.
		default:
			break;
		
		case 3:
			this.cableReady.findViewById(R.id.step_3_ll).setVisibility(View.VISIBLE);
			this.cableReady.localInfos = new LocalInfoStore(this.cableReady).listLocalInfos();
			// An area is preselected only when exactly one is stored; with none or several,
			// localInfo keeps its current value.
			if (this.cableReady.localInfos.size() == 1) {
				this.cableReady.areaTv.setText(((LocalInfo) this.cableReady.localInfos.get(0)).getLocalName());
				this.cableReady.setArea((LocalInfo) this.cableReady.localInfos.get(0));
				this.cableReady.localInfo = (LocalInfo) this.cableReady.localInfos.get(0);
			}

			break;
		case 4:
			this.cableReady.adapter.setData(this.cableReady.bellDeviceList);
			// The current bellDeviceList is shown first; the server reply then refreshes the
			// adapter again.
			this.cableReady.loadMyCameraListFromWebServer();
			break;
		case 5:
			this.cableReady.getHelper().showMessage(R.string.add_camera_other);
			break;
		case 6:
			this.cableReady.getHelper().showMessage(R.string.connection_fail);
			// A connection failure closes the activity after the message is shown.
			this.cableReady.finish();
			break;
		case 7:
			this.cableReady.getHelper().showMessage(R.string.add_repeat_tip_13);
			break;
		case 8:
			DialogHelper.getInstance().showTextTipDialog(this.cableReady, this.cableReady.getString(R.string.add_4g_noreset), this.cableReady.getString(R.string.ok),
					new BoxCableMainClickListener(this));
			break;
		case 9:
			this.cableReady.findViewById(R.id.step_3_ll).setVisibility(View.GONE);
			this.cableReady.findViewById(R.id.step_4_ll).setVisibility(View.VISIBLE);
			break;
		case 10:
			DialogHelper.getInstance().showTextTipDialog(this.cableReady, this.cableReady.getString(R.string.add_repeat_tip_27), this.cableReady.getString(R.string.ok),
					new BoxCableStep9ClickListener(this));
			break;
		case 11:
			// arg1 carries the server code, with -1 meaning none, and obj carries the base text T.
			// For example, 30012 shows T, a newline and the family setup error; 30011 replaces T
			// with the add_camera_other text; 500 shows T plus the retry text and ":500".
			int serverCode = msg.arg1;
			String result = (String) msg.obj;
			if (serverCode != -1) {
				switch (serverCode) {
				case 30011:
					result = this.cableReady.getString(R.string.add_camera_other);
					break;
				case 30012:
					result = result + "\n" + this.cableReady.getString(R.string.add_camera_setup_family_err);
					break;
				default:
					result = result + "\n" + this.cableReady.getString(R.string.add_camera_bind_fail_retry) + ":" + serverCode;
					break;
				}
			} else {
				result = result + "\n" + this.cableReady.getString(R.string.remove_camera_failed);
			}
			// The shared main dialog is closed first, so the failure tip is not left behind it.
			if (DialogHelper.getInstance().mainDialog.isShowing()) {
				DialogHelper.getInstance().mainDialog.dismiss();
			}
			DialogHelper.getInstance().showTextTipDialog((Context) this.cableReady, result, this.cableReady.getString(R.string.ok), (View.OnClickListener) null);
			break;
		case 12:
			DialogHelper.getInstance().showTextTipDialog(this.cableReady, this.cableReady.getString(R.string.add_repeat_tip_19), this.cableReady.getString(R.string.ok),
					new BoxCableGotoMainClickListener(this));
			break;
		case 13:
			// As read here, byte 0 is the SSID length, byte 1 is the key length plus one, the SSID
			// starts at offset 4 and the key at offset 68. For example, reply[0]=5 and reply[1]=9
			// give SSID bytes 4 to 8 and key bytes 68 to 75, so at least 76 bytes are needed.
			byte[] reply = (byte[]) msg.obj;
			if (reply == null || reply.length < 2) {
				break;
			}
			byte ssidlen = reply[0];
			int psklen = reply[1] - 1;
			// Negative lengths, including byte values above 127 and reply[1] of 0, or a reply too
			// short for either field, drop the message instead of throwing on the copy.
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
			this.cableReady.createRelayQrCode(ssid_s, ssidlen, psk_s, psklen);
			break;
		}
		return false;
	}
}
