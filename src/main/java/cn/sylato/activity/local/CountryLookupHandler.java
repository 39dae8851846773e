/*
 * Reads the JSON reply of the location lookup started by fillCountry and stores the region name
 * and the matching country name on LocalAddActivity. It then signals the activity's handler so
 * that CountryInfoCallback fills the form.
 */
package cn.sylato.activity.local;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class CountryLookupHandler extends JsonHttpResponseHandler {
    final LocalAddActivity activity;
    CountryLookupHandler(LocalAddActivity localAddActivity) {
        super();
        activity = localAddActivity;
    }
    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        try {
            JSONObject json = new JSONObject(response.toString());
            String countryCode = json.optString("countryCode", "");
            if (countryCode != null) {
                activity.region = json.optString("regionName", "");
                // country_code_list and country_name_list are read as parallel arrays: the index
                // of the matching code picks the name, and with no match activity.country keeps
                // its earlier value.
                String[] countryCodes = activity.getResources().getStringArray(R.array.country_code_list);
                String[] countryNames = activity.getResources().getStringArray(R.array.country_name_list);

                for(int i = 0; i < countryCodes.length; ++i) {
                    if (countryCode.equals(countryCodes[i])) {
                        activity.country = countryNames[i];
                        break;
                    }
                }

                activity.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
