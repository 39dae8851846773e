/*
 * Calls FaceAddActivity.addPhone() on a debounced click. It holds the activity and its view
 * binding, which are passed in when the listener is created.
 */
package cn.sylato.activity.my.face;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddPhoneClickListener extends DebouncingOnClickListener {
    final FaceAddActivity_ViewBinding binding;
    final FaceAddActivity afactivity;

    AddPhoneClickListener(FaceAddActivity_ViewBinding binding, FaceAddActivity faceAddActivity) {
        this.binding = binding;
        this.afactivity = faceAddActivity;
    }

    @Override
    public final void doClick(View view) {
        this.afactivity.addPhone();
    }
}
