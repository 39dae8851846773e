/*
 * Handles the reply to updateDeviceToServer's edit request. A successful HTTP response clears
 * uiHandler and is parsed as JSON: code 0 saves the device locally as bound and leaves through
 * gotoMain, while any other code is sent to uiHandler as message 5 with the code in arg1.
 */
package cn.sylato.activity.adddevice;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class UpdateDeviceResponseHandler extends AsyncHttpResponseHandler
{
    UpdateDeviceResponseHandler(QrCodeShareInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    final QrCodeShareInfoActivity activity;

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        super.onSuccess(statusCode, headers, responseBody);
        activity.uiHandler.removeCallbacksAndMessages(null);
        String cm = new String(responseBody);
        Log.d("dev..", "updateDevice response:" + cm);
        try
        {
            JSONObject json = new JSONObject(cm);
            // A reply without a code field counts as 0, that is, success.
            int code = json.optInt("code", 0);
            if (code == 0)
            {
                JSONObject perms = json.optJSONObject("data");
                // isImport is true only when a data object is present and its import field is
                // true.
                boolean isImport = perms != null && perms.optBoolean("import", false);
                activity.addDeviceToDatabase(1, isImport);
                activity.gotoMain();
            }
            else
            {
                Message mm = new Message();
                mm.arg1 = code;
                mm.what = 5;
                activity.uiHandler.sendMessage(mm);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        // HTTP failures only reach the superclass; no message is sent to the activity.
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
