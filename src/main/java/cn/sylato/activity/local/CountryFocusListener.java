/*
 * Keeps the country field of LocalAddActivity to names from country_name_list: gaining focus opens
 * the suggestion drop-down, and losing focus clears any text that is not an exact entry.
 */
package cn.sylato.activity.local;

import android.view.View;
import android.widget.AutoCompleteTextView;

import cn.sylato.ucon.R;

import java.util.Arrays;
import java.util.List;

final class CountryFocusListener implements View.OnFocusChangeListener {
    final LocalAddActivity activity;
    CountryFocusListener(LocalAddActivity localAddActivity) {
        activity = localAddActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because initView attaches this listener only to countryEt, which is an
        // AutoCompleteTextView.
        AutoCompleteTextView textView = (AutoCompleteTextView)view;
        //获得焦点时弹出下拉框，失去焦点时清除不在列表中的国家
        if (hasFocus) {
            textView.showDropDown();
        } else {
            String countryName = activity.countryEt.getText().toString();
            String[] countryNames = activity.getResources().getStringArray(R.array.country_name_list);
            List<String> nameList = Arrays.asList(countryNames);
            if (!nameList.contains(countryName)) {
                activity.countryEt.setText("");
            }
        }

    }
}
