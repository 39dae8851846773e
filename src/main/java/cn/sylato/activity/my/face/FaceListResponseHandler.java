/*
 * Fills FaceListActivity's face list from the face-list reply. The wait dialog and progress bar
 * are hidden first. The shared faceResultList is cleared before parsing, so each reply replaces
 * the list instead of adding to it. Each element of the data array becomes a FaceResult holding
 * its name, its token and an absolute thumbnail URL. The activity then shows either the empty
 * layout or the filled adapter. A flag other than 1 or a network failure shows the empty layout
 * instead.
 */
package cn.sylato.activity.my.face;

import android.util.Log;
import android.view.View;

import cn.sylato.bean.FaceResult;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.service.face.FaceApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FaceListResponseHandler extends JsonHttpResponseHandler {
    final FaceListActivity activity;

    FaceListResponseHandler(FaceListActivity faceListActivity) {
        this.activity = faceListActivity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        this.activity.dismissWaitDialog();
        // The list is cleared before the flag is checked, so a reply with a flag other than 1 also
        // leaves it empty.
        this.activity.faceResultList.clear();
        String responseText = response.toString();
        StringBuilder sb = new StringBuilder("返回=");
        sb.append(responseText);
        sb.append(" 返回时间：");
        sb.append(System.currentTimeMillis());
        Log.d("dev..face getFaceList", sb.toString());
        this.activity.progressBar.setVisibility(View.GONE);
        if (responseText != null) {
            response.optString("message", "");
            if (response.optInt("flag", 0) == 1) {
                try {
                    // getJSONArray throws if data is absent. The catch below then leaves the list
                    // cleared without calling showEmptyLayout.
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.getJSONObject(i);
                        String faceName = item.optString("facename", "");
                        StringBuilder sb2 = new StringBuilder("facename=");
                        sb2.append(faceName);
                        Log.d("dev..face getFaceList", sb2.toString());
                        String thumbUrl = item.optString("thumburl", "");
                        StringBuilder sb3 = new StringBuilder("thumburl=");
                        sb3.append(thumbUrl);
                        Log.d("dev..face getFaceList", sb3.toString());
                        String faceToken = item.optString("facetoken", "");
                        StringBuilder sb4 = new StringBuilder("facetoken=");
                        sb4.append(faceToken);
                        Log.d("dev..face getFaceList", sb4.toString());
                        FaceResult faceResult = new FaceResult();
                        faceResult.setFaceName(faceName);
                        // Zones 0 and 4 resolve thumbnails against FaceApi.cnHost and every other
                        // zone against usHost. For example, thumburl "/a.jpg" in zone 4 becomes
                        // cnHost followed by "/a.jpg".
                        if (this.activity.zoneId == 0 || this.activity.zoneId == 4) {
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append(FaceApi.cnHost);
                            sb5.append(thumbUrl);
                            faceResult.setFaceThumburl(sb5.toString());
                        } else {
                            StringBuilder sb6 = new StringBuilder();
                            sb6.append(FaceApi.usHost);
                            sb6.append(thumbUrl);
                            faceResult.setFaceThumburl(sb6.toString());
                        }
                        faceResult.setFaceToken(faceToken);
                        this.activity.faceResultList.add(faceResult);
                    }
                    if (this.activity.faceResultList.size() == 0) {
                        // The second argument of showEmptyLayout is true for an empty or rejected
                        // result and false only when at least one face was parsed.
                        this.activity.showEmptyLayout(false, true);
                    } else {
                        this.activity.showEmptyLayout(false, false);
                        // The adapter receives the shared list and is then set on faceLv each time
                        // a non-empty reply arrives.
                        this.activity.faceListAdapter.setData(this.activity.faceResultList);
                        this.activity.faceLv.setAdapter(this.activity.faceListAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                this.activity.showEmptyLayout(false, true);
            }
        }
        super.onSuccess(response);
    }

    @Override
    public final void onFailure(Throwable error, JSONObject response) {
        this.activity.dismissWaitDialog();
        super.onFailure(error, response);
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.showEmptyLayout(false, true);
        Log.d("dev..face uploadface", "fail=" + response.toString());
    }
}
