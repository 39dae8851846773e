/*
 * Page with one button that loads a font asset and applies it to the tab labels of the host
 * activity's tab bar.
 */
package cn.sylato.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylato.ucon.R;

import com.jpeng.jptabbar.JPTabBar;

public class Tab4Pager extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab4,null);
        view.findViewById(R.id.button1).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tab bar is looked up by ID in the host activity's layout each time, so this requires
        // that activity to contain it.
        JPTabBar tabbar = (JPTabBar) ((Activity)getContext()).findViewById(R.id.tabbar);
        tabbar.setTabTypeFace("fonts/Jaden.ttf");
    }
}
