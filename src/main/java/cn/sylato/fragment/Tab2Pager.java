/*
 * A settings page whose radio buttons choose the animation of the host MainActivity's tab bar,
 * taking effect as soon as the checked button changes.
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
import com.jpeng.jptabbar.animate.AnimationType;

/**
 * Maps each radio button to one AnimationType value passed to the host's tab bar.
 */
public class Tab2Pager extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mGroup;
    private JPTabBar mTabBar;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab2, null);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        // The host is cast to MainActivity, so this page only works inside it. The tab bar is
        // fetched once here and reused on every change.
        mTabBar =((MainActivity)getActivity()).getTabbar();
        mGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        mGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any checked id not listed below leaves the current tab bar animation unchanged.
        switch (checkedId){
            case R.id.radioButton1:
                mTabBar.setAnimation(AnimationType.SCALE);
                break;
            case R.id.radioButton2:
                mTabBar.setAnimation(AnimationType.SCALE2);
                break;
            case R.id.radioButton3:
                mTabBar.setAnimation(AnimationType.JUMP);
                break;
            case R.id.radioButton4:
                mTabBar.setAnimation(AnimationType.FLIP);
                break;
            case R.id.radioButton5:
                mTabBar.setAnimation(AnimationType.ROTATE);

                break;
        }
    }
}
