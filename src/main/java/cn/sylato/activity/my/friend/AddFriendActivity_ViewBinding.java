/*
 * Binds AddFriendActivity's three view fields from a root view and clears them again on unbind.
 * The one-argument constructor uses the activity's decor view as that root. unbind may run only
 * once per binding.
 */
package cn.sylato.activity.my.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
    private AddFriendActivity target;

    @UiThread
    public AddFriendActivity_ViewBinding(AddFriendActivity addFriendActivity) {
        // The decor view is the whole window, so lookups by id cover the activity's full layout.
        this(addFriendActivity, addFriendActivity.getWindow().getDecorView());
    }

    @UiThread
    public AddFriendActivity_ViewBinding(AddFriendActivity addFriendActivity, View view) {
        this.target = addFriendActivity;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted field name appears in that error.
        addFriendActivity.friendNameTv = Utils.findRequiredViewAsType(view, R.id.friend_name_et, "field 'friendNameTv'", EditText.class);
        addFriendActivity.nextBtn = Utils.findRequiredViewAsType(view, R.id.add_next_btn, "field 'nextBtn'", Button.class);
        addFriendActivity.scanBtn = Utils.findRequiredViewAsType(view, R.id.scan_ll, "field 'scanBtn'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddFriendActivity addFriendActivity = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently doing
        // nothing.
        if (addFriendActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping the target and the view fields releases the views held by the activity.
            this.target = null;
            addFriendActivity.friendNameTv = null;
            addFriendActivity.nextBtn = null;
            addFriendActivity.scanBtn = null;
        }
    }
}
