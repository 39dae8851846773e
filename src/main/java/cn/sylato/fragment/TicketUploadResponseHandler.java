/*
 * Handles the reply to uploading one ticket image. The body is parsed as JSON, and when ret_code
 * is "000000" the file URL is read through Gson into UploadBean.Resp. That URL is stored on the
 * uploadImages entry at updateImgIndex. The index is read when the reply arrives, so it must still
 * point at the image that was sent.
 */
package cn.sylato.fragment;

import android.util.Log;

import cn.sylato.bean.json.sobot.UploadBean;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class TicketUploadResponseHandler extends AsyncHttpResponseHandler {
    final TicketFragment ticketFragment;

    TicketUploadResponseHandler(TicketFragment fragment) {
        this.ticketFragment = fragment;
    }

    public final void onStart() {
        super.onStart();
    }

    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is decoded with the platform's default charset.
        String str = new String(responseBody);
        Log.d("guo..", "uploadTicketFile response:" + str);
        try {
            JSONObject json = new JSONObject(str);
            if (json.optString("ret_code", "").equals("000000")) {
                String url = new Gson().fromJson(str, UploadBean.Resp.class).getItem().getFile_url();
                this.ticketFragment.uploadImages.get(this.ticketFragment.updateImgIndex).setUrl(url);
            }
        } catch (Exception e) {
            // an unparsable response leaves the image without a url
        }
        // The superclass callback runs last, after the URL is stored, whether or not parsing
        // succeeded.
        super.onSuccess(statusCode, headers, responseBody);
    }

    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
