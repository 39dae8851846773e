/*
 * Builds the four-tab main screen and connects it to the rest of the app. onCreate registers the
 * activity with ActivityManager, fills the pager and restores the badge saved for the current
 * user. It then registers as the ShareCallbackRelay listener and sends the stored push receipts;
 * onDestroy unregisters the listener. Share and friend callbacks are handed to SharePushRunnable
 * on the UI thread. logoutBack is static and works through the application context, so it can end
 * the session without an instance.
 */
package cn.sylato.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.OamPushAckBean;
import cn.sylato.fragment.MyFragment;
import cn.sylato.fragment.PhotoFragment;
import cn.sylato.manager.UserManager;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.widget.NoScrollViewPager;

import com.cysatec.callback.ShareCallback;
import com.cysatec.callback.ShareCallbackRelay;
import com.cysatec.database.PushInfoStore;
import com.cysatec.fragment.CloudListFragment;
import com.cysatec.fragment.MainCameraFragment;
import com.jpeng.jptabbar.JPTabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the camera list, cloud recordings, local album and "me" tabs on a pager that
 * only the tab bar turns. At start it sends the push receipts stored while the app was away. While
 * it lives it takes the friend and share pushes.
 */
public class MainActivity extends BaseActivity implements ShareCallback {

    /**
     * onCreate uses these right after super.onCreate returns, so they must be set by then.
     */
    public JPTabBar mTabBar;
    public NoScrollViewPager mPager;

    /**
     * SharePushRunnable reaches these fragments directly: mainCameraFragment for shares and
     * myFragment for the red dot.
     */
    public MainCameraFragment mainCameraFragment;
    public CloudListFragment cloudSaveVideoListFragment;
    public PhotoFragment photoFragment;
    public MyFragment myFragment;

    /** True while a friend or share request waits; the "me" tab then shows a badge. */
    public boolean isShowBadge;

    /** Push receipts recorded by MessageDealReceiver, sent to the server and then cleared. */
    public PushInfoStore pushDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        ActivityManager.isFinishMainActivity = true;

        mainCameraFragment = MainCameraFragment.getInstance();
        cloudSaveVideoListFragment = new CloudListFragment();
        photoFragment = new PhotoFragment();
        myFragment = new MyFragment();
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The order of adding sets the tab index: camera 0, cloud 1, photo 2, me 3, which is why
        // the badge uses index 3.
        fragments.add(mainCameraFragment);
        fragments.add(cloudSaveVideoListFragment);
        fragments.add(photoFragment);
        fragments.add(myFragment);
        mPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // All four pages stay alive, so switching tabs keeps their state.
        mPager.setOffscreenPageLimit(3);
        // With scrolling off, pages change only through the tab bar that setContainer links to the
        // pager.
        mPager.setNoScroll(true);
        mTabBar.setContainer(mPager);
        mTabBar.setTabListener(new MainTabSelectListener(this));

        // The badge flag is stored per user name, so each account on this phone keeps its own.
        isShowBadge = SharedPreferencesMaganger.getBadge(this, getHelper().getConfig("USER_NAME"));
        if (isShowBadge) {
            mTabBar.showBadge(3, "");
        }

        // From here until onDestroy clears it, share and friend pushes arrive through this
        // activity's two callbacks.
        ShareCallbackRelay.setListener(this);
        pushDB = new PushInfoStore(this);
        sendPushAck();
        // The camera tab starts once the pager has attached it.
        new Handler().postDelayed(new MainCameraStartRunnable(this), 1000);
    }

    @Override
    protected void onDestroy() {
        ShareCallbackRelay.setListener(null);
        super.onDestroy();
    }

    @Override
    public void OnDeviceShareCallback(Context context) {
        // The view work goes through runOnUiThread because the callback's thread is not assumed to
        // be the UI thread; true marks a share and false marks a friend request.
        runOnUiThread(new SharePushRunnable(this, true));
    }

    @Override
    public void OnDeviceFriendCallback() {
        runOnUiThread(new SharePushRunnable(this, false));
    }

    public JPTabBar getTabbar() {
        return mTabBar;
    }

    /**
     * Sends the stored push receipts; MainPushResponseHandler clears them once the server took
     * them.
     */
    private void sendPushAck() {
        // An empty store makes no request; otherwise the same list goes both to the request and to
        // its handler.
        List<OamPushAckBean.ListBean> list = pushDB.listPushInfos();
        if (list.isEmpty()) {
            return;
        }
        httpClient.pushAck(this, getHelper().getConfig("TOKEN"), list, new MainPushResponseHandler(this, list));
    }

    /**
     * Ends the session on this phone: the user name, the token pair and the kuid are dropped, so
     * the splash no longer skips the login screen, and the user is marked logged out. The last
     * account stays for the login screen.
     */
    public static void logoutBack() {
        // Uses the application context, since this static method has no activity at hand.
        ActivityHelper helper = new ActivityHelper(UbiaApplication.context);
        helper.removeConfig("USER_NAME");
        helper.removeConfig("TOKEN");
        helper.removeConfig("TOKEN_SECRET");
        helper.removeConfig("USER_KUID_3");
        // The shared User object is kept; only its name is blanked.
        UserManager.getInstance().getUser().setUserName("");
    }
}
