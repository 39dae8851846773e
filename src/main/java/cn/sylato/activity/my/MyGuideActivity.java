package cn.sylato.activity.my;

import android.os.Bundle;
import android.view.View;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;

/**
 * Guide screen; tapping guide_more_rl marks every guide to be shown again, not only this one, and
 * returns result code 100.
 */
public class MyGuideActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_guide);
        super.onCreate(savedInstanceState);
        this.findViewById(R.id.guide_more_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All six guide keys are set in one tap, so each screen shows its guide once more.
        SharedPreferencesMaganger.setGuilded(MyGuideActivity.this, "GUIDE_MAIN", true);
        SharedPreferencesMaganger.setGuilded(MyGuideActivity.this, "GUIDE_CLOUD", true);
        SharedPreferencesMaganger.setGuilded(MyGuideActivity.this, "GUIDE_PHOTO", true);
        SharedPreferencesMaganger.setGuilded(MyGuideActivity.this, "GUIDE_MY", true);
        SharedPreferencesMaganger.setGuilded(MyGuideActivity.this, "GUIDE_LIVE", true);
        SharedPreferencesMaganger.setGuilded(MyGuideActivity.this, "GUIDE_LIVE_EXT", true);
        setResult(100);
        finish();
    }
}
