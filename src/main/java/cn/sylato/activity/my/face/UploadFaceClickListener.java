/*
 * Starts FaceAddActivity.uploadFace() from a debounced click, so rapid taps start the upload only
 * once per debounce window. The binding and activity are set at construction.
 */
package cn.sylato.activity.my.face;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UploadFaceClickListener extends DebouncingOnClickListener {
    final FaceAddActivity_ViewBinding binding;
    final FaceAddActivity activity;

    UploadFaceClickListener(FaceAddActivity_ViewBinding binding, FaceAddActivity faceAddActivity) {
        this.binding = binding;
        this.activity = faceAddActivity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.uploadFace();
    }
}
