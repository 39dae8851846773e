/*
 * Binds MyFriendActivity's list and add-button fields from a root view and clears them on unbind.
 * The one-argument constructor uses the activity's decor view as the root. unbind may run only
 * once.
 */
package cn.sylato.activity.my.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class MyFriendActivity_ViewBinding implements Unbinder {
    private MyFriendActivity target;

    @UiThread
    public MyFriendActivity_ViewBinding(MyFriendActivity myFriendActivity) {
        // Uses the window's decor view so ids anywhere in the activity's layout can be found.
        this(myFriendActivity, myFriendActivity.getWindow().getDecorView());
    }

    @UiThread
    public MyFriendActivity_ViewBinding(MyFriendActivity myFriendActivity, View view) {
        this.target = myFriendActivity;
        // Throws if the id is missing or the view is not of the expected type, naming the field in
        // the message.
        myFriendActivity.friendLv = Utils.findRequiredViewAsType(view, R.id.friend_lv, "field 'friendLv'", ExpandableListView.class);
        myFriendActivity.addBtn = Utils.findRequiredViewAsType(view, R.id.add_btn_ll, "field 'addBtn'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFriendActivity myFriendActivity = this.target;
        // A null target means the bindings were already cleared; a repeat call throws.
        if (myFriendActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clears the target and both fields so the activity no longer holds the views.
            this.target = null;
            myFriendActivity.friendLv = null;
            myFriendActivity.addBtn = null;
        }
    }
}
