/*
 * Validates the address form of LocalAddActivity when the add button is tapped and, once it
 * passes, hands off to addFamilyToServer, which builds and sends the request.
 */
package cn.sylato.activity.local;

import android.view.View;

import cn.sylato.ucon.R;

import java.util.Arrays;

final class AddClickListener implements View.OnClickListener {
    final LocalAddActivity activity;
    AddClickListener(LocalAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        //添加地址
        String[] countryNames = activity.getResources().getStringArray(R.array.country_name_list);
        if (activity.countryEt.getText().toString().length() == 0) {
            activity.getHelper().showMessage(R.string.family_add_country_empty);
        } else if (activity.provinceEt.getText().toString().length() == 0) {
            activity.getHelper().showMessage(R.string.family_add_province_empty);
        } else if (!Arrays.asList(countryNames).contains(activity.countryEt.getText().toString())) {
            activity.countryEt.setText("");
        } else {
            activity.addFamilyToServer();
        }

    }
}
