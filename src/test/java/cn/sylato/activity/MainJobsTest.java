/*
 * Drives MainActivity's camera tab and tab bar against the server. Each test registers a fresh
 * account, builds server state through ApiRequestManager (cameras, a family, share invitations) or
 * local state (a push receipt, the badge flag), then logs in and waits on the UI.
 * MainCameraFragment.instance and DeviceRegistry.devices are static and last for the whole
 * process, so setUp and tearDown both clear them. The public static helpers let other tests build
 * the same server state. Replies arrive through TestSupport.Reply, whose await returns the reply
 * JSON. Rows are read by asking the adapter for fresh views, and pull to refresh is triggered by
 * calling the layout's listener directly.
 */
package cn.sylato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylato.activity.adddevice.AddCameraMainActivity;
import cn.sylato.activity.local.LocalAddActivity;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.bean.json.FamilyJsonBean;
import cn.sylato.bean.json.OamPushAckBean;
import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.SharedPreferencesMaganger;

import com.cloud.api.ApiRequestManager;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.database.PushInfoStore;
import com.cysatec.fragment.MainCameraFragment;
import com.ubia.p4p.SimCamera;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs: tabs, the camera list, opening a camera, alarm push, share invitations. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * The one password of every account here; token() logs in with it, so it must match the one
     * given to register.
     */
    static final String PASSWORD = "secret123";

    /**
     * Set in setUp for each test with a nanoTime suffix, so every test starts with an empty
     * account.
     */
    String account;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
        // Cleared before each test as well as after it, so a test also starts clean when some
        // other test left this static state behind.
        MainCameraFragment.instance = null;
        DeviceRegistry.devices.clear();
        account = "home" + System.nanoTime() + "@example.com";
        TestSupport.register(account, PASSWORD);
    }

    /** The camera tab is one fragment per process: later tests get a fresh one. */
    @After
    public void tearDown() {
        MainCameraFragment.instance = null;
        DeviceRegistry.devices.clear();
    }

    /** Logs in through the login screen and creates the main screen it opens. */
    MainActivity logInToMain() {
        MainActivity main = TestSupport.next(TestSupport.logIn(account, PASSWORD), MainActivity.class);
        // Callers read rows and click in the list right after this, so the camera fragment must
        // have created its list view first.
        TestSupport.await("the camera tab to start", () -> main.mainCameraFragment.listView != null);
        return main;
    }

    /** A token of the account, as a login on another phone gets it. */
    public static String token(String account) throws Exception {
        // A direct API login with an empty fourth argument; await blocks until the callback has
        // delivered the reply, and the token is taken from data.token.
        TestSupport.Reply reply = new TestSupport.Reply();
        ApiRequestManager.getInstance().login(RuntimeEnvironment.getApplication(), account, PASSWORD, "", reply);
        return reply.await().getJSONObject("data").getString("token");
    }

    /** Binds a camera to the account on the server, as the app's add-camera screens do. */
    public static void addDevice(String token, String uid, String name) throws Exception {
        // Apart from uid and name, every camera is bound with the same login id, login password
        // and model number.
        DeviceAddBean bean = new DeviceAddBean();
        bean.setToken(token);
        bean.setDevice_uid(uid);
        bean.setName(name);
        bean.setLogin_id("admin");
        bean.setLogin_pwd("admin");
        bean.setModel_num("1");
        TestSupport.Reply reply = new TestSupport.Reply();
        ApiRequestManager.getInstance().addDevice(RuntimeEnvironment.getApplication(), bean, reply);
        // Any code other than 0 fails here, where the cause is plain, rather than later in a UI
        // await.
        assertEquals(0, reply.await().getInt("code"));
    }

    /**
     * Footer views count in the adapter's getCount, so they are subtracted: one camera plus one
     * footer gives getCount 2 and rows 1.
     */
    static int rows(MainActivity main) {
        ListView list = main.mainCameraFragment.listView;
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Builds a new row view from the adapter with no convertView rather than reading on-screen
     * children, so it works whether or not the list has been laid out.
     */
    static String rowText(MainActivity main, int position, int id) {
        ListView list = main.mainCameraFragment.listView;
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * SwipeRefreshLayout keeps its listener in the private field mListener; calling its onRefresh
     * directly runs the app's refresh without simulating a drag.
     */
    static void pullToRefresh(MainActivity main) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.mainCameraFragment.swipeRefreshLayout)).onRefresh();
    }

    /** The account's cameras are listed with name and online state; pull to refresh reloads, page by page. */
    @Test
    public void cameraListShowsDevicesAndReloads() throws Exception {
        String token = token(account);
        String front = "FRONT" + System.nanoTime();
        String garden = "GARDEN" + System.nanoTime();
        addDevice(token, front, "Front door");
        addDevice(token, garden, "Garden");
        // SimCamera.add registers a simulated camera for each uid; turning the garden one offline
        // gives one online row and one offline row.
        SimCamera.add(front, "admin");
        SimCamera.add(garden, "admin").online = false;

        MainActivity main = logInToMain();
        TestSupport.await("two cameras listed", () -> rows(main) == 2);
        // Row order is not assumed: each row's expected state is chosen from its name, online for
        // Front door and offline for the other.
        for (int i = 0; i < 2; i++) {
            String name = rowText(main, i, R.id.cameraListItemPrimary);
            String state = rowText(main, i, R.id.online_state_tv);
            assertEquals(name.equals("Front door") ? main.getString(R.string.status_online)
                    : main.getString(R.string.status_offline), state);
        }

        // eleven cameras take two pages of the server's list
        for (int i = 0; i < 9; i++) {
            // Nine more plus the two above make eleven, each with a unique uid.
            addDevice(token, "MORE" + i + "x" + System.nanoTime(), "Camera " + i);
        }
        pullToRefresh(main);
        // Eleven rows can appear only if the refresh fetched more than the server's first page.
        TestSupport.await("eleven cameras listed", () -> rows(main) == 11);
    }

    /** The server's rows of the account's device list. */
    static JSONArray serverDevices(String token) throws Exception {
        // Only page 1 is requested, so just the first page's rows come back; noticeOnServer relies
        // on row 0 of it.
        DeviceListJsonBean.DeviceList bean = new DeviceListJsonBean().new DeviceList();
        bean.setToken(token);
        bean.setPage(1);
        TestSupport.Reply reply = new TestSupport.Reply();
        ApiRequestManager.getInstance().getDeviceList(RuntimeEnvironment.getApplication(), bean, reply);
        return reply.await().getJSONObject("data").getJSONArray("list");
    }

    static void clickTab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        // Idling the main looper runs the work the click posted, so pager and fragment state can
        // be asserted right afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The four tabs turn the pager and call their fragments; stored push receipts go out; the badge shows. */
    @Test
    public void tabsSwitchAndPushReceiptsGoOut() throws Exception {
        // One push receipt for this account is stored before login, and the badge flag is set, so
        // the main screen finds both when it starts.
        OamPushAckBean.ListBean receipt = new OamPushAckBean().new ListBean();
        receipt.setDevice_uid("PUSH" + System.nanoTime());
        receipt.setType("100");
        receipt.setAccount(account);
        new PushInfoStore(RuntimeEnvironment.getApplication()).insert(receipt);
        SharedPreferencesMaganger.setBadge(RuntimeEnvironment.getApplication(), account, true);

        MainActivity main = logInToMain();
        // The store is empty again once the main screen has taken the stored receipts and sent
        // them.
        TestSupport.await("the push receipts to be taken", () -> main.pushDB.listPushInfos().isEmpty());
        assertTrue(main.isShowBadge);

        clickTab(main, R.id.tab_2);
        assertEquals(1, main.mPager.getCurrentItem());
        // Opening a tab clears its guide flag, so each one reads false right after that tab is
        // clicked.
        assertFalse(SharedPreferencesMaganger.isNeedGuile(main, "GUIDE_CLOUD"));
        // The finish flag stays false on the other tabs and turns true again only when the first
        // tab is selected.
        assertFalse(ActivityManager.isFinishMainActivity);
        clickTab(main, R.id.tab_3);
        assertEquals(2, main.mPager.getCurrentItem());
        assertFalse(SharedPreferencesMaganger.isNeedGuile(main, "GUIDE_PHOTO"));
        clickTab(main, R.id.tab_4);
        assertEquals(3, main.mPager.getCurrentItem());
        assertFalse(SharedPreferencesMaganger.isNeedGuile(main, "GUIDE_MY"));
        // The badge flag set before login shows as the friend dot in the fourth tab's fragment.
        assertEquals(View.VISIBLE, main.myFragment.getView().findViewById(R.id.dot_friend_img).getVisibility());
        clickTab(main, R.id.tab_1);
        assertEquals(0, main.mPager.getCurrentItem());
        assertTrue(ActivityManager.isFinishMainActivity);
    }

    /** An account without cameras gets the empty view; its add button opens the family form while no family exists. */
    @Test
    public void emptyListOffersAdding() {
        MainActivity main = logInToMain();
        View empty = main.mainCameraFragment.getView().findViewById(R.id.empty_ll);
        // The add label's text is waited for as well as the empty view, because the two are set
        // independently.
        TestSupport.await("the empty view", () -> empty.getVisibility() == View.VISIBLE && main.mainCameraFragment.addTv.length() > 0);
        assertEquals(main.getString(R.string.family_add), main.mainCameraFragment.addTv.getText().toString());
        main.mainCameraFragment.addBtn.performClick();
        // With no family stored, the add button opens LocalAddActivity, the family form, instead
        // of adding a camera.
        assertEquals(LocalAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A row opens the live view of its camera; the footer opens adding a camera once a family exists. */
    @Test
    public void rowOpensLiveViewAndFooterAddsCamera() throws Exception {
        String token = token(account);
        String uid = "LIVE" + System.nanoTime();
        addDevice(token, uid, "Hall");
        // A family of type 1 is created on the server so that a family exists once the app has
        // loaded it; code 0 means it was accepted.
        FamilyJsonBean.Family family = new FamilyJsonBean().new Family();
        family.setToken(token);
        family.setType(1);
        family.setName("Home");
        family.setCountry_code("348");
        TestSupport.Reply added = new TestSupport.Reply();
        ApiRequestManager.getInstance().sendFamilyRequest(RuntimeEnvironment.getApplication(), family, added);
        assertEquals(0, added.await().getInt("code"));

        MainActivity main = logInToMain();
        TestSupport.await("the camera listed", () -> rows(main) == 1);
        ListView list = main.mainCameraFragment.listView;
        // performItemClick with a fresh row view at position 0 runs the list's item listener as a
        // tap on the first camera would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TestSupport.await("the live view to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveViewTemp.class.getName(), live.getComponent().getClassName());
        // The live view receives the tapped camera's uid under the extra device_uid.
        assertEquals(uid, live.getStringExtra("device_uid"));

        // The footer only opens camera adding once the family has reached the local store; a size
        // of 1 matches the single family created above.
        TestSupport.await("the family stored", () -> new com.cysatec.database.LocalInfoStore(main).listLocalInfos().size() == 1);
        Thread.sleep(1600); // the list takes one tap each 1.5 s
        // With one camera listed, position 1 is the footer row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(AddCameraMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row's alarm icon switches the camera's push off and on, stored and on the server. */
    @Test
    public void alarmIconTogglesPush() throws Exception {
        String token = token(account);
        String uid = "ALARM" + System.nanoTime();
        addDevice(token, uid, "Yard");
        MainActivity main = logInToMain();
        TestSupport.await("the camera listed", () -> rows(main) == 1);
        ListView list = main.mainCameraFragment.listView;

        // Each click uses a newly built row view from the adapter.
        list.getAdapter().getView(0, null, list).findViewById(R.id.list_alarm_btn).performClick();
        // The stored push state flips as soon as the click happens, 1 to 0 here and back to 1
        // below, while the server's notice field follows later, hence the awaits.
        assertEquals(0, SharedPreferencesMaganger.getPushState(main, uid));
        TestSupport.await("the server to switch push off", () -> noticeOnServer(token) == 0);

        list.getAdapter().getView(0, null, list).findViewById(R.id.list_alarm_btn).performClick();
        assertEquals(1, SharedPreferencesMaganger.getPushState(main, uid));
        TestSupport.await("the server to switch push on", () -> noticeOnServer(token) == 1);
    }

    /**
     * Wraps checked exceptions in AssertionError so it can run inside an await lambda; row 0 is
     * the only camera in alarmIconTogglesPush.
     */
    static int noticeOnServer(String token) {
        try {
            return serverDevices(token).getJSONObject(0).getInt("notice");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another account shares a camera with this one. */
    public static void invite(String ownerToken, String account, String uid) throws Exception {
        // The owner's token authorises the share, account is the receiver, and the permissions
        // string is passed through as given.
        ShareJsonBean.Share share = new ShareJsonBean().new Share();
        share.setToken(ownerToken);
        share.setAccount(account);
        share.setDevice_uid(uid);
        share.setPermissions("1,2,5");
        TestSupport.Reply reply = new TestSupport.Reply();
        ApiRequestManager.getInstance().shareDevice(RuntimeEnvironment.getApplication(), share, reply);
        assertEquals(0, reply.await().getInt("code"));
    }

    /**
     * Polls until the latest dialog is showing and has a TextView title containing the device
     * name; a hidden dialog or one without that title does not count.
     */
    public static Dialog awaitInvitation(String deviceName) {
        TestSupport.await("the invitation to " + deviceName, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.text_title);
            return title instanceof TextView && ((TextView) title).getText().toString().contains(deviceName);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** An invitation waiting on the server is offered when the list loads; Cancel refuses it, Accept lists the camera. */
    @Test
    public void shareInvitationIsAnswered() throws Exception {
        String owner = "owner" + System.nanoTime() + "@example.com";
        TestSupport.register(owner, PASSWORD);
        String ownerToken = token(owner);
        String shed = "SHED" + System.nanoTime();
        String porch = "PORCH" + System.nanoTime();
        addDevice(ownerToken, shed, "Shed");
        addDevice(ownerToken, porch, "Porch");
        invite(ownerToken, account, shed);

        MainActivity main = logInToMain();
        // The Shed invitation is offered once the camera list has loaded.
        Dialog first = awaitInvitation("Shed");
        // Cancel must close the dialog and send the refusal; the server's pending list for the
        // stored token then falls to 0.
        first.findViewById(R.id.comfirm_del_device_cancel).performClick();
        assertFalse(first.isShowing());
        String token = main.getHelper().getConfig("TOKEN");
        TestSupport.await("the refusal to reach the server", () -> pendingInvitations(token) == 0);

        // the app opened again later, with a new invitation waiting
        invite(ownerToken, account, porch);
        // Cleared so the new MainActivity creates its own camera fragment instead of reusing the
        // one from the first screen.
        MainCameraFragment.instance = null;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog second = awaitInvitation("Porch");
        // A different instance shows that the second wait matched a new dialog, not the refused
        // Shed one.
        assertTrue(second != first);
        // Accepting the invitation makes the shared camera the account's only row, listed under
        // the owner's name for it.
        second.findViewById(R.id.comfirm_del_device_comfirm).performClick();
        TestSupport.await("the shared camera listed", () -> rows(again) == 1);
        assertEquals("Porch", rowText(again, 0, R.id.cameraListItemPrimary));
    }

    /**
     * Counts the entries in the data array of the share list for the token; exceptions become
     * AssertionError so it can run inside await lambdas.
     */
    static int pendingInvitations(String token) {
        try {
            ShareJsonBean.VerifyShareDeviceList bean = new ShareJsonBean().new VerifyShareDeviceList();
            bean.setToken(token);
            TestSupport.Reply reply = new TestSupport.Reply();
            ApiRequestManager.getInstance().getShareDeviceList(RuntimeEnvironment.getApplication(), bean, reply);
            return reply.await().getJSONArray("data").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
