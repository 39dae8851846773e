/*
 * Checks a device list returned by the server against the local device registry and tells
 * QrCodeShareInfoActivity whether every listed device is present. A reply with a non-zero code or
 * no data changes nothing.
 */
package cn.sylato.activity.adddevice;

import java.util.List;

import cn.sylato.bean.json.DeviceListJsonBean.DeviceList;
import cn.sylato.bean.json.DeviceListJsonBean.DeviceList.Result.DData.DList;

import com.cysatec.CameraConnection;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class DeviceListQueryHandler extends JsonHttpResponseHandler {
    final QrCodeShareInfoActivity activity;
    DeviceListQueryHandler(QrCodeShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStart() {

        super.onStart();
    };

    @Override
    public final void onSuccess(int statusCode, JSONObject object) {
        // A reply without a code field is read as 0 and parsed.
        int code = object.optInt("code", 0);
        if (code == 0) {
            DeviceList.Result result =
                new Gson().fromJson(object.toString(), DeviceList.Result.class);
            if (result.getData() != null) {
                List<DList> dList = result.getData().getList();

                // 遍历服务器返回的设备，在本地设备列表中是否可以找到
                for (DList dl : dList) {
                    boolean isFound = false;
                    // isFound never goes back to false, so one matching registry entry is enough.
                    for (CameraConnection dn : com.cysatec.cache.DeviceRegistry.devices) {
                        if (dn.deviceInfo.UUID.equals(dl.getDevice_uid())) {
                            isFound = true;
                        }
                    }

                    // Example: the server lists A and B, the registry holds only A; B is missed,
                    // setupFail runs and addSuccess is skipped. An empty list goes straight to
                    // addSuccess.
                    if (isFound == false) {
                        this.activity.setupFail();
                        return;
                    }
                }

                this.activity.addSuccess();
            }
        }

    }

    @Override
    public final void onFailure(int statusCode, Header[] headers,
                                String responseString, Throwable throwable) {
        try {
            // Blocks the calling thread for 100 ms before the base failure handling.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onFailure(statusCode, headers, responseString, throwable);
    }
}
