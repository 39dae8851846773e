/*
 * Handles the server reply to the add or modify request sent by
 * LocalAddActivity.addFamilyToServer, with the wait dialog shown from the start until a reply or
 * failure arrives. On success it rebuilds a LocalInfo from the form fields and from the
 * countryCode chosen before sending, writes it to LocalInfoStore and closes the screen.
 * LocalListActivity reloads the store when it resumes.
 */
package cn.sylato.activity.local;

import android.util.Log;

import cn.sylato.bean.LocalInfo;
import cn.sylato.bean.json.FamilyJsonBean;
import cn.sylato.ucon.R;

import com.cysatec.database.LocalInfoStore;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class FamilyResponseHandler extends JsonHttpResponseHandler {
    final LocalAddActivity activity;

    FamilyResponseHandler(LocalAddActivity localAddActivity) {
        super();
        activity = localAddActivity;
    }

    @Override
    public final void onStart() {
        activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onFailure(Throwable throwable) {
        activity.dismissWaitDialog();
        activity.getHelper().showMessage(R.string.fail);
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d(activity.TAG, "addFamilyToServer=" + response.toString());
        activity.dismissWaitDialog();

        try {
            String msg = response.optString("msg", "");
            if (msg.equals("success")) {
                Gson gson = new Gson();
                String json = response.toString();
                // Gson maps the whole reply onto Result, whose data part gives the id and zone id
                // of a new address.
                FamilyJsonBean.Family.Result result = gson.fromJson(json, FamilyJsonBean.Family.Result.class);
                LocalInfo info = new LocalInfo();
                info.setCountry_code(activity.countryCode);
                info.setProvince(activity.provinceEt.getText().toString());
                info.setCity(activity.cityEt.getText().toString());
                info.setAddr_1(activity.addr1Et.getText().toString());
                info.setAddr_2(activity.addr2Et.getText().toString());
                info.setZip_code(activity.zipCodeEt.getText().toString());
                info.setLocalName(activity.nameEt.getText().toString());
                info.setCountryName(activity.getCountryName(activity.countryCode));
                // A modified address keeps its stored id and is updated in place; a new one takes
                // the server-assigned id and zone id and is inserted.
                if (activity.isModify) {
                    info.setId(activity.localInfo.getId());
                    LocalInfoStore infoStore = new LocalInfoStore(activity);
                    infoStore.update(info);
                } else {
                    info.setId(result.getData().getId());
                    info.setZoneId(result.getData().getZoneId());
                    LocalInfoStore infoStore = new LocalInfoStore(activity);
                    infoStore.insert(info);
                }

                activity.finish();
            } else if (!msg.equals("00000")) {
                activity.getHelper().showMessage(msg);
            } else {
                activity.getHelper().showMessage(R.string.fail);
            }
        } catch (Exception e) {
            // Any exception while parsing or storing is only printed, so the screen stays open
            // with the dialog already dismissed.
            e.printStackTrace();
        }

    }
}
