/*
 * Sends a second bound view to the same FaceListActivity.gotoAddFace() call as the other add-face
 * listener, so both views start the same add flow. Repeat taps are debounced by the superclass.
 */
package cn.sylato.activity.my.face;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddFaceFabClickListener extends DebouncingOnClickListener {
    final FaceListActivity_ViewBinding binding;
    final FaceListActivity listActivity;

    AddFaceFabClickListener(FaceListActivity_ViewBinding binding, FaceListActivity faceListActivity) {
        this.binding = binding;
        this.listActivity = faceListActivity;
    }

    @Override
    public final void doClick(View view) {
        this.listActivity.gotoAddFace();
    }
}
