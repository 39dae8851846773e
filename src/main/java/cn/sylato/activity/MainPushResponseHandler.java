package cn.sylato.activity;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Sends pending push records. pushDB.clear() runs only when the reply's code is 0 or missing.
 */
final class MainPushResponseHandler extends AsyncHttpResponseHandler {
    final MainActivity mainActivity;
    final List pendingList;

    MainPushResponseHandler(MainActivity mainActivity, List list) {
        this.mainActivity = mainActivity;
        this.pendingList = list;
    }

    @Override
    public final void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if (throwable != null) {
            // pendingList is only read for its size in this log line.
            Log.d("dev..", "pushAct onFailure:" + throwable.getMessage() + "." + this.pendingList.size());
        }
        super.onFailure(i, headers, bytes, throwable);
    }

    @Override
    public final void onSuccess(int i, Header[] headers, byte[] bytes) {
        Log.d("dev..", "pushAct response:" + new String(bytes));
        String str = new String(bytes);
        try {
            // A reply that is not JSON throws inside the try. Nothing is then cleared, and the error
            // is only printed.
            if (new JSONObject(str).optInt("code", 0) == 0) {
                this.mainActivity.pushDB.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSuccess(i, headers, bytes);
    }
}
