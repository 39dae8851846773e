/*
 * Forwards a debounced click to FaceListActivity.gotoAddFace(). The activity and its view binding
 * are captured at construction, and DebouncingOnClickListener drops rapid repeat taps before
 * doClick runs.
 */
package cn.sylato.activity.my.face;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddFaceClickListener extends DebouncingOnClickListener {
    final FaceListActivity_ViewBinding binding;
    final FaceListActivity listActivity;

    AddFaceClickListener(FaceListActivity_ViewBinding binding, FaceListActivity faceListActivity) {
        this.binding = binding;
        this.listActivity = faceListActivity;
    }

    @Override
    public final void doClick(View view) {
        this.listActivity.gotoAddFace();
    }
}
