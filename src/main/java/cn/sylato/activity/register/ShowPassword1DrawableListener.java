/*
 * Handles taps on an EditTextDrawable for RegisterEmailActivity: a tap on the right drawable flips
 * flag_showpsd1 before calling toggleShowpsd1, so that method runs with the new value, and a tap
 * on the left drawable is ignored.
 */
package cn.sylato.activity.register;

import cn.sylato.widget.EditTextDrawable;

final class ShowPassword1DrawableListener implements EditTextDrawable.DrawableListener {
    final RegisterEmailActivity activity;

    ShowPassword1DrawableListener(RegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeft() {

    }

    @Override
    public final void onRight() {
        activity.flag_showpsd1 = !activity.flag_showpsd1;
        activity.toggleShowpsd1();
    }
}
