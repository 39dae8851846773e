/*
 * Opens the next screen for a device tapped in FaceDeviceListActivity. The row index picks the
 * entry from serviceInfos, so that list must keep the same order as the adapter. A device with no
 * face-ID service start date goes to PayServiceActivity with its nickname, uid and the whole
 * service entry. Otherwise FaceListActivity opens for that uid.
 */
package cn.sylato.activity.my.face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.sylato.activity.my.cloudservice.pay.PayServiceActivity;
import cn.sylato.bean.json.DeviceServiceJsonBean;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;

final class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    final FaceDeviceListActivity activity;

    ServiceItemClickListener(FaceDeviceListActivity faceDeviceListActivity) {
        this.activity = faceDeviceListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        DeviceServiceJsonBean.Data.SList sList = this.activity.serviceInfos.get(i);
        // The registry lookup is used only on the purchase path, where it supplies the nickname.
        CameraConnection findDevice = DeviceRegistry.findDevice(sList.getUid());
        // no face recognition service yet: open the purchase page
        if (sList.getService().getFaceID().getService_start() == null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("name", findDevice.deviceInfo.nickName);
            bundle.putSerializable("uid", sList.getUid());
            // The whole service entry is passed as a Serializable extra so the purchase page gets
            // its service details.
            bundle.putSerializable("slist", sList);
            intent.putExtras(bundle);
            intent.setClass(this.activity, PayServiceActivity.class);
            this.activity.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent();
        intent2.putExtra("uid", this.activity.serviceInfos.get(i).getUid());
        intent2.setClass(this.activity, FaceListActivity.class);
        this.activity.startActivity(intent2);
    }
}
