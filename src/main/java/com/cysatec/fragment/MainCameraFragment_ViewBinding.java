/*
 * Connects MainCameraFragment's view fields to the views in its layout. The constructor looks up
 * eight views in source by id and assigns each to the matching field; the lookup fails if an id is
 * absent or has the wrong type. unbind sets those fields back to null and may be called once per
 * binding.
 */
package com.cysatec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class MainCameraFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private MainCameraFragment target;

    @UiThread
    public MainCameraFragment_ViewBinding(MainCameraFragment target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws IllegalStateException, naming the quoted
        // field, if the id is missing or the view is not of the given class.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
        target.rightIco = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightIco'", ImageView.class);
        target.addNote = Utils.findRequiredViewAsType(source, R.id.add_note, "field 'addNote'", TextView.class);
        target.addTv = Utils.findRequiredViewAsType(source, R.id.add_tv, "field 'addTv'", TextView.class);
        target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn_ll, "field 'addBtn'", RelativeLayout.class);
        target.homeBtn = Utils.findRequiredViewAsType(source, R.id.back, "field 'homeBtn'", ImageView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.loadPb = Utils.findRequiredViewAsType(source, R.id.load_pb, "field 'loadPb'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainCameraFragment target = this.target;
        // A second unbind reaches this check and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any later unbind fails fast rather than clearing again.
        this.target = null;
        // Nulling each bound field drops the fragment's references to these views.
        target.listView = null;
        target.rightIco = null;
        target.addNote = null;
        target.addTv = null;
        target.addBtn = null;
        target.homeBtn = null;
        target.swipeRefreshLayout = null;
        target.loadPb = null;
    }
}
