/*
 * Exercises friends and camera sharing through the app's screens, with accounts registered on the
 * stub servers. friends opens the friend screen from the me tab, group builds a header view
 * straight from the expandable adapter, and awaitFriends polls the group count. Each test logs
 * several accounts in turn through MyJobs.mainWithCameras, so state that one login leaves on the
 * server is read by the next. The share test starts from a camera's offline settings screen and
 * checks the permission edit by the comma list the server returns.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylato.activity.MainActivity;
import cn.sylato.activity.my.friend.AddFriendActivity;
import cn.sylato.activity.my.friend.MyFriendActivity;
import cn.sylato.activity.share.ShareConfigActivity;
import cn.sylato.activity.share.ShareListActivity;
import cn.sylato.bean.json.FriendJsonBean;
import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import com.cysatec.activity.settings.OfflineSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Friends, and sharing a camera with one. */
@RunWith(RobolectricTestRunner.class)
public class FriendShareJobsTest {

    /** The friend screen from the "me" tab's friend row, once its list has loaded. */
    static MyFriendActivity friends(MainActivity main) {
        main.myFragment.getView().findViewById(R.id.friend_ll).performClick();
        // The click only records the started intent; TestSupport.next builds the friend screen
        // from it.
        MyFriendActivity friends = TestSupport.next(main, MyFriendActivity.class);
        return friends;
    }

    /**
     * isExpanded is true and no convertView is passed, so each call returns a new view for the
     * current data, whose buttons reach the adapter's listeners.
     */
    static View group(MyFriendActivity friends, int position) {
        ExpandableListView list = friends.friendLv;
        return list.getExpandableListAdapter().getGroupView(position, true, null, list);
    }

    static void awaitFriends(MyFriendActivity friends, int count) {
        // A count of 0 is awaited too, for a fresh account whose list has loaded empty.
        TestSupport.await(count + " friends", () -> friends.friendLv.getExpandableListAdapter().getGroupCount() == count);
    }

    /** A friend request by account, accepted by the other account, then deleted. */
    @Test
    public void friendRequestAcceptedAndDeleted() throws Exception {
        // The target account has to exist before a request can name it.
        String other = MyJobs.newAccount("friendb");
        String me = MyJobs.newAccount("frienda");

        MyFriendActivity mine = friends(MyJobs.mainWithCameras(me));
        awaitFriends(mine, 0);
        mine.addBtn.performClick();
        AddFriendActivity add = TestSupport.next(mine, AddFriendActivity.class);
        // The friend is looked up by account name.
        add.friendNameTv.setText(other);
        add.nextBtn.performClick();
        // The add screen finishing marks the request as sent.
        TestSupport.await("the request to be sent", add::isFinishing);

        // Logging in as the other account switches the app's session, so this screen shows the
        // request from the receiving side.
        MyFriendActivity theirs = friends(MyJobs.mainWithCameras(other));
        awaitFriends(theirs, 1);
        View request = group(theirs, 0);
        // A pending incoming request shows the verify strip in its header.
        assertEquals(View.VISIBLE, request.findViewById(R.id.friend_verify_ll).getVisibility());
        request.findViewById(R.id.friend_verify_yes_tv).performClick();
        // After the answer there is still one group, but its verify strip is gone.
        TestSupport.await("the accepted friend", () -> theirs.friendLv.getExpandableListAdapter().getGroupCount() == 1
                && group(theirs, 0).findViewById(R.id.friend_verify_ll).getVisibility() == View.GONE);
        // The accepted friend is listed under the requester's account.
        assertEquals(me, ((TextView) group(theirs, 0).findViewById(R.id.name_tv)).getText().toString());

        // Deleting goes through a freshly built header so that the click reaches the current row.
        group(theirs, 0).findViewById(R.id.delete_btn).performClick();
        awaitFriends(theirs, 0);
    }

    /** A header reused for one's own pending request no longer answers the request it showed before. */
    @Test
    public void ownPendingRequestAnswersNothing() throws Exception {
        String asked = MyJobs.newAccount("friendd");
        String asking = MyJobs.newAccount("friende");
        String me = MyJobs.newAccount("friendc");
        // Two requests: asking to me, which is incoming for me, and me to asked, which is my own
        // pending request.
        for (String[] request : new String[][] {{asking, me}, {me, asked}}) {
            MyFriendActivity from = friends(MyJobs.mainWithCameras(request[0]));
            // When me sends, the incoming request from asking is already listed, so one group is
            // expected; a fresh sender has none.
            awaitFriends(from, request[0].equals(me) ? 1 : 0);
            from.addBtn.performClick();
            AddFriendActivity add = TestSupport.next(from, AddFriendActivity.class);
            add.friendNameTv.setText(request[1]);
            add.nextBtn.performClick();
            TestSupport.await("the request to be sent", add::isFinishing);
        }

        MyFriendActivity mine = friends(MyJobs.mainWithCameras(me));
        awaitFriends(mine, 2);
        ExpandableListView list = mine.friendLv;
        // toAnswer is taken as the incoming request's position: 0 when group 0's is_orig is 0,
        // otherwise 1.
        int toAnswer = ((FriendJsonBean.Friend) list.getExpandableListAdapter().getGroup(0)).getIs_orig() == 0 ? 0 : 1;
        // The incoming request's header is passed as convertView to draw the own request at the
        // other position, as a scrolling list would reuse it.
        View header = list.getExpandableListAdapter().getGroupView(1 - toAnswer, true, group(mine, toAnswer), list);
        // performClick returns false when no click listener is set, so the reused yes button must
        // have lost the listener it had.
        assertFalse(header.findViewById(R.id.friend_verify_yes_tv).performClick());
    }

    /**
     * The owner shares a camera from its settings, sees who has it, unticks Playback of its
     * permissions (saved as exactly the ticked ones), and unshares it.
     */
    @Test
    public void ownerSharesAndUnsharesCamera() throws Exception {
        String friend = MyJobs.newAccount("shareb");
        String uid = "SHR" + System.nanoTime();
        // The owner account stays logged in, so the share screens act as the owner.
        MyJobs.mainWithCameras(MyJobs.newAccount("sharea"), uid);
        // The settings screen is built directly with the camera's dev_uid rather than reached
        // through the camera list.
        OfflineSettingActivity settings = Robolectric.buildActivity(OfflineSettingActivity.class,
                new Intent().putExtra("dev_uid", uid)).setup().get();
        settings.findViewById(R.id.setting_share_rl).performClick();
        ShareListActivity shares = TestSupport.next(settings, ShareListActivity.class);
        shares.shareBtn.performClick();
        ShareConfigActivity config = TestSupport.next(shares, ShareConfigActivity.class);
        config.shareAccountEt.setText(friend);
        config.shareNextBtn.performClick();
        config.shareFamilyBtn.performClick(); // the user role: "1,2,3,5"
        // The config screen finishing marks the share as saved.
        TestSupport.await("the share", config::isFinishing);

        ListView list = shares.shareLv;
        // onResume is called directly to reload the share list.
        shares.onResume();
        TestSupport.await("the shared account", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(friend, ((TextView) row.findViewById(R.id.share_alias_tv)).getText().toString());
        list.performItemClick(row, 0, 0);
        // The permission rows exist only once the dialog's list has laid them out, so the wait is
        // for more than two children.
        TestSupport.await("the permissions", () -> ShadowDialog.getLatestDialog().findViewById(R.id.permission_lv) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.permission_lv)).getChildCount() > 2);
        ListView permissions = ShadowDialog.getLatestDialog().findViewById(R.id.permission_lv);
        // Playback is found by its label text, not its position, so a reordered list still finds
        // it.
        for (int i = 0; i < permissions.getChildCount(); i++) {
            View permission = permissions.getChildAt(i);
            if (((TextView) permission.findViewById(R.id.pre_name_tv)).getText().toString()
                    .equals(shares.getString(R.string.setting_share_permission_playback))) {
                permission.findViewById(R.id.pre_status_checkbox).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_save).performClick();
        shares.onResume();
        // The saved list is the family role's list minus one entry, which shows that only ticked
        // permissions are sent.
        TestSupport.await("the saved permissions", () -> "1,2,5".equals(
                ((ShareJsonBean.ShareDeviceUser.Result.Data) list.getAdapter().getItem(0)).getPermissions()));
        row = list.getAdapter().getView(0, null, list);
        // The unshare control is taken from a fresh row for the reloaded data.
        row.findViewById(R.id.share_pause_tv).performClick();
        TestSupport.await("the unshare", () -> list.getAdapter().getCount() == 0);
    }
}
