/*
 * Butter Knife binding that finds the activity's annotated views, assigns them to its fields and
 * attaches click actions; unbind undoes each step. The constructor taking only the activity binds
 * against the window's decor view. Each clickable view is kept in a field so unbind can remove its
 * listener.
 */
package cn.sylato.activity.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class AddCameraInfoActivity_ViewBinding implements Unbinder {
    private AddCameraInfoActivity target;

    private View view2131230774;

    private View view2131230775;

    private View view2131230772;

    private View view2131231269;

    @UiThread
    public AddCameraInfoActivity_ViewBinding(AddCameraInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCameraInfoActivity_ViewBinding(final AddCameraInfoActivity target, View source) {
        this.target = target;

        View view;
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.device_name_et, "field 'nameEt'", EditText.class);
        // areaTv is both a bound field and a click target, so it is found once, cast, stored and
        // given a listener. The description string names both, for the error raised when the view
        // is missing.
        view = Utils.findRequiredView(source, R.id.add_area_tv, "field 'areaTv' and method 'onViewClicked'");
        target.areaTv = Utils.castView(view, R.id.add_area_tv, "field 'areaTv'", TextView.class);
        view2131230774 = view;
        view.setOnClickListener(new AddCameraInfoClickAction(this, target));
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'addCamera'");
        target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", TextView.class);
        view2131230775 = view;
        view.setOnClickListener(new AddCameraClickAction(this, target));
        view = Utils.findRequiredView(source, R.id.add_area_ll, "field 'areaLL' and method 'onViewClicked'");
        target.areaLL = Utils.castView(view, R.id.add_area_ll, "field 'areaLL'", RelativeLayout.class);
        view2131230772 = view;
        view.setOnClickListener(new AddCameraInfoClickAction2(this, target));
        // name_down has a click method but no field, so it is found and never cast.
        view = Utils.findRequiredView(source, R.id.name_down, "method 'showDeviceName'");
        view2131231269 = view;
        view.setOnClickListener(new DeviceNameClickAction(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCameraInfoActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEt = null;
        target.areaTv = null;
        target.addBtn = null;
        target.areaLL = null;

        // Listeners are removed so the views no longer hold the click actions, which were built
        // with a reference to the activity.
        view2131230774.setOnClickListener(null);
        view2131230774 = null;
        view2131230775.setOnClickListener(null);
        view2131230775 = null;
        view2131230772.setOnClickListener(null);
        view2131230772 = null;
        view2131231269.setOnClickListener(null);
        view2131231269 = null;
    }
}
