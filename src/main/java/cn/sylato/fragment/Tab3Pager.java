/*
 * Settings page whose radio buttons switch page animation and tab gradient on and off for the tab
 * bar of the host activity. The tab bar comes from MainActivity in init, so the fragment must be
 * hosted by that activity. Both radio groups share one listener, and each checked button ID maps
 * to exactly one setter call.
 */
package cn.sylato.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.sylato.activity.MainActivity;
import cn.sylato.ucon.R;

import com.jpeng.jptabbar.JPTabBar;

public class Tab3Pager extends Fragment implements RadioGroup.OnCheckedChangeListener {

    JPTabBar mTabBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab3,null);
        init(view);
        return view;
    }

    private void init(View view) {
        // The cast throws ClassCastException if the host is not MainActivity, and getActivity() is
        // only non-null once attached, which holds during onCreateView.
        mTabBar = ((MainActivity)getActivity()).getTabbar();
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
        radioGroup.setOnCheckedChangeListener(this);
        RadioGroup radioGroup2 = (RadioGroup) view.findViewById(R.id.radioGroup2);
        radioGroup2.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Buttons 1 and 2 form one on/off pair and 3 and 4 another; an ID not listed here changes
        // nothing.
        switch (checkedId){
            case R.id.radioButton1:
                mTabBar.setPageAnimateEnable(true);
                break;
            case R.id.radioButton2:
                mTabBar.setPageAnimateEnable(false);
                break;
            case R.id.radioButton3:
                mTabBar.setGradientEnable(true);
                break;
            case R.id.radioButton4:
                mTabBar.setGradientEnable(false);
                break;
        }
    }
}
