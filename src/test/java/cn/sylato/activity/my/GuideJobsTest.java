/*
 * Tests the guide overlay that shows as a DialogFragment tagged "hit" over the main screen's tabs.
 * guide idles the main looper so pending fragment transactions commit before the tag is looked up,
 * and tapTip sends one ACTION_DOWN just inside the tip box. Its point comes from the same
 * dimensions the overlay uses, with the status bar height added to y. The test checks that each
 * guide shows once, that its preference flag is cleared while showing, and that the guide screen
 * sets every key back to needed.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.guide.GuideResources;
import cn.sylato.activity.MainActivity;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The guide overlay of the "me" tab and replaying the guides. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {

    /**
     * The preference keys the replay screen must mark as needed again.
     */
    static final String[] KEYS = {"GUIDE_MAIN", "GUIDE_MY", "GUIDE_PHOTO", "GUIDE_CLOUD", "GUIDE_LIVE", "GUIDE_LIVE_EXT"};

    static DialogFragment guide(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no guide is showing.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("hit");
    }

    /** Taps the tip box ("skip") the overlay draws, as a finger would. */
    static void tapTip(DialogFragment guide) {
        // The overlay that takes the touches is the first child of the fragment's root view.
        View overlay = ((ViewGroup) guide.getView()).getChildAt(0);
        Resources res = overlay.getResources();
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        // A 4-pixel inset puts the touch inside the box rather than on its edge.
        float x = res.getDimension(R.dimen.guide_tip_box_left) + 4;
        float y = statusBar + res.getDimension(R.dimen.guide_tip_box_top) + 4;
        // Only a down event is sent; the overlay reacts to it without a matching up event.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The me and camera tabs show their guides once; a tap on the tip box dismisses each; the guide screen
     * marks every guide to be shown again and the me tab shows its guide once more.
     */
    @Test
    public void shownOnceDismissedAndReplayed() throws Exception {
        String account = MyJobs.newAccount("guide");
        // No cameras and an empty setup: only the tabs matter here.
        MainActivity main = MyJobs.main(account, 0, () -> { });
        Resources res = main.getResources();
        // GuideResources' ids must resolve to the app's own resources, checked by entry name.
        assertEquals("guide_layout", res.getResourceEntryName(GuideResources.LayoutRes.layoutId));
        assertEquals("GuideDialog", res.getResourceEntryName(GuideResources.StyleRes.styleId));
        assertEquals("guide_skip", res.getResourceEntryName(GuideResources.MiscRes.miscId));

        // Child 3 of the tab bar is the me tab, whose guide flag is GUIDE_MY.
        main.mTabBar.getChildAt(3).performClick();
        DialogFragment guide = guide(main);
        assertTrue(guide.getDialog().isShowing());
        assertFalse(SharedPreferencesMaganger.isNeedGuile(main, "GUIDE_MY"));
        tapTip(guide);
        assertNull(guide(main));

        // Child 0 is the camera tab, whose flag is GUIDE_MAIN.
        main.mTabBar.getChildAt(0).performClick();
        guide = guide(main);
        assertFalse(SharedPreferencesMaganger.isNeedGuile(main, "GUIDE_MAIN"));
        tapTip(guide);
        assertNull(guide(main));
        main.mTabBar.getChildAt(3).performClick();
        assertNull("shown once", guide(main));
        main.mTabBar.getChildAt(0).performClick();
        assertNull("shown once", guide(main));
        // The test ends on the me tab so the replayed guide appears there.
        main.mTabBar.getChildAt(3).performClick();

        main.myFragment.getView().findViewById(R.id.guide_ll).performClick();
        // The guide screen is started for a result, which is later handed back.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        MyGuideActivity replay = org.robolectric.Robolectric.buildActivity(MyGuideActivity.class, started.intent).setup().get();
        // This row sets every flag and finishes the screen.
        replay.findViewById(R.id.guide_more_rl).performClick();
        assertTrue(replay.isFinishing());
        for (String key : KEYS) {
            assertTrue(key, SharedPreferencesMaganger.isNeedGuile(main, key));
        }
        // Handing the result back to the main screen makes it show the me guide again.
        shadowOf(main).receiveResult(started.intent, shadowOf(replay).getResultCode(), shadowOf(replay).getResultIntent());
        guide = guide(main);
        assertTrue("replayed", guide != null && guide.getDialog().isShowing());
        tapTip(guide);
        assertNull(guide(main));
    }
}
