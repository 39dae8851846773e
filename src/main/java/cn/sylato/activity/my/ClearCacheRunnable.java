/*
 * Posted by MySettingActivity after it shows its wait dialog: deletes the cached files through
 * clearCache, closes that dialog, then shows a tip dialog with the my_setting_cache_success text
 * and an OK label.
 */
package cn.sylato.activity.my;

import android.view.Gravity;

import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;

final class ClearCacheRunnable implements Runnable {

	final MySettingActivity activity;

	ClearCacheRunnable(MySettingActivity settingActivity){
		activity = settingActivity;
	}
	
	@Override
	public final void run() {
		activity.clearCache();
		activity.dismissWaitDialog();
		DialogUtil.getInstance().showAdvancedTextTipDialog(activity, activity.getString(R.string.my_setting_cache_success),
				activity.getString(R.string.ok), null, activity.getResources().getColor(R.color.text_color_light), Gravity.CENTER);
	}
	
}
