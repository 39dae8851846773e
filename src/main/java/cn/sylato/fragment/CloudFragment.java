/*
 * Shows two tabs in a segmented control and swaps a child fragment into R.id.foundFrameLayout for
 * the checked one. onCreateView reads the device uid from the host LiveEventActivity and binds the
 * views through init. onActivityCreated then checks the first button, which fires onCheckedChanged
 * and loads the cloud list as the default tab. Each switch hands the same uid to the child and
 * shows or hides the header's left group and right image.
 */
package cn.sylato.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.sylato.activity.LiveEventActivity;
import cn.sylato.base.BaseFragment;
import cn.sylato.ucon.R;

import com.cysatec.fragment.CloudListFragment;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 自定义云服务中心fragment
 *
 */

public class CloudFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
    private SegmentedGroup mSegmentedGroup;
    private RadioButton radioButtonOne;
    private RadioButton radioButtonTwo;

    /**
     * Both child fragments are created once per view inflation in init and reused on every tab
     * switch, so each replace shows the same instance again.
     */
    private CloudListFragment cloudListFragment;
    private LiveEventListFragment eventListFragment;

    /**
     * Public header controls: the first tab shows deleteLL and rightImg, and the second hides
     * them.
     */
    public LinearLayout deleteLL;
    public ImageView deleteImg;
    public ImageView rightImg;
    public LinearLayout leftLL;
    public ImageView back;
    private String uid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_event, null);
        // The cast requires the host to be LiveEventActivity, or it throws ClassCastException. uid
        // is read before init because onCheckedChanged forwards it to the children.
        uid = ((LiveEventActivity) getActivity()).getUid();
        Log.d("guo..oss", "CloudFragment ..uid." + uid);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after init has registered the listener, so this check triggers onCheckedChanged and
        // puts the cloud list on screen without user input.
        radioButtonOne.setChecked(true);
        super.onActivityCreated(savedInstanceState);
    }

    private void init(View mRootView) {
        deleteImg = mRootView.findViewById(R.id.back);
        deleteLL = mRootView.findViewById(R.id.left_ll);

        rightImg = mRootView.findViewById(R.id.right_image);
        rightImg.setBackgroundResource(R.mipmap.cloud_date);

        leftLL = mRootView.findViewById(R.id.left2_ll);
        back = mRootView.findViewById(R.id.back2);

        cloudListFragment = new CloudListFragment();
        eventListFragment = new LiveEventListFragment();

        mSegmentedGroup = mRootView.findViewById(R.id.mSegmentedGroup);
        radioButtonOne = mRootView.findViewById(R.id.radioButtonOne);
        radioButtonTwo = mRootView.findViewById(R.id.radioButtonTwo);
        mSegmentedGroup.setTintColor(getResources().getColor(R.color.theme_color));
        // Registered only after both radio buttons and the child fragments exist, so the first
        // check event finds every field set.
        mSegmentedGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.radioButtonOne://服务
                deleteLL.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.VISIBLE);

                // The child fragment manager ties the children to this fragment's lifecycle, and
                // replace removes whichever tab fragment was shown before.
                FragmentManager fm1 = getChildFragmentManager();
                FragmentTransaction transaction1 = fm1.beginTransaction();
                // A new Bundle is built on each switch, so the child always gets the uid this
                // fragment holds now.
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                cloudListFragment.setArguments(bundle);
                transaction1.replace(R.id.foundFrameLayout, cloudListFragment);
                transaction1.commit();
                break;
            case R.id.radioButtonTwo://历史视频
                deleteLL.setVisibility(View.GONE);
                rightImg.setVisibility(View.GONE);
                FragmentManager fm2 = getChildFragmentManager();
                FragmentTransaction transaction2 = fm2.beginTransaction();
                Bundle bundle2 = new Bundle();
                bundle2.putString("uid", uid);
                eventListFragment.setArguments(bundle2);
                transaction2.replace(R.id.foundFrameLayout, eventListFragment);
                transaction2.commit();
                break;
        }
    }

}
