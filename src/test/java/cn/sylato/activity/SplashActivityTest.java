/*
 * Checks where the launcher sends the user after its startup delay: to a permission prompt and
 * then registration when no account is known, to login once a saved account's prompt is agreed to,
 * to the main screen when logged in, and to the live view when the phone is on the camera's own
 * Wi-Fi network. Every test builds the screen through splash() and then advances Robolectric's
 * main looper so that delayed posts run. The shared UserManager user is cleared before each test,
 * and the stub servers are started, so routing depends only on what each test sets up.
 */
package cn.sylato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import cn.sylato.activity.register.RegisterNameActivity;
import cn.sylato.manager.UserManager;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;

import com.ubia.p4p.SimCamera;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** The launcher's routes: no account, a saved account, logged in, the camera's AP Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Granted all at once in most tests so that the launcher has nothing left to request and goes
     * straight on to routing.
     */
    static final String[] ALL = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    Application app;

    @Before
    public void setUp() {
        TestSupport.startServers();
        app = RuntimeEnvironment.getApplication();
        // The logged-in user is held in a singleton, so it would otherwise carry over from an
        // earlier test; only loggedInOpensMain sets it again.
        UserManager.getInstance().setUser(null);
    }

    /** Starts the launcher and lets its 1 s delay pass. */
    SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds covers the 1 s delay with some margin, so the routing step has run by the
        // time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void noAccountAsksPermissionsThenOpensRegistration() {
        SplashActivity splash = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_btn).performClick();
        ShadowActivity.PermissionsRequest location = shadowOf(splash).getLastRequestedPermission();
        // The request code read here is handed back unchanged in onRequestPermissionsResult below,
        // as Android would do.
        assertEquals(1, location.requestCode);
        // The permissions are granted before the result is delivered, so any permission check the
        // activity makes on the result sees them as granted.
        shadowOf(app).grantPermissions(ALL);
        splash.onRequestPermissionsResult(1, location.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Routing after the grant is delayed as well, so the looper is advanced again before the
        // next screen is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.next(splash, RegisterNameActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void savedAccountAgreedInChinaOpensLogin() {
        shadowOf(app).grantPermissions(ALL);
        // A nanoTime suffix gives each run its own saved account name.
        new ActivityHelper(app).saveConfig("LAST_USER_NAME", "saved" + System.nanoTime() + "@example.com");
        SplashActivity splash = splash();
        // Nothing starts until the prompt's OK is clicked, so the saved account alone does not
        // route to login.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.next(splash, LoginActivity.class);
    }

    @Test
    public void loggedInOpensMain() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        String account = "splash" + System.nanoTime() + "@example.com";
        TestSupport.register(account, "abc12345");
        TestSupport.logIn(account, "abc12345");
        MainActivity main = TestSupport.next(splash(), MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(main.isFinishing());
    }

    @Test
    public void cameraWifiOpensLiveViewInApMode() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        SimCamera.clear();
        SimCamera cam = SimCamera.add("AP" + System.nanoTime(), "campwd");
        cam.apMode = true;
        File frames = File.createTempFile("apcam", ".frames");
        frames.deleteOnExit();
        cam.framesPath = LiveViewJobsTest.writeFrames(frames);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set in quotes, the form WifiInfo reports it in, and the extra is expected
        // without them, so the launcher strips the quotes.
        shadowOf(info).setSSID("\"UCON_AP01\"");
        shadowOf(wifi).setConnectionInfo(info);

        // getNextStartedActivity also removes the intent from the queue, so it is read only once.
        Intent intent = shadowOf(splash()).getNextStartedActivity();
        assertEquals("UCON_AP01", intent.getStringExtra("ap_name"));
        ActivityController<LiveViewTemp> controller = Robolectric.buildActivity(LiveViewTemp.class, intent).setup();
        LiveViewTemp live = controller.get();
        // In AP mode the live view addresses the camera by its IP, so mDevUID is compared with
        // cam.ip and not with the uid the camera was added under.
        TestSupport.await("the AP camera's login by its IP", () -> cam.ip.equals(live.mDevUID) && live.device.loggedIn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the screen restarts a stream that shows no frame in 3 s
        TestSupport.await("the AP camera's frames", () -> live.monitor.frameCount > 2);
        assertEquals("UCON_AP01", ((TextView) live.findViewById(R.id.title)).getText().toString());
        // Ends the screen's lifecycle so that its stream stops before the next test runs.
        controller.pause().stop().destroy();
    }
}
