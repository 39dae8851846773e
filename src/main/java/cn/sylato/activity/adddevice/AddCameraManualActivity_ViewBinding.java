/*
 * Butter Knife binding for the manual add screen. It finds the button, both text fields and the
 * two area views, stores them in the activity, and attaches click actions to the button and both
 * area views. The single-argument constructor binds against the decor view, and unbind clears the
 * fields and listeners once, throwing on a second call.
 */
package cn.sylato.activity.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class AddCameraManualActivity_ViewBinding implements Unbinder {
    private AddCameraManualActivity target;

    private View view2131230777;

    private View view2131230772;

    private View view2131230774;

    @UiThread
    public AddCameraManualActivity_ViewBinding(AddCameraManualActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCameraManualActivity_ViewBinding(final AddCameraManualActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.add_camera_btn, "field 'addCameraBtn' and method 'addCamerae'");
        target.addCameraBtn = Utils.castView(view, R.id.add_camera_btn, "field 'addCameraBtn'", Button.class);
        view2131230777 = view;
        view.setOnClickListener(new ManualAddCameraClickAction(this, target));
        // The name and password fields have no click method, so they are bound by type and no view
        // is stored for unbind.
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.add_input_name_et, "field 'nameEt'", EditText.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.add_input_password_et, "field 'passwordEt'", EditText.class);
        // add_area_ll and add_area_tv both lead to onViewClicked, each through its own action
        // object.
        view = Utils.findRequiredView(source, R.id.add_area_ll, "field 'areaLl' and method 'onViewClicked'");
        target.areaLl = Utils.castView(view, R.id.add_area_ll, "field 'areaLl'", LinearLayout.class);
        view2131230772 = view;
        view.setOnClickListener(new ManualViewClickAction(this, target));
        view = Utils.findRequiredView(source, R.id.add_area_tv, "field 'areaTv' and method 'onViewClicked'");
        target.areaTv = Utils.castView(view, R.id.add_area_tv, "field 'areaTv'", TextView.class);
        view2131230774 = view;
        view.setOnClickListener(new ManualViewClickAction2(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCameraManualActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addCameraBtn = null;
        target.nameEt = null;
        target.passwordEt = null;
        target.areaLl = null;
        target.areaTv = null;

        // Each stored click target loses its listener, so the views stop holding the action
        // objects and, through them, the activity.
        view2131230777.setOnClickListener(null);
        view2131230777 = null;
        view2131230772.setOnClickListener(null);
        view2131230772 = null;
        view2131230774.setOnClickListener(null);
        view2131230774 = null;
    }
}
