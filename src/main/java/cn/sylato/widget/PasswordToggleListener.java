/*
 * Drawable listener that ignores left taps; a right tap flips DialogUtil's flag_showpsd and then
 * calls toggleShowpsd, so that method sees the new value.
 */
package cn.sylato.widget;

final class PasswordToggleListener implements EditTextDrawable.DrawableListener {

	final DialogUtil util;
	PasswordToggleListener(DialogUtil dialog) {
		util = dialog;
	}

	public final void onLeft() {
	}

	public final void onRight() {
		util.flag_showpsd = !util.flag_showpsd;
		util.toggleShowpsd();
	}

}
