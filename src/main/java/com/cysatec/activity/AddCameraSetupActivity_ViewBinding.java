/*
 * Wires the views of AddCameraSetupActivity in the Butter Knife pattern: the constructor looks up
 * each required view by id, stores it in the activity's field and attaches a click action that
 * holds both the binding and the activity. unbind reverses this by clearing the fields and
 * listeners.
 */
package com.cysatec.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class AddCameraSetupActivity_ViewBinding implements Unbinder {
    private AddCameraSetupActivity target;
    private View areaTvView;
    private View addBtnView;
    private View areaLayoutView;
    private View nameDownView;

    @UiThread
    public AddCameraSetupActivity_ViewBinding(AddCameraSetupActivity target, View source) {
        this.target = target;

        target.nameEt = Utils.findRequiredViewAsType(source, R.id.device_name_et, "field 'nameEt'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.add_area_tv, "field 'areaTv' and method 'onViewClicked'");
        target.areaTv = Utils.castView(view, R.id.add_area_tv, "field 'areaTv'", TextView.class);
        areaTvView = view;
        view.setOnClickListener(new ViewClickAction(this, target));
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'addCamera'");
        target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", TextView.class);
        addBtnView = view;
        view.setOnClickListener(new AddCameraClickAction(this, target));
        view = Utils.findRequiredView(source, R.id.add_area_ll, "field 'areaLL' and method 'onViewClicked'");
        target.areaLL = Utils.castView(view, R.id.add_area_ll, "field 'areaLL'", RelativeLayout.class);
        areaLayoutView = view;
        view.setOnClickListener(new ButtonClickAction(this, target));
        view = Utils.findRequiredView(source, R.id.name_down, "method 'showDeviceName'");
        nameDownView = view;
        view.setOnClickListener(new DeviceNameClickAction(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears the target first, so a second call hits the null check and throws instead of
        // unbinding twice.
        AddCameraSetupActivity saveInstance = this.target;
        if (saveInstance == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        saveInstance.nameEt = null;
        saveInstance.areaTv = null;
        saveInstance.addBtn = null;
        saveInstance.areaLL = null;

        // Listeners are removed so the views stop holding the action objects, which hold the
        // activity.
        this.areaTvView.setOnClickListener(null);
        this.areaTvView = null;
        this.addBtnView.setOnClickListener(null);
        this.addBtnView = null;
        this.areaLayoutView.setOnClickListener(null);
        this.areaLayoutView = null;
        this.nameDownView.setOnClickListener(null);
        this.nameDownView = null;
    }
}
