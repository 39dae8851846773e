/*
 * Sets rotation Y, scale X, scale Y and translation Y on a view. Each write goes to the view's
 * ViewTransformAnimation proxy below platform API level 11, and to the View's own setter
 * otherwise, so callers need no version check.
 */
package com.talrarex.helper;

import android.view.View;

import com.talrarex.helper.animation.ViewTransformAnimation;

public final class ViewPropertyHelper {

	public static void setRotationY(final View view, final float value) {
		if (ViewTransformAnimation.isPreHoneycomb) {
			// forView returns the proxy attached as the view's animation, or attaches a new one.
			ViewTransformAnimation.forView(view).setRotationY(value);
		} else {
			view.setRotationY(value);
		}
	}

	public static void setScaleX(final View view, final float value) {
		if (ViewTransformAnimation.isPreHoneycomb) {
			ViewTransformAnimation.forView(view).setScaleX(value);
		} else {
			view.setScaleX(value);
		}
	}

	public static void setScaleY(final View view, final float value) {
		if (ViewTransformAnimation.isPreHoneycomb) {
			ViewTransformAnimation.forView(view).setScaleY(value);
		} else {
			view.setScaleY(value);
		}
	}

	public static void setTranslationY(final View view, final float value) {
		if (ViewTransformAnimation.isPreHoneycomb) {
			ViewTransformAnimation.forView(view).setTranslationY(value);
		} else {
			view.setTranslationY(value);
		}
	}
}
