/*
 * Binds ShareListActivity's four BindView fields by id, from the window's decor view or a given
 * source view, and clears them on unbind. Each lookup uses Utils.findRequiredViewAsType, which
 * fails, naming the field, if the id is missing or the view has a different type.
 */
package cn.sylato.activity.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylato.ucon.R;

public class ShareListActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as cleared.
     */
    private ShareListActivity target;

    @UiThread
    public ShareListActivity_ViewBinding(ShareListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareListActivity_ViewBinding(ShareListActivity target, View source) {
        this.target = target;

        target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", Button.class);
        target.shareLv = Utils.findRequiredViewAsType(source, R.id.shared_lv, "field 'shareLv'", ListView.class);
        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
        target.sharedTv = Utils.findRequiredViewAsType(source, R.id.shared_tv, "field 'sharedTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareListActivity target = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null until they are bound again.
        target.shareBtn = null;
        target.shareLv = null;
        target.deviceNameTv = null;
        target.sharedTv = null;
    }
}
