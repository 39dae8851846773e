/*
 * Binds the views of LocalAddActivity to its annotated fields by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one takes any root view. Utils.findRequiredViewAsType throws when an id is missing or has the
 * wrong type, and the message names the field.
 */
package cn.sylato.activity.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class LocalAddActivity_ViewBinding implements Unbinder {
  private LocalAddActivity target;

  @UiThread
  public LocalAddActivity_ViewBinding(LocalAddActivity target) {
    // Delegates to the main constructor with the whole window as the search root, so the layout
    // must already be set for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalAddActivity_ViewBinding(LocalAddActivity target, View source) {
    this.target = target;

    target.nameRl = Utils.findRequiredViewAsType(source, R.id.add_name_rl, "field 'nameRl'", RelativeLayout.class);
    target.countryLL = Utils.findRequiredViewAsType(source, R.id.add_input_country_ll, "field 'countryLL'", LinearLayout.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.add_input_name_et, "field 'nameEt'", EditText.class);
    target.countryEt = Utils.findRequiredViewAsType(source, R.id.add_input_country_et, "field 'countryEt'", AutoCompleteTextView.class);
    target.provinceEt = Utils.findRequiredViewAsType(source, R.id.add_input_province_et, "field 'provinceEt'", EditText.class);
    target.cityEt = Utils.findRequiredViewAsType(source, R.id.add_input_city_et, "field 'cityEt'", EditText.class);
    target.addr1Et = Utils.findRequiredViewAsType(source, R.id.add_input_addr1_et, "field 'addr1Et'", EditText.class);
    target.addr2Et = Utils.findRequiredViewAsType(source, R.id.add_input_addr2_et, "field 'addr2Et'", EditText.class);
    target.zipCodeEt = Utils.findRequiredViewAsType(source, R.id.add_input_zip_et, "field 'zipCodeEt'", EditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.add_next_btn, "field 'nextBtn'", Button.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call to unbind fails at the null check
    // instead of clearing the fields twice.
    this.target = null;

    // After this point, any code that reads these fields, such as the listeners in this package,
    // sees null.
    target.nameRl = null;
    target.countryLL = null;
    target.nameEt = null;
    target.countryEt = null;
    target.provinceEt = null;
    target.cityEt = null;
    target.addr1Et = null;
    target.addr2Et = null;
    target.zipCodeEt = null;
    target.nextBtn = null;
    target.addBtn = null;
  }
}
