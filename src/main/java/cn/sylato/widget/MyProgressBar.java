/*
 * Creates one indeterminate ProgressBar, attaches it to a container once in the constructor, and
 * afterwards only switches its visibility. Without a parent and without an Activity context, the
 * bar is never attached, and show has nothing visible to change.
 */
package cn.sylato.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner laid over a screen while it waits. It goes into the given parent, or over the whole
 * activity when the parent is null; show and dismiss only toggle it.
 */
public class MyProgressBar {

    private final ProgressBar mProgressBar;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, ViewGroup parent) {
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(View.GONE);
        ViewGroup container = parent;
        // Only an Activity can supply its content view, so another kind of context with a null
        // parent leaves container null.
        if (container == null && context instanceof Activity) {
            container = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        if (container != null) {
            // A FrameLayout gets the bar centred over its children; any other container gets
            // default params and places the bar after its last child.
            if (container instanceof FrameLayout) {
                container.addView(mProgressBar, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                container.addView(mProgressBar);
            }
        }
    }

    public void show() {
        mProgressBar.setVisibility(View.VISIBLE);
        // bringToFront moves the bar last in its parent's drawing order, so it stays above views
        // added after construction.
        mProgressBar.bringToFront();
    }

    public void dismiss() {
        mProgressBar.setVisibility(View.GONE);
    }
}
