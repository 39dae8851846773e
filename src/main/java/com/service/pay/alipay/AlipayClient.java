package com.service.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for the Alipay app payment (the Alipay SDK's PayTask), which no registry serves.
 * No payment is made here: the signed order goes to the stand-in Alipay gateway, which answers
 * with the order's state as Alipay knows it; an order nobody paid comes back unpaid, as the user
 * cancelling in the Alipay screen would leave it, and so does every order when the gateway can't
 * be asked. The result goes to the handler as message 99 with the result string in obj, which
 * the pay screens read for "Success".
 */
public final class AlipayClient {

    /** Alipay's result status of an order the user left unpaid. */
    private static final String RESULT_UNPAID = "resultStatus={6001};memo={Cancel};result={}";

    /** The stand-in Alipay gateway (see stubs/server). */
    private static final String GATEWAY = "http://localhost/alipay/pay";

    public final void pay(Activity activity, String orderInfo, Handler handler) {
        Log.d("dev..alipay", "pay order of " + (orderInfo == null ? 0 : orderInfo.length()) + " chars");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 99;
                msg.obj = result(orderInfo);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private static String result(String orderInfo) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(GATEWAY).openConnection();
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(String.valueOf(orderInfo).getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                return RESULT_UNPAID;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) > 0) {
                body.write(b, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.d("dev..alipay", "no answer from Alipay: " + e);
            return RESULT_UNPAID;
        }
    }
}
