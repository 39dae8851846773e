/*
 * Hosts a single PhotoFragment in content_frame and reuses the fragment the manager restored after
 * recreation instead of adding another.
 */
package cn.sylato.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.sylato.base.BaseActivity;
import cn.sylato.fragment.PhotoFragment;
import cn.sylato.ucon.R;

public class PhotoActivity extends BaseActivity {

	private PhotoFragment mFrag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_frame);
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();

		// After recreation the fragment manager brings back the earlier fragment, so adding a new
		// one would stack a duplicate.
		mFrag = (PhotoFragment) fm.findFragmentById(R.id.content_frame);
		if (mFrag == null) {
			FragmentTransaction transaction = fm.beginTransaction();
			mFrag = new PhotoFragment();
			// Adds a new PhotoFragment into content_frame when none was restored.
			transaction.add(R.id.content_frame, mFrag);
			transaction.commit();
		}
	}
}
