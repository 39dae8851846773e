/*
 * Emulates view transform properties (alpha, pivot, rotation, scale, translation) by attaching a
 * zero-length, fill-after animation to a view and feeding the stored values into every draw's
 * Transformation. forView keeps one proxy per view and reuses it only while it is still that
 * view's current animation. Each transform setter snapshots the view's on-screen bounds, stores
 * the new value, then invalidates the union of the old and new bounds in the parent. computeMatrix
 * serves both that bounds math and applyTransformation.
 */
package com.talrarex.helper.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {
	/**
	 * Build.VERSION.SDK holds the API level as a string; level 11 is the first with native view
	 * transform properties.
	 */
	public static final boolean isPreHoneycomb =
			Integer.valueOf(Build.VERSION.SDK) < 11;
	/**
	 * Weak keys let a discarded view and its proxy be collected; the proxy reaches its view only
	 * through viewRef.
	 */
	private static final WeakHashMap<View, ViewTransformAnimation> proxies =
			new WeakHashMap<View, ViewTransformAnimation>();

	public static ViewTransformAnimation forView(final View view) {
		ViewTransformAnimation proxy = proxies.get(view);
		// A proxy whose view has since been given another animation no longer draws, so a fresh
		// one replaces it. The fresh one starts from defaults: scale 1, no rotation or
		// translation.
		if (proxy == null || proxy != view.getAnimation()) {
			proxy = new ViewTransformAnimation(view);
			proxies.put(view, proxy);
		}
		return proxy;
	}
	private final Camera camera = new Camera();
	private float alpha = 1f;
	private float pivotX;
	private float pivotY;
	private boolean pivotSet;
	private float rotationZ;
	private float rotationX;

	private float rotationY;
	private float scaleX = 1f;

	private float scaleY = 1f;
	private float translationX;

	private float translationY;
	private final WeakReference<View> viewRef;
	private final RectF previousBounds = new RectF();

	private final RectF bounds = new RectF();

	private final Matrix matrix = new Matrix();

	private ViewTransformAnimation(final View view) {
		// Zero duration with fill-after keeps the transformation applied after the animation ends,
		// so the stored values stay in effect on each draw.
		setDuration(0L);
		setFillAfter(true);
		view.setAnimation(this);
		viewRef = new WeakReference<View>(view);
	}

	public final float getAlpha() {
		return alpha;
	}

	public final void setAlpha(final float value) {
		if (alpha != value) {
			alpha = value;
			final View view = viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	public final float getPivotX() {
		return pivotX;
	}

	public final void setPivotX(final float value) {
		// pivotSet starts false, so the first call always runs, even for the value 0. It switches
		// computeMatrix from the center pivot to the stored one.
		if (!pivotSet || pivotX != value) {
			snapshotBounds();
			pivotSet = true;
			pivotX = value;
			invalidateBounds();
		}
	}

	public final float getPivotY() {
		return pivotY;
	}

	public final void setPivotY(final float value) {
		if (!pivotSet || pivotY != value) {
			snapshotBounds();
			pivotSet = true;
			pivotY = value;
			invalidateBounds();
		}
	}

	public final float getRotationZ() {
		return rotationZ;
	}

	public final void setRotationZ(final float value) {
		if (rotationZ != value) {
			snapshotBounds();
			rotationZ = value;
			invalidateBounds();
		}
	}

	public final float getRotationX() {
		return rotationX;
	}

	public final void setRotationX(final float value) {
		if (rotationX != value) {
			snapshotBounds();
			rotationX = value;
			invalidateBounds();
		}
	}

	public final float getRotationY() {
		return rotationY;
	}

	public final void setRotationY(final float value) {
		if (rotationY != value) {
			snapshotBounds();
			rotationY = value;
			invalidateBounds();
		}
	}

	public final float getScaleX() {
		return scaleX;
	}

	public final void setScaleX(final float value) {
		if (scaleX != value) {
			snapshotBounds();
			scaleX = value;
			invalidateBounds();
		}
	}

	public final float getScaleY() {
		return scaleY;
	}

	public final void setScaleY(final float value) {
		if (scaleY != value) {
			snapshotBounds();
			scaleY = value;
			invalidateBounds();
		}
	}

	public final int getScrollX() {
		final View view = viewRef.get();
		return view == null ? 0 : view.getScrollX();
	}

	public final void setScrollX(final int value) {
		final View view = viewRef.get();
		if (view != null) {
			view.scrollTo(value, view.getScrollY());
		}
	}

	public final int getScrollY() {
		final View view = viewRef.get();
		return view == null ? 0 : view.getScrollY();
	}

	public final void setScrollY(final int value) {
		final View view = viewRef.get();
		if (view != null) {
			view.scrollTo(view.getScrollX(), value);
		}
	}

	public final float getTranslationX() {
		return translationX;
	}

	public final void setTranslationX(final float value) {
		if (translationX != value) {
			snapshotBounds();
			translationX = value;
			invalidateBounds();
		}
	}

	public final float getTranslationY() {
		return translationY;
	}

	public final void setTranslationY(final float value) {
		if (translationY != value) {
			snapshotBounds();
			translationY = value;
			invalidateBounds();
		}
	}

	public final float getX() {
		final View view = viewRef.get();
		return view == null ? 0f : view.getLeft() + translationX;
	}

	/**
	 * Converts an absolute x into a translation from the layout position: with left 10, setX(30)
	 * stores translationX 20.
	 */
	public final void setX(final float value) {
		final View view = viewRef.get();
		if (view != null) {
			setTranslationX(value - view.getLeft());
		}
	}

	public final float getY() {
		final View view = viewRef.get();
		return view == null ? 0f : view.getTop() + translationY;
	}

	public final void setY(final float value) {
		final View view = viewRef.get();
		if (view != null) {
			setTranslationY(value - view.getTop());
		}
	}

	private void snapshotBounds() {
		final View view = viewRef.get();
		if (view != null) computeBounds(previousBounds, view);
	}

	/**
	 * Without a parent nothing is invalidated. The union covers both where the view was drawn and
	 * where it is now, and floor/ceil round outward so partly covered pixels are redrawn.
	 */
	private void invalidateBounds() {
		final View view = viewRef.get();
		if (view != null && view.getParent() != null) {
			final RectF newBounds = bounds;
			computeBounds(newBounds, view);
			newBounds.union(previousBounds);
			((View) view.getParent()).invalidate(
					(int) Math.floor(newBounds.left),
					(int) Math.floor(newBounds.top),
					(int) Math.ceil(newBounds.right),
					(int) Math.ceil(newBounds.bottom));
		}
	}

	private void computeBounds(final RectF rect, final View view) {
		rect.set(0, 0, view.getWidth(), view.getHeight());
		final Matrix m = matrix;
		m.reset();
		computeMatrix(m, view);
		m.mapRect(rect);
		rect.offset(view.getLeft(), view.getTop());
		if (rect.right < rect.left) {
			final float f = rect.right;
			rect.right = rect.left;
			rect.left = f;
		}
		if (rect.bottom < rect.top) {
			final float f = rect.top;
			rect.top = rect.bottom;
			rect.bottom = f;
		}
	}

	private void computeMatrix(final Matrix matrix, final View view) {
		final float width = view.getWidth();
		final float height = view.getHeight();
		// Without an explicit pivot, rotation and scale happen about the view's center.
		final float pivotX = pivotSet ? this.pivotX : width / 2f;
		final float pivotY = pivotSet ? this.pivotY : height / 2f;
		final float rotationX = this.rotationX;
		final float rotationY = this.rotationY;
		final float rotationZ = this.rotationZ;
		if (rotationX != 0f || rotationY != 0f || rotationZ != 0f) {
			final Camera c = camera;
			c.save();
			c.rotateX(rotationX);
			c.rotateY(rotationY);
			c.rotateZ(-rotationZ);
			c.getMatrix(matrix);
			c.restore();
			// Camera rotates about the origin; shifting by -pivot before and +pivot after turns
			// the rotation about the pivot instead.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}
		final float scaleX = this.scaleX;
		final float scaleY = this.scaleY;
		if (scaleX != 1f || scaleY != 1f) {
			matrix.postScale(scaleX, scaleY);
			// postScale scales about the origin, and this shift of -pivot*(scale-1) moves the
			// pivot back in place. For width 100, pivotX 50 and scaleX 2, the scale maps 50 to
			// 100, then the shift is -0.5*(200-100) = -50.
			matrix.postTranslate(-(pivotX / width) * (scaleX * width - width),
					-(pivotY / height) * (scaleY * height - height));
		}
		// Translation is applied last, so it is neither scaled nor rotated.
		matrix.postTranslate(translationX, translationY);
	}

	/**
	 * interpolatedTime is ignored: every frame applies the currently stored alpha and matrix,
	 * which is how setter changes reach the screen after an invalidate.
	 */
	@Override
	protected final void applyTransformation(final float interpolatedTime,
			final Transformation t) {
		final View view = viewRef.get();
		if (view != null) {
			t.setAlpha(alpha);
			computeMatrix(t.getMatrix(), view);
		}
	}
}
