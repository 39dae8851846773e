/*
 * Shows a fixed screen for when the face feature is not enabled; it only registers with the
 * activity manager and sets its layout.
 */
package cn.sylato.activity.my.face;

import android.os.Bundle;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;

/**
 * 人脸 未开启
 */
public class FaceNoOpenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_face_noopen);
		super.onCreate(savedInstanceState);
	}

}
