/*
 * Turns the family-list response into local records. Gson maps the JSON into a result. Only code 0
 * with message "success" changes anything. Then the LocalInfoStore is cleared and one LocalInfo
 * per returned item is inserted, after which the fragment refreshes its empty view. Any exception,
 * such as a parse error, is printed and leaves the rest of the steps undone.
 */
package com.cysatec.fragment;

import android.util.Log;

import cn.sylato.bean.LocalInfo;
import cn.sylato.bean.json.FamilyJsonBean;

import com.cysatec.database.LocalInfoStore;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.json.JSONObject;

final class FamilyListResponseHandler extends JsonHttpResponseHandler {

    final MainCameraFragment fragment;

    FamilyListResponseHandler(MainCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int code, JSONObject response) {
        Log.d("zed..", "getFamilyList response:" + response.toString());
        try {
            FamilyJsonBean.FamilyList.Result result = new Gson().fromJson(response.toString(), FamilyJsonBean.FamilyList.Result.class);
            // A null message with code 0 throws before the clear, so the existing store stays as
            // it was and the exception lands in the catch below.
            if (result != null && result.getCode() == 0 && result.getMsg().equals("success")) {
                // Clearing first makes the store hold only the server's current list; a null or
                // empty data list leaves it empty.
                new LocalInfoStore(this.fragment.getActivity()).clear();
                List<FamilyJsonBean.FamilyList.Result.Data> dataList = result.getData();
                if (dataList != null && dataList.size() > 0) {
                    for (FamilyJsonBean.FamilyList.Result.Data item : dataList) {
                        LocalInfo localInfo = new LocalInfo();
                        localInfo.setId(item.getId());
                        localInfo.setLocalName(item.getName());
                        localInfo.setProvince(item.getProvince());
                        localInfo.setCity(item.getCity());
                        localInfo.setAddr_1(item.getAddr_1());
                        localInfo.setAddr_2(item.getAddr_2());
                        localInfo.setZip_code(item.getZip_code());
                        localInfo.setCountry_code(item.getCountry_code());
                        // The country name is not in the response; the fragment derives it from
                        // the item's country code.
                        localInfo.setCountryName(this.fragment.getCountryName(item.getCountry_code()));
                        localInfo.setZoneId(item.getZone_id());
                        // Each insert opens a fresh LocalInfoStore tied to the fragment's current
                        // activity.
                        new LocalInfoStore(this.fragment.getActivity()).insert(localInfo);
                    }
                }
                // Runs even when nothing was inserted, so the view can reflect an empty store.
                this.fragment.updateEmptyView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
