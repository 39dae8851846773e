/*
 * Keeps the uid extra for getUid and adds CloudFragment into content_frame on first creation only.
 */
package cn.sylato.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.sylato.base.BaseActivity;
import cn.sylato.fragment.CloudFragment;
import cn.sylato.ucon.R;

/**
 * A camera's recordings: hosts CloudFragment, which shows the cloud clips and the SD-card events
 * of the camera named by the "uid" extra.
 */
public class LiveEventActivity extends BaseActivity {

    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_frame);
        super.onCreate(savedInstanceState);
        // Null when the intent carries no uid extra.
        uid = getIntent().getStringExtra("uid");
        // On a recreation the fragment manager restores the existing CloudFragment itself; adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, new CloudFragment());
            transaction.commit();
        }
    }

    /** The camera whose recordings are shown. */
    public String getUid() {
        return uid;
    }
}
