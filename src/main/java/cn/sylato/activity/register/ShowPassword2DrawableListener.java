/*
 * Handles taps on an EditTextDrawable for RegisterEmailActivity: a tap on the right drawable flips
 * flag_showpsd2 before calling toggleShowpsd2, so that method runs with the new value, and a tap
 * on the left drawable is ignored.
 */
package cn.sylato.activity.register;

import cn.sylato.widget.EditTextDrawable;

final class ShowPassword2DrawableListener implements EditTextDrawable.DrawableListener {
    final RegisterEmailActivity activity;

    ShowPassword2DrawableListener(RegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeft() {

    }

    @Override
    public final void onRight() {
        activity.flag_showpsd2 = !activity.flag_showpsd2;
        activity.toggleShowpsd2();
    }
}
