// Stands in for PayTask of the Alipay SDK (com.alipay.sdk.app), payV2 only, as AlipayClient calls it.
// No payment is made here: the signed order goes to the stand-in Alipay gateway (stubs/server,
// PayApi, /alipay/pay), which answers with the order's state as Alipay knows it; an order nobody
// paid comes back unpaid (resultStatus 6001), as the user cancelling in the Alipay screen would
// leave it, and so does every order when the gateway can't be asked. As in the SDK, payV2 waits for
// the answer: call it off the main thread.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PayTask {

    /** The stand-in Alipay gateway (see stubs/server). */
    private static final String GATEWAY = "http://localhost/alipay/pay";

    /**
     * The activity is ignored in this stub, whereas the Alipay SDK uses it to open its payment
     * screen.
     */
    public PayTask(Activity activity) {
    }

    /** The payment's result as the SDK gives it: resultStatus ("9000" paid), result and memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // showPayLoading is ignored here; the SDK shows a loading indicator while the payment
        // starts when it is true.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Cancel");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(GATEWAY).openConnection();
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(String.valueOf(orderInfo).getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                return result;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) > 0) {
                body.write(b, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                String key = keys.next();
                result.put(key, answer.getString(key));
            }
        } catch (Exception e) {
            Log.d("alipay", "no answer from Alipay: " + e);
        }
        return result;
    }
}
