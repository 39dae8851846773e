/*
 * Finishes the first step of the add screen: an empty name shows a message, and otherwise
 * SoundPoolUtil plays sound 2, the title changes to the address title and the name row is hidden.
 */
package cn.sylato.activity.local;

import android.view.View;

import cn.sylato.ucon.R;
import cn.sylato.util.SoundPoolUtil;

final class NextClickListener implements View.OnClickListener {
    final LocalAddActivity activity;
    NextClickListener(LocalAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        //名称不为空时隐藏名称输入，进入地址输入
        if (activity.nameEt.getText().toString().length() == 0) {
            activity.getHelper().showMessage(R.string.family_add_name_empty);
        } else {
            SoundPoolUtil.getInstance().play(activity, 2);
            activity.setTitle(activity.getString(R.string.family_add_title));
            activity.nameRl.setVisibility(View.GONE);
        }

    }
}
