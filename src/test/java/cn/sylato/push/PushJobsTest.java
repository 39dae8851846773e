/*
 * Drives the app's push handling end to end under Robolectric: each test builds the intent or
 * broadcast that FCM, HMS or MiPush would deliver, starts the matching service or receiver, then
 * checks the notification shade, the stored receipts, the device table and any started screen or
 * service. The setup registers a fresh account, adds the camera "Porch" to it on the server, logs
 * in and waits until the main screen's list has stored the camera, so every test begins on a
 * logged-in main screen with an empty shade. The helpers fcm, posted and opens keep each test to
 * its event and its checks; posted clears the shade, so each check sees only the newest
 * notification.
 */
package cn.sylato.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.LiveViewTemp;
import cn.sylato.activity.LoginActivity;
import cn.sylato.activity.MainActivity;
import cn.sylato.activity.MainJobsTest;
import cn.sylato.bean.json.OamPushAckBean;
import cn.sylato.push.google.MyFCMService;
import cn.sylato.push.huawei.HuaweiPushReceiver;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.UbiaUtil;

import com.cysatec.cache.DeviceRegistry;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.database.PushInfoStore;
import com.cysatec.fragment.MainCameraFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.huawei.hms.push.HmsMessageService;
import com.weltadex.FrontService;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;

/**
 * Pushes as the phone's push services deliver them, the call screen and the keep-alive
 * service, for a logged-in account whose camera "Porch" is on the main screen's list.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Used to register the fresh account and again when pushTokenGoesWithLogin logs in a second
     * time.
     */
    static final String PASSWORD = "secret123";

    Application app;
    String account;
    String uid;
    LoginActivity login;
    /**
     * Kept so tests can drive the main screen's lifecycle (pause, stop, restart, resume) and read
     * its fields.
     */
    ActivityController<MainActivity> main;
    /**
     * Read through its shadow to list what was posted; cancelAll on it empties the shade between
     * checks.
     */
    NotificationManager notifications;

    @Before
    public void logInWithCamera() throws Exception {
        TestSupport.startServers();
        app = RuntimeEnvironment.getApplication();
        // process-wide state an earlier test may have left
        MainCameraFragment.instance = null;
        DeviceRegistry.devices.clear();
        UbiaApplication.currentDeviceLive = "";
        UbiaApplication.isSetupDevice = false;
        UbiaUtil.phoneMessageActivity = null;
        // The receiver's static instance is private, so it is reached by reflection and set to
        // null like the other process-wide state above.
        Field receiver = MessageDealReceiver.class.getDeclaredField("messageDealReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);

        // The nanoTime suffix gives each test its own account and camera uid, so registering does
        // not collide with an account an earlier test left on the same servers.
        account = "push" + System.nanoTime() + "@example.com";
        uid = "PUSH" + System.nanoTime();
        TestSupport.register(account, PASSWORD);
        // The tests expect the name "Porch" in notification titles and on the call screen.
        StubServer.addDevice(account, uid, "name", "Porch", "login_pwd", "campwd", "zone_id", 1, "model_num", "1", "version", "1.2.0.5");
        login = TestSupport.logIn(account, PASSWORD);
        // The main screen is built from the intent the login screen started, so it gets the extras
        // a real login hands over.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // the list right after a login only refreshes known rows; the next resume fetches it whole
        main.pause().resume();
        // Polls until the phone's table holds the uid; without it a test could push for a camera
        // the app does not know yet.
        TestSupport.await("the camera list to keep the camera", () -> new DeviceDatabase(app).getDevice(uid) != null);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears anything posted during login, so posted() counts only the test's own
        // notification.
        notifications.cancelAll();
    }

    @After
    public void tearDown() {
        MainCameraFragment.instance = null;
        DeviceRegistry.devices.clear();
    }

    /**
     * Push timestamps are in seconds; tests add 1, 2 or 3 to give each later message its own time
     * and so its own uuid.
     */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** FCM hands a data message to the app's messaging service, as Google Play services would. */
    void fcm(String deviceUid, String event, long time, String result, String deviceName) {
        // The uuid is built from the time, so two calls with the same time carry the same uuid,
        // e.g. "msg" + t twice, which is how the repeated delivery is made.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("device_uid", deviceUid).putExtra("event", event).putExtra("timestamp", String.valueOf(time))
                .putExtra("battery", "15").putExtra("zone_id", "1").putExtra("img", "a.jpg")
                .putExtra("uuid", "msg" + time).putExtra("device_name", deviceName);
        // Only portal events pass a result; portalEvents uses it for the sender, such as "Alice"
        // or the owner's account.
        if (result != null) {
            intent.putExtra("result", result);
        }
        // create then startCommand runs onCreate and onStartCommand with the intent, as a delivery
        // would.
        Robolectric.buildService(MyFCMService.class, intent).create().startCommand(0, 1);
    }

    /** The one notification posted since the last call; the shade is cleared for the next. */
    Notification posted() {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Fails when nothing or more than one notification was posted.
        assertEquals(1, all.size());
        notifications.cancelAll();
        return all.get(0);
    }

    static Intent opens(Notification n) {
        // The intent wrapped by the notification's pending intent, i.e. the screen a tap opens.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** Camera events from FCM, HMS and MiPush post a notification that opens the live view; receipts are kept. */
    @Test
    public void cameraEventsFromEveryPushService() throws Exception {
        long t = now();
        fcm(uid, "pir", t, null, "Porch");
        Notification n = posted();
        // Camera events use the "DefaultVibrationAlarm" channel; the event "pir" gives the
        // cloud_type_P text.
        assertEquals("DefaultVibrationAlarm", n.getChannelId());
        assertEquals("Porch", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.cloud_type_P), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(LiveViewTemp.class.getName(), opens(n).getComponent().getClassName());
        assertEquals(uid, opens(n).getStringExtra("dev_uid"));

        // Same time, so same uuid as the first message; the app posts nothing for it, though its
        // receipt is still kept.
        fcm(uid, "pir", t, null, "Porch"); // delivered twice
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // HMS carries the fields as JSON inside "content"; the event "push" maps to the
        // cloud_type_R text.
        Intent hms = new Intent(HmsMessageService.ACTION_MESSAGING_EVENT).putExtra("message_type", "received_message")
                .putExtra("message_body", "{\"title\":\"\",\"content\":{\"device_uid\":\"" + uid + "\",\"event\":\"push\",\"timestamp\":\""
                        + (t + 1) + "\",\"battery\":\"80\",\"zone_id\":\"1\",\"img\":\"b.jpg\",\"device_name\":\"Porch\",\"uuid\":\"hms1\"}}");
        Robolectric.buildService(HuaweiPushReceiver.class, hms).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.cloud_type_R), posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MiPushMessage mi = new MiPushMessage();
        // Marks the message as pass-through; its content is the same JSON fields as the HMS body,
        // here with event "plug".
        mi.setPassThrough(1);
        mi.setContent("{\"device_uid\":\"" + uid + "\",\"event\":\"plug\",\"timestamp\":\"" + (t + 2)
                + "\",\"battery\":\"80\",\"zone_id\":\"1\",\"img\":\"c.jpg\",\"device_name\":\"Porch\",\"uuid\":\"mi1\"}");
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, mi));
        // Broadcast receivers run on the main looper, so it is idled before the notification can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.cloud_type_A), posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the receipts of all four, the repeated one included, wait for the main screen to send them
        List<OamPushAckBean.ListBean> receipts = new PushInfoStore(app).listPushInfos();
        // Four receipts: the FCM message, its repeat, the HMS one and the MiPush one.
        assertEquals(4, receipts.size());
        assertEquals(uid, receipts.get(0).getDevice_uid());
        assertEquals(account, receipts.get(0).getAccount());
        // Receipt channels follow the service: index 0 (FCM) is 1, index 2 (HMS) is 5, index 3
        // (MiPush) is 4.
        assertEquals(1, receipts.get(0).getChannel());
        assertEquals(5, receipts.get(2).getChannel());
        assertEquals(4, receipts.get(3).getChannel());

        fcm(uid, "battery", t + 3, null, "Porch"); // the level under the key the other services use
        // fcm always sends battery "15"; for this event the text is the level-1 low-power string.
        assertEquals(app.getString(R.string.push_lowerpower_level_1), posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * The server's own events: a friend request (badge, also on the open main screen), a share (the open
     * main screen offers it), a camera going off- and online, new firmware.
     */
    @Test
    public void portalEvents() throws Exception {
        long t = now();
        // Event "101" carries the sender in result and no device name; the sender becomes the
        // title and a tap opens the main screen.
        fcm(uid, "101", t, "Alice", "");
        Notification n = posted();
        assertEquals("Alice", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.event_type_101), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
        // The badge is stored per account, so it survives the screen being rebuilt.
        assertTrue(SharedPreferencesMaganger.getBadge(app, account));
        // Lets the open main screen react to the badge before its flag and the friend dot are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().isShowBadge);
        assertEquals(View.VISIBLE, main.get().myFragment.getView().findViewById(R.id.dot_friend_img).getVisibility());

        // A second account owns camera "Shed" and shares it with the test account.
        String owner = "owner" + System.nanoTime() + "@example.com";
        TestSupport.register(owner, PASSWORD);
        String ownerToken = MainJobsTest.token(owner);
        String shed = "SHED" + System.nanoTime();
        MainJobsTest.addDevice(ownerToken, shed, "Shed");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the main screen's own look for invitations
        // Waits for outstanding requests, so the share is made after the main screen's own look
        // has finished.
        TestSupport.awaitRequests();
        MainJobsTest.invite(ownerToken, account, shed);
        // Event "201" is the share, sent for the shared camera; awaitInvitation waits until the
        // main screen offers it.
        fcm(shed, "201", t, owner, "Shed");
        posted();
        MainJobsTest.awaitInvitation("Shed");

        // Event "204" sets the stored status to 0 and "203" back to 1; neither posts a
        // notification.
        fcm(uid, "204", t, null, "Porch");
        assertEquals(0, new DeviceDatabase(app).getDevice(uid).deviceInfo.status);
        fcm(uid, "203", t, null, "Porch");
        assertEquals(1, new DeviceDatabase(app).getDevice(uid).deviceInfo.status);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // For event "501" the uid field carries the model number "12" and the name field the
        // version; the title is the event text, the body the version, and the tap intent carries
        // "modelnum".
        fcm("12", "501", t, null, "1.3.0.0");
        n = posted();
        assertEquals(app.getString(R.string.event_type_501), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1.3.0.0", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("12", opens(n).getStringExtra("modelnum"));
    }

    /** The phone's push token goes to the server with the login, FCM's or, on a Huawei phone, HMS's. */
    @Test
    public void pushTokenGoesWithLogin() {
        // The login made in setup sent FCM's token.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), StubServer.loginPushToken(account));

        // Makes the app see a Huawei phone, so the next login sends the HMS token instead.
        ShadowBuild.setManufacturer("HUAWEI");
        // A "new_token" event makes the receiver store an HMS token, checked as non-empty below.
        Robolectric.buildService(HuaweiPushReceiver.class,
                new Intent(HmsMessageService.ACTION_MESSAGING_EVENT).putExtra("message_type", "new_token")).create().startCommand(0, 1);
        String hmsToken = SharedPreferencesMaganger.getHwDeviceToken(app);
        assertFalse(hmsToken.isEmpty());
        // A second login, so the server records the token this login sends.
        TestSupport.logIn(account, PASSWORD);
        assertEquals(hmsToken, StubServer.loginPushToken(account));
    }

    /**
     * A blank 64 by 36 picture; callScreen recognises it by its width of 64.
     */
    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(64, 36, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The call screen that an alarm push opened. */
    PhoneCallActivity startedCall() {
        // Takes the next activity the app started, i.e. the one the alarm push opened, and checks
        // it is the call screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the ring, vibration and picture load begin.
        return Robolectric.buildActivity(PhoneCallActivity.class, intent).setup().get();
    }

    /**
     * With alerts "like a call", a doorbell push opens the call screen: it rings and vibrates,
     * shows the camera's picture from the zone's bucket, "see" opens the live view, and unanswered
     * it gives up after about 10 s.
     */
    @Test
    public void callScreen() throws Exception {
        PreferenceUtil.getInstance().putInt("MESSAGETYPE_CHECK", 1); // as the push settings leave it
        // Puts the picture under the zone's bucket at uid + "/jpg/a.jpg", the "a.jpg" that fcm
        // sends as img.
        StubServer.putObject("ucon-us", uid + "/jpg/a.jpg", jpeg());
        // Registers the ringtone resource with a 3000 ms length so the shadow media player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ubiaring_app),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        long t = now();
        fcm(uid, "push", t, null, "Porch");
        PhoneCallActivity call = startedCall();
        assertTrue(call.mMediaPlayer.isPlaying());
        assertTrue(shadowOf(call.vibrator).isVibrating());
        assertEquals("Porch", ((TextView) call.findViewById(R.id.camera_name_tv)).getText().toString());
        assertEquals(call.getString(R.string.cloud_type_R), ((TextView) call.findViewById(R.id.camera_event_tv)).getText().toString());
        ImageView picture = call.findViewById(R.id.thumbnail_img);
        TestSupport.await("the camera's picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);

        // "See" opens the live view for the camera and finishes the call screen.
        call.findViewById(R.id.seeLV).performClick();
        Intent live = shadowOf(call).getNextStartedActivity();
        assertEquals(LiveViewTemp.class.getName(), live.getComponent().getClassName());
        assertEquals(uid, live.getStringExtra("dev_uid"));
        assertTrue(call.isFinishing());

        // t + 1 keeps this push from being taken as a repeat of the first.
        fcm(uid, "push", t + 1, null, "Porch");
        PhoneCallActivity unanswered = startedCall();
        // Kept in a local so vibration can still be checked after the screen has finished.
        Vibrator vibrator = unanswered.vibrator;
        long shown = System.currentTimeMillis();
        TestSupport.await("the call to give up", unanswered::isFinishing);
        // More than 9000 ms of real time passed before the screen finished, i.e. it gave up only
        // after about 10 s.
        assertTrue(System.currentTimeMillis() - shown > 9000);
        assertFalse(shadowOf(vibrator).isVibrating());
        // A given-up call leaves no media player behind.
        assertEquals(null, unanswered.mMediaPlayer);
    }

    /** With keep-live on, leaving the app starts the foreground service; coming back stops it. */
    @Test
    public void keepLiveServiceWhileInBackground() {
        FrontService.stopFrontService(app); // none left from an earlier test
        SharedPreferencesMaganger.setKeepLive(app, true); // as choosing alerts "like a call" leaves it
        // Forgets services started so far, so the next started service is the one leaving the app
        // starts.
        shadowOf(app).clearStartedServices();

        // the user goes to the home screen: the system no longer has the app in front
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        // The app's own process, marked cached, so the app judges itself to be in the background
        // when the screen stops.
        state.pid = Process.myPid();
        state.processName = app.getPackageName();
        state.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(state));
        // Pausing and stopping the main screen is where the background check starts FrontService.
        main.pause().stop();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FrontService.class.getName(), started.getComponent().getClassName());
        // The start is only recorded, so the service is built from that intent and started by
        // hand.
        ServiceController<FrontService> service = Robolectric.buildService(FrontService.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // The foreground notification uses the "FrontService" channel.
        assertEquals("FrontService", shadowOf(service.get()).getLastForegroundNotification().getChannelId());

        // Back to foreground importance before the main screen returns, so the check on restart
        // sees the app in front.
        state.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        main.restart().resume();
        // Coming back to the main screen stops FrontService.
        assertEquals(FrontService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // After destroy the service no longer holds a foreground notification.
        assertEquals(null, shadowOf(service.get()).getLastForegroundNotification());
    }
}
