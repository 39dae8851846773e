/*
 * Exercises the cloud-recording screens from end to end against a stub server and SimCamera.
 * mainWithCamera resets the shared camera singletons, then registers and logs in a new account. It
 * adds the camera with an optional free-trial cloud service and returns the main screen once the
 * camera list has loaded. Each test first seeds clips with StubServer.addCloudFile, using names
 * built by clipName with thumbnails from jpeg and bodies from clip. It then drives
 * CloudListFragment, Mp4PlayActivity, LiveEventActivity or LiveViewTemp, using tap to space out
 * clicks, and awaits the outcome.
 */
package com.cysatec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.LiveEventActivity;
import cn.sylato.activity.LiveViewTemp;
import cn.sylato.activity.LoginActivity;
import cn.sylato.activity.MainActivity;
import cn.sylato.activity.Mp4PlayActivity;
import cn.sylato.activity.my.cloudservice.pay.PayServiceActivity;
import cn.sylato.bean.json.CloudSaveListJsonBean;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.fragment.LiveEventListFragment;
import cn.sylato.bean.json.DeviceServiceJsonBean;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;

import com.cloud.api.ApiRequestManager;
import com.cysatec.cache.DeviceRegistry;
import com.ubia.IOTC.AVIOCTRLDEFs;
import com.ubia.IOTC.Monitor;
import com.ubia.p4p.FrameFile;
import com.ubia.p4p.SimCamera;

import android.content.Intent;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;

/**
 * The cloud recordings a camera uploaded, as a user reaches them from the main screen's cloud tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    /**
     * Runs once for the class, unlike SettingsJobsTest, so every test here shares the same
     * servers.
     */
    @BeforeClass
    public static void startServers() {
        TestSupport.startServers();
    }

    /**
     * A small JPEG whose pixels are left at their initial value; it is only a thumbnail the list
     * can decode and show.
     */
    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(64, 36, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** A logged-in account owning camera uid (with a cloud service when asked); returns the main screen. */
    static MainActivity mainWithCamera(String uid, boolean service) throws Exception {
        // Resetting these statics makes the new main screen build its camera tab and camera list
        // from this account alone.
        MainCameraFragment.instance = null; // a main screen of an earlier test left its camera tab
        DeviceRegistry.devices.clear(); // and its cameras here
        // A new account each call keeps tests apart, since the servers outlive a single test.
        String account = "cloud" + System.nanoTime() + "@mail.example";
        TestSupport.register(account, "secret123");
        LoginActivity login = TestSupport.logIn(account, "secret123");
        // The token is read from the app's config after login, so the server calls below act for
        // the new account.
        String token = new ActivityHelper(RuntimeEnvironment.getApplication()).getConfig("TOKEN");
        DeviceAddBean add = new DeviceAddBean();
        add.setToken(token);
        add.setDevice_uid(uid);
        add.setName("Porch " + uid);
        add.setLogin_id("admin");
        add.setLogin_pwd("123456");
        add.setModel_num("12");
        // The service request runs before the main screen opens, so the cloud tab sees the service
        // on its first load.
        add.setVersion("1.0.2.3");
        TestSupport.Reply added = new TestSupport.Reply();
        ApiRequestManager.getInstance().addDevice(RuntimeEnvironment.getApplication(), add, added);
        assertEquals(0, added.await().getInt("code"));
        if (service) {
            DeviceServiceJsonBean.Request trial = new DeviceServiceJsonBean().new Request();
            trial.setToken(token);
            trial.setDevice_uid(uid);
            // The trial is requested for the "ucloud" service identifier, and code 0 must come
            // back before the test goes on.
            trial.setService_ident("ucloud");
            TestSupport.Reply tried = new TestSupport.Reply();
            ApiRequestManager.getInstance().requestFreeTrial(RuntimeEnvironment.getApplication(), trial, tried);
            assertEquals(0, tried.await().getInt("code"));
        }
        // The login screen starts the main screen; next builds the activity from that started
        // Intent.
        MainActivity main = TestSupport.next(login, MainActivity.class);
        // The camera list loads asynchronously, so callers can rely on the registry holding the
        // camera once this returns.
        TestSupport.await("the camera list", () -> DeviceRegistry.findDevice(uid) != null);
        return main;
    }

    static String clipName(long millis, String tag) {
        // The pattern is followed by "_1_12_" and the tag. Formatting in UTC makes the name
        // independent of the JVM's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis)) + "_1_12_" + tag;
    }

    static void tap(View root, int id) throws InterruptedException {
        // Sleeping 600 ms, more than the 500 ms debounce, makes sure the next click is never
        // dropped; this adds up to a slow test.
        Thread.sleep(600); // the list's buttons drop a tap within 500 ms of the last one
        root.findViewById(id).performClick();
    }

    /**
     * The cloud tab lists today's clip with its thumbnail, the calendar marks its day, the
     * device picker reloads it, a multi-select downloads it to the album and deletes it.
     */
    @Test
    public void cloudTabListsMarksDownloadsAndDeletes() throws Exception {
        String uid = "CLD" + System.nanoTime();
        // One minute in the past so the clip falls on the day the tab opens on.
        String name = clipName(System.currentTimeMillis() - 60000, "A");
        // Twelve bytes of body; the download check compares the saved file's length with this
        // length.
        byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        StubServer.addCloudFile(uid, name, jpeg(), mp4);
        MainActivity main = mainWithCamera(uid, true);

        // Tab 1 is the cloud tab, and selecting it creates the fragment and starts the day's load.
        main.mTabBar.getChildAt(1).performClick();
        CloudListFragment cloud = main.cloudSaveVideoListFragment;
        TestSupport.await("the day's clip", () -> cloud.videoAdapter != null && cloud.videoAdapter.getCount() > 0);
        ListView list = cloud.rootView.findViewById(R.id.video_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, cloud.videoAdapter.getCount());
        // Thumbnails load after the list, so they are awaited separately.
        TestSupport.await("the thumbnail", () -> cloud.cloudFiles.get(0).getThumbnailImg() != null);

        tap(cloud.rootView, R.id.right_image);
        assertTrue(cloud.dialogHelper.calendarDialog.isShowing());
        // The calendar's marked days arrive asynchronously; one marked day matches the one seeded
        // clip.
        TestSupport.await("the calendar marks", () -> cloud.calendarDays != null && cloud.calendarDays.size() == 1);
        cloud.dialogHelper.calendarDialog.dismiss();

        tap(cloud.rootView, R.id.title);
        assertTrue(cloud.devicePopup.isShowing());
        ListView devices = cloud.devicePopup.findViewById(R.id.device_sel_lv);
        assertEquals(1, devices.getAdapter().getCount());
        // Picking the only camera closes the popup and reloads its clips, and the count stays 1.
        devices.performItemClick(null, 0, 0);
        assertTrue(!cloud.devicePopup.isShowing());
        TestSupport.await("the picked camera's clip", () -> cloud.videoAdapter.getCount() == 1);

        // The download path checks the storage state, so it is set to mounted before the download
        // and the file name are used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saved = new File(Environment.getExternalStorageDirectory(), "UCon Album/UCon_Cloud_" + name + ".mp4");
        // left_tv switches the list into edit mode, which is what makes the select_cb boxes act.
        tap(cloud.rootView, R.id.left_tv);
        cloud.videoAdapter.getView(0, null, list).findViewById(R.id.select_cb).performClick();
        // The button label counts the selected clips, so one selection reads "Download(1)".
        assertEquals("Download(1)", ((TextView) cloud.rootView.findViewById(R.id.download_tv)).getText().toString());
        tap(cloud.rootView, R.id.download_tv);
        // Edit mode ends once the download finishes, so the wait requires both the full file and
        // isEditing false.
        TestSupport.await("the clip in the album", () -> saved.length() == mp4.length && !cloud.videoAdapter.isEditing);

        tap(cloud.rootView, R.id.left_tv);
        cloud.videoAdapter.getView(0, null, list).findViewById(R.id.select_cb).performClick();
        tap(cloud.rootView, R.id.delete_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        // Once the only clip is deleted, the empty-day view replaces the list.
        TestSupport.await("the emptied day", () -> cloud.rootView.findViewById(R.id.video_empty_ll).getVisibility() == View.VISIBLE);
        assertEquals(0, cloud.videoAdapter.getCount());
    }

    /** A clip picked on one day is not downloaded after stepping to a day with fewer clips. */
    @Test
    public void selectionDoesNotOutliveItsDay() throws Exception {
        String uid = "SEL" + System.nanoTime();
        long now = System.currentTimeMillis();
        StubServer.addCloudFile(uid, clipName(now - 60000, "A"), jpeg(), clip(5));
        // Two clips one day back, a minute apart, so yesterday lists 2 while today lists 1.
        StubServer.addCloudFile(uid, clipName(now - 86400000L, "A"), jpeg(), clip(5));
        StubServer.addCloudFile(uid, clipName(now - 86400000L - 60000, "A"), jpeg(), clip(5));
        MainActivity main = mainWithCamera(uid, true);
        main.mTabBar.getChildAt(1).performClick();
        CloudListFragment cloud = main.cloudSaveVideoListFragment;
        TestSupport.await("today's clip", () -> cloud.videoAdapter != null && cloud.videoAdapter.getCount() == 1);
        tap(cloud.rootView, R.id.last_day);
        TestSupport.await("yesterday's clips", () -> cloud.videoAdapter.getCount() == 2);

        tap(cloud.rootView, R.id.left_tv);
        // Index 1 exists only in yesterday's two-clip list; once back on today's single clip, any
        // selection kept by position would be out of range.
        cloud.videoAdapter.getView(1, null, cloud.videoListView).findViewById(R.id.select_cb).performClick();
        tap(cloud.rootView, R.id.next_day);
        TestSupport.await("today's clip again", () -> cloud.videoAdapter.getCount() == 1);
        tap(cloud.rootView, R.id.download_tv);
        // Nothing is downloading afterwards, so the selection was dropped when the day changed.
        assertTrue(!cloud.videoAdapter.isDownloading);
    }

    /** A clip already deleted elsewhere: the server refuses the delete and the wait dialog closes. */
    @Test
    public void deleteOfGoneClipClosesWaitDialog() throws Exception {
        String uid = "GON" + System.nanoTime();
        StubServer.addCloudFile(uid, clipName(System.currentTimeMillis() - 60000, "A"), jpeg(), new byte[12]);
        MainActivity main = mainWithCamera(uid, true);
        main.mTabBar.getChildAt(1).performClick();
        CloudListFragment cloud = main.cloudSaveVideoListFragment;
        TestSupport.await("the day's clip", () -> cloud.videoAdapter != null && cloud.videoAdapter.getCount() == 1);
        // Deleting through the API, not the screen, leaves the clip still listed while the server
        // no longer has it.
        CloudSaveListJsonBean.DeleteCloud gone = new CloudSaveListJsonBean().new DeleteCloud();
        gone.setToken(new ActivityHelper(main).getConfig("TOKEN"));
        gone.setType(1);
        gone.setId(new int[] {cloud.cloudFiles.get(0).getId()});
        gone.setUuid(new String[] {cloud.cloudFiles.get(0).getUuid()});
        TestSupport.Reply deleted = new TestSupport.Reply();
        ApiRequestManager.getInstance().deleteCloud(main, gone, deleted);
        assertEquals(0, deleted.await().getInt("code"));

        tap(cloud.rootView, R.id.left_tv);
        cloud.videoAdapter.getView(0, null, cloud.videoListView).findViewById(R.id.select_cb).performClick();
        tap(cloud.rootView, R.id.delete_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        // The toast is the server's own refusal message for the missing clip.
        TestSupport.await("the refusal", () -> "no such file".equals(ShadowToast.getTextOfLatestToast()));
        // The wait dialog must close on the failure path too, not only on success.
        TestSupport.await("the wait dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** n H.264 frames at 10 fps in the framing the player stand-in plays (a recorded clip). */
    static byte[] clip(int n) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            // The first frame carries 1 in that flag and the rest 0; i / 10 goes up once every ten
            // frames, so frame 25 gets 2.
            byte[] head = AVIOCTRLDEFs.SFrameInfo.parseContent((short) 78, (byte) (i == 0 ? 1 : 0), (byte) 0, (byte) 1, i / 10);
            // Byte 11 of each frame header is set to 10 after parseContent builds it.
            head[11] = 10;
            // Each frame body is 100 zero bytes, and the 100 passed after it is its length.
            FrameFile.write(out, head, new byte[100], 100);
        }
        return out.toByteArray();
    }

    /** The system creating the player's surface once the screen shows it. */
    static void surfaceCreated(SurfaceView view) {
        // Robolectric's fake holder never creates the surface by itself, so each registered
        // callback is called here, as the system would once the view is shown.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    /**
     * A clip tapped in the cloud tab is fetched and played full screen; the next clip of
     * CloudFileList plays from the player's list, and a clip is deleted there; a clip whose service
     * ran out offers renewal, whose page lists the camera's services.
     */
    @Test
    public void clipPlaysNextAndDeletes() throws Exception {
        String uid = "MP4" + System.nanoTime();
        long now = System.currentTimeMillis();
        // Three clips one, two and three minutes old; the player list below shows them newest
        // first, so names[0] is index 0.
        String[] names = {clipName(now - 60000, "A"), clipName(now - 120000, "A"), clipName(now - 180000, "A")};
        StubServer.addCloudFile(uid, names[2], jpeg(), clip(10));
        // names[2], the oldest clip, is expired, so tapping it later offers renewal instead of
        // playing.
        StubServer.expireCloudFile(names[2]);
        StubServer.addCloudFile(uid, names[1], jpeg(), clip(30));
        StubServer.addCloudFile(uid, names[0], jpeg(), clip(20));
        // With the flag false, the phone's MediaPlayer plays clips, which is why durations are
        // registered for the fetched files below.
        UbiaApplication.isHiCamPlayer = false;
        for (int i = 0; i < 2; i++) { // what the phone's own player reads from the fetched files
            String local = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCon/cloudVideo/" + names[i] + ".mp4";
            // Durations of 2000 and 3000 ms for names[0] and names[1]; names[0] is the one that
            // shows as 00:02.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(2000 + 1000 * i, 10));
        }
        MainActivity main = mainWithCamera(uid, true);
        // Fetching to external storage needs this permission before the first clip is tapped.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.mTabBar.getChildAt(1).performClick();
        CloudListFragment cloud = main.cloudSaveVideoListFragment;
        TestSupport.await("the day's clips", () -> cloud.videoAdapter != null && cloud.videoAdapter.getCount() == 3);
        ListView list = cloud.rootView.findViewById(R.id.video_list);

        cloud.videoAdapter.getView(0, null, list).findViewById(R.id.relativeLayout).performClick();
        // The tap fetches the clip first and then starts the player, so the started Intent is
        // awaited before next.
        TestSupport.await("the player", () -> shadowOf(main).peekNextStartedActivity() != null);
        Mp4PlayActivity player = TestSupport.next(main, Mp4PlayActivity.class);
        SurfaceView monitor = player.findViewById(R.id.play_monitor);
        // The player starts only once its surface exists, so playback waits on this call.
        surfaceCreated(monitor);
        TextView total = player.findViewById(R.id.total_time_txt);
        TestSupport.await("the first clip playing", () -> total.getText().toString().equals("00:02"));

        ListView files = player.findViewById(R.id.event_lv);
        assertEquals(3, files.getAdapter().getCount());
        files.getAdapter().getView(1, null, files).findViewById(R.id.relativeLayout).performClick();
        // recreateCount of 1 shows the monitor was rebuilt once, for the second clip.
        TestSupport.await("the next clip fetched", () -> ((Monitor) monitor).recreateCount == 1);

        files.getAdapter().getView(1, null, files).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        // Deleting row 1 (names[1]) leaves two rows, and the expired names[2] moves up to row 1.
        TestSupport.await("the clip deleted", () -> files.getAdapter().getCount() == 2);

        files.getAdapter().getView(1, null, files).findViewById(R.id.relativeLayout).performClick();
        // Row 1 is now the expired clip; confirming its dialog opens the renewal page.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        PayServiceActivity pay = TestSupport.next(player, PayServiceActivity.class);
        // Services load asynchronously, so the page is ready once it lists at least one group.
        TestSupport.await("the camera's services", () -> pay.serviceLv.getExpandableListAdapter().getGroupCount() > 0);
    }

    /**
     * A camera's recordings page (LiveEventActivity, which no screen starts) shows its cloud
     * clips day by day, and its second segment the SD-card events.
     */
    @Test
    public void deviceCloudPageStepsDays() throws Exception {
        String uid = "EVT" + System.nanoTime();
        long now = System.currentTimeMillis();
        StubServer.addCloudFile(uid, clipName(now - 60000, "A"), jpeg(), clip(5));
        StubServer.addCloudFile(uid, clipName(now - 86400000L, "A"), jpeg(), clip(5));
        StubServer.addCloudFile(uid, clipName(now - 86400000L - 60000, "A"), jpeg(), clip(5));
        // The returned main screen is not used; the call is for the account, the camera and the
        // service.
        mainWithCamera(uid, true);

        LiveEventActivity page = Robolectric.buildActivity(LiveEventActivity.class,
                new Intent().putExtra("uid", uid)).setup().get();
        // The cloud list sits in the child fragment manager of the page's first fragment, in the
        // foundFrameLayout container.
        CloudListFragment cloud = (CloudListFragment) page.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.foundFrameLayout);
        TestSupport.await("today's clip", () -> cloud.videoAdapter != null && cloud.videoAdapter.getCount() == 1);
        tap(cloud.rootView, R.id.last_day);
        TestSupport.await("yesterday's clips", () -> cloud.videoAdapter.getCount() == 2);
        tap(cloud.rootView, R.id.next_day);
        TestSupport.await("today's clip again", () -> cloud.videoAdapter.getCount() == 1);

        page.findViewById(R.id.radioButtonTwo).performClick();
        // Running the main looper applies the pending fragment transaction, so the container holds
        // the SD-card list when it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentById(R.id.foundFrameLayout) instanceof LiveEventListFragment);
    }

    /**
     * In live view the camera's cloud list plays a tapped clip on play_monitor (fetched from
     * the object store, played by the HiCam player with its seek bar).
     */
    @Test
    public void liveViewPlaysCloudClip() throws Exception {
        String uid = "LVC" + System.nanoTime();
        StubServer.addCloudFile(uid, clipName(System.currentTimeMillis() - 60000, "A"), jpeg(), clip(20));
        mainWithCamera(uid, true);
        // The camera password matches the one mainWithCamera added, so live view can log in to it.
        SimCamera cam = SimCamera.add(uid, "123456");
        File frames = File.createTempFile("frames", ".bin");
        // Thirty clip frames in a temp file, which the SimCamera serves from framesPath while live
        // view is open.
        java.nio.file.Files.write(frames.toPath(), clip(30));
        cam.framesPath = frames.getPath();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<LiveViewTemp> controller = Robolectric.buildActivity(LiveViewTemp.class,
                new Intent().putExtra("device_uid", uid)).setup();
        LiveViewTemp live = controller.get();
        // The fragment and its adapter appear at different times, so each is checked for presence
        // before getCount is called.
        TestSupport.await("the camera's cloud list", () -> live.getSupportFragmentManager().findFragmentById(R.id.foundFrameLayout) instanceof CloudListFragment
                && ((CloudListFragment) live.getSupportFragmentManager().findFragmentById(R.id.foundFrameLayout)).videoAdapter != null
                && ((CloudListFragment) live.getSupportFragmentManager().findFragmentById(R.id.foundFrameLayout)).videoAdapter.getCount() == 1);
        CloudListFragment cloud = (CloudListFragment) live.getSupportFragmentManager().findFragmentById(R.id.foundFrameLayout);
        cloud.videoAdapter.getView(0, null, cloud.videoListView).findViewById(R.id.relativeLayout).performClick();
        // Playing a cloud clip shows play_monitor; the surface is created only after that, as the
        // system would.
        TestSupport.await("the clip on play_monitor", () -> live.play_monitor.getVisibility() == View.VISIBLE);
        surfaceCreated(live.play_monitor);
        // The HiCam player sets the seek bar's maximum once it has read the clip, so this value
        // shows the clip is loaded and playing.
        TestSupport.await("the clip playing", () -> live.time_seek.getMax() == 12000);
        // Running pause, stop and destroy lets the live view screen release what it opened before
        // the next test runs.
        controller.pause().stop().destroy();
    }
}
