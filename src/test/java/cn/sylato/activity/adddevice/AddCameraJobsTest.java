/*
 * Tests each way of adding a device from the camera list's add button: Wi-Fi cameras by QR code
 * and by sound, a 4G camera by a scanned code, and manual add by uid. It also covers relay boxes
 * by cable and by Wi-Fi, box management, and the fail and help screens. setUp resets the servers,
 * SimCamera and the shared device caches, and fakes a HomeNet Wi-Fi connection. logInWithFamily
 * gives each test a new account with one family, Home, and keeps the main controller in main for
 * reloads. Screens are chained with TestSupport.next, and each for-result screen's answer is
 * handed back by hand with receiveResult.
 */
package cn.sylato.activity.adddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylato.activity.ContactActivity;
import cn.sylato.activity.LoginActivity;
import cn.sylato.activity.MainActivity;
import cn.sylato.activity.WebActivity;
import cn.sylato.activity.adddevice.apn.ApnInfoActivity;
import cn.sylato.activity.adddevice.box.BoxCableReady;
import cn.sylato.activity.adddevice.box.BoxListActivity;
import cn.sylato.activity.adddevice.box.BoxQrCodeAddActivity;
import cn.sylato.activity.adddevice.box.BoxSettings;
import cn.sylato.activity.adddevice.box.BoxWireReady;
import cn.sylato.activity.adddevice.box.BoxMain;
import cn.sylato.activity.adddevice.apn.QrCodeAPNActivity;
import cn.sylato.bean.json.FamilyJsonBean;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.util.MyVoicePlayer;

import com.cloud.api.ApiRequestManager;
import com.cysatec.activity.AddCameraSetupActivity;
import com.cysatec.activity.AddCarmeraSearchActivity;
import com.cysatec.activity.settings.OfflineSettingActivity;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.database.LocalInfoStore;
import com.cysatec.fragment.MainCameraFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ubia.p4p.SimCamera;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.server.StubServer;

/**
 * Adding cameras from the camera list's add button of a logged-in account with one family, against
 * the stand-in server and camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cysatec.activity") // so that Robolectric passes over System.loadLibrary("voiceRecog")
public class AddCameraJobsTest {

    /**
     * Set by logInWithFamily; later steps pause and resume it to make the camera list reload.
     */
    ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The servers start first; SimCamera.clear and the two static caches are reset so no
        // device from an earlier test is found.
        TestSupport.startServers();
        SimCamera.clear();
        DeviceRegistry.devices.clear();
        MainCameraFragment.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.5"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** Registers, adds a family on the server, logs in and opens the main screen's camera list. */
    MainCameraFragment logInWithFamily() throws Exception {
        // nanoTime keeps each test's account new, so it owns no devices yet.
        String account = "add" + System.nanoTime() + "@example.com";
        TestSupport.register(account, "secret1");
        LoginActivity login = TestSupport.logIn(account, "secret1");
        // Read before MainActivity is built, while the login screen's start request is still
        // queued.
        Intent toMain = shadowOf(login).getNextStartedActivity();
        // The family is created straight on the server with the same country code FamilyJobsTest
        // sees stored; its name, Home, is what the add screens show as the area.
        FamilyJsonBean.Family family = new FamilyJsonBean().new Family();
        family.setToken(new ActivityHelper(login).getConfig("TOKEN"));
        family.setType(1);
        family.setName("Home");
        family.setCountry_code("348");
        TestSupport.Reply added = new TestSupport.Reply();
        ApiRequestManager.getInstance().sendFamilyRequest(login, family, added);
        // Code 0 means the server accepted the family.
        assertEquals(0, added.await().getInt("code"));
        main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // One local entry shows the main screen has fetched the server's family list.
        TestSupport.await("the family list", () -> new LocalInfoStore(login).listLocalInfos().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the main screen's delayed start
        return main.get().mainCameraFragment;
    }

    /** The list's add button opens the add screen. */
    AddCameraMainActivity openAdd() throws Exception {
        MainCameraFragment list = logInWithFamily();
        // The add button queues AddCameraMainActivity on the main screen, and next builds it.
        list.addBtn.performClick();
        return TestSupport.next(main.get(), AddCameraMainActivity.class);
    }

    /** From the add screen's Wi-Fi camera button through the ready, info and Wi-Fi screens. */
    AddCameraWifiActivity toWifiScreen(AddCameraMainActivity add) {
        // btnSetup leads to the ready screen.
        add.findViewById(R.id.btnSetup).performClick();
        AddCarmeraReadyActivity ready = TestSupport.next(add, AddCarmeraReadyActivity.class);
        // The yes button stays disabled until the ready screen's countdown ends.
        TestSupport.await("the countdown", () -> ready.yesBtn.isEnabled());
        ready.yesBtn.performClick();
        AddCameraInfoActivity info = TestSupport.next(ready, AddCameraInfoActivity.class);
        // The area defaults to the account's one family.
        assertEquals("Home", info.areaTv.getText().toString());
        info.nameEt.setText("Porch");
        info.addBtn.performClick();
        AddCameraWifiActivity wifi = TestSupport.next(info, AddCameraWifiActivity.class);
        // The SSID comes from the Wi-Fi connection faked in setUp.
        assertEquals("HomeNet", wifi.edtSSID.getText().toString());
        wifi.edtKEY.setText("wifipass1");
        return wifi;
    }

    /** Waits for a dialog with the given text, and returns it. */
    static android.app.Dialog awaitDialog(int text) {
        // The resource is resolved once here, so the wait compares plain text.
        String expected = RuntimeEnvironment.getApplication().getString(text);
        TestSupport.await("the dialog " + expected, () -> {
            // Only the latest dialog counts; no dialog, no title view, or a hidden dialog all mean
            // keep waiting.
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            TextView title = d == null ? null : d.findViewById(R.id.text_title);
            return title != null && d.isShowing() && expected.equals(title.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the OK of the dialog showing; the add screens close and the list shows the camera, and
     * shows it again when the user comes back to the list.
     */
    void okAndBackToList(Activity last, String uid) {
        // Reads the latest dialog, so it must be called while the success dialog is the newest.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(last.getString(R.string.add_camera_success),
                ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        // The success dialog carries either of two button ids; whichever one exists is pressed.
        android.view.View ok = dialog.findViewById(R.id.cancel_btn);
        (ok != null ? ok : dialog.findViewById(R.id.comfirm_del_device_comfirm)).performClick();
        // Pressing OK closes the last add screen.
        assertTrue(last.isFinishing());
        // The first reload must bring the new camera in and show two rows.
        main.pause().resume();
        TestSupport.await("the camera in the list", () -> MainCameraFragment.findDeviceByUid(uid) != null);
        assertEquals(2, main.get().mainCameraFragment.listView.getAdapter().getCount());
        // A second reload keeps two rows, so reloading does not list the camera twice.
        main.pause().resume();
        assertEquals(2, main.get().mainCameraFragment.listView.getAdapter().getCount());
    }

    @Test
    public void wifiCameraByQrCode() throws Exception {
        AddCameraWifiActivity wifi = toWifiScreen(openAdd());
        // btnQr first fetches an add token from the server; the QR screen is queued only once it
        // arrives.
        wifi.btnQr.performClick();
        TestSupport.await("the add token", () -> shadowOf(wifi).peekNextStartedActivity() != null);
        QrCodeShareInfoActivity qr = TestSupport.next(wifi, QrCodeShareInfoActivity.class);
        // The bitmap can exist before it decodes; qrText gives "" until it does.
        TestSupport.await("the QR code", () -> qr.bitmap != null && !qrText(qr.bitmap).isEmpty());
        String token = qr.getIntent().getStringExtra("token");
        String text = qrText(qr.bitmap);
        // The code starts with the SSID and key, each after a number equal to its length (7 for
        // HomeNet, 9 for wifipass1), and ends with the token.
        assertTrue(text, text.startsWith("7HomeNet9wifipass1") && text.endsWith(token));

        String uid = "QRCAM" + System.nanoTime();
        // The server is told that this uid joined with the token, as a camera that read the code
        // would report.
        StubServer.cameraJoined(token, uid);
        awaitDialog(R.string.add_camera_success);
        okAndBackToList(qr, uid);
    }

    @Test
    public void wifiCameraBySound() throws Exception {
        String uid = "SNDCAM" + System.nanoTime();
        SimCamera cam = SimCamera.add(uid, "admin");
        // A camera that is waiting for its configuration takes the Wi-Fi details sent by sound.
        cam.awaitingConfig = true;
        AddCameraWifiActivity wifi = toWifiScreen(openAdd());
        // The play count before the press, so the wait below sees a new play.
        int played = MyVoicePlayer.getInstance().playCount;
        wifi.btnSonic.performClick();
        TestSupport.await("the add token", () -> shadowOf(wifi).peekNextStartedActivity() != null);
        AddCarmeraSearchActivity search = TestSupport.next(wifi, AddCarmeraSearchActivity.class);
        TestSupport.await("the sound", () -> MyVoicePlayer.getInstance().playCount > played);
        awaitDialog(R.string.add_camera_success);
        // The camera received the SSID and key that were entered.
        assertEquals("HomeNet", cam.wifiSsid);
        assertEquals("wifipass1", cam.wifiKey);
        okAndBackToList(search, uid);
    }

    /** The scanner's answer as CaptureActivity hands it back: RESULT_OK and the Bundle "result". */
    static Intent scanned(String text) {
        // The scanner's reply is built the way the ready and fail screens read it.
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        return new Intent().putExtras(bundle);
    }

    /** The 4G button, the ready screen's scan, and the scan handed back up to the add screen. */
    void scan4G(AddCameraMainActivity add, String text) {
        add.findViewById(R.id.btn4GSearch).performClick();
        // Peeked, not taken, so next can still open the ready screen; the intent is kept to hand
        // the ready screen's result back to add.
        Intent toReady = shadowOf(add).peekNextStartedActivityForResult().intent;
        AddCarmeraReadyActivity ready = TestSupport.next(add, AddCarmeraReadyActivity.class);
        TestSupport.await("the countdown", () -> ready.yesBtn.isEnabled());
        ready.yesBtn.performClick();
        // Takes the capture request for the result below; the second call takes the plain start
        // off the queue too, so later next calls do not meet it.
        Intent toCapture = shadowOf(ready).getNextStartedActivityForResult().intent;
        shadowOf(ready).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), toCapture.getComponent().getClassName());
        // On RESULT_OK with the text, the ready screen finishes with its own result, which is
        // passed on to add.
        shadowOf(ready).receiveResult(toCapture, Activity.RESULT_OK, scanned(text));
        assertTrue(ready.isFinishing());
        shadowOf(add).receiveResult(toReady, shadowOf(ready).getResultCode(), shadowOf(ready).getResultIntent());
    }

    @Test
    public void fourGCamera() throws Exception {
        String uid = uid20("4G");
        SimCamera cam = SimCamera.add(uid, "admin");
        // The camera reports device type 1 and an ICCID.
        cam.deviceType = 1;
        cam.iccid = "89860000000000000001";
        AddCameraMainActivity add = openAdd();
        // The scanned text is colon-separated, starting with the uid.
        scan4G(add, uid + ":Cam4G:devpwd1:x:25");
        // The add screen starts the search through the application, so the request is read from
        // the application's queue.
        Intent toSearch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(uid, toSearch.getStringExtra("selectUID"));
        // Built with a controller so the search can be paused below.
        ActivityController<AddCarmeraSearchActivity> searching = Robolectric.buildActivity(AddCarmeraSearchActivity.class, toSearch).setup();
        AddCarmeraSearchActivity search = searching.get();
        // The search queues the setup screen once the camera answers.
        TestSupport.await("the camera to come online", () -> shadowOf(search).peekNextStartedActivity() != null);
        AddCameraSetupActivity setup = TestSupport.next(search, AddCameraSetupActivity.class);
        searching.pause(); // as Android pauses the screen it leaves; else its search finds the next test's camera
        assertEquals("Home", setup.areaTv.getText().toString());
        setup.nameEt.setText("Gate");
        setup.addBtn.performClick();
        awaitDialog(R.string.add_camera_success);
        okAndBackToList(setup, uid);
        // The name typed on the setup screen is the stored nickname.
        assertEquals("Gate", MainCameraFragment.findDeviceByUid(uid).deviceInfo.nickName);
    }

    @Test
    public void noCameraAnswersEndsOnTheFailScreen() throws Exception {
        AddCameraWifiActivity wifi = toWifiScreen(openAdd());
        wifi.btnSonic.performClick();
        TestSupport.await("the add token", () -> shadowOf(wifi).peekNextStartedActivity() != null);
        AddCarmeraSearchActivity search = TestSupport.next(wifi, AddCarmeraSearchActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180)); // the search's countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16)); // the direct connect's timeout
        // After both timeouts the fail dialog shows; its confirm leads to the fail screen.
        android.app.Dialog dialog = awaitDialog(R.string.add_camera_setup_fail);
        dialog.findViewById(R.id.comfirm_del_device_comfirm).performClick();
        assertTrue(search.isFinishing());
        assertEquals(AddCameraSearchFailActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** A camera of another account joins with the QR code: the add query answers status 2, a failure. */
    @Test
    public void cameraOfAnotherAccountEndsOnTheFailScreen() throws Exception {
        String uid = "QROTHER" + System.nanoTime();
        // The uid is first registered to another account, so the join below reports a camera
        // someone already owns.
        StubServer.addDevice("other" + System.nanoTime() + "@example.com", uid, "name", "Theirs", "model_num", "1");
        AddCameraWifiActivity wifi = toWifiScreen(openAdd());
        wifi.btnQr.performClick();
        TestSupport.await("the add token", () -> shadowOf(wifi).peekNextStartedActivity() != null);
        QrCodeShareInfoActivity qr = TestSupport.next(wifi, QrCodeShareInfoActivity.class);
        StubServer.cameraJoined(qr.getIntent().getStringExtra("token"), uid);
        android.app.Dialog dialog = awaitDialog(R.string.add_camera_setup_fail);
        // After the fallback poll and every pending request, the fail dialog is still the latest,
        // so no success dialog replaced it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)); // past the fallback poll
        TestSupport.awaitRequests();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noBlueLightLeadsToTheApnQrCode() throws Exception {
        String uid = uid20("AP");
        AddCameraMainActivity add = openAdd();
        add.findViewById(R.id.btn4GSearch).performClick();
        AddCarmeraReadyActivity ready = TestSupport.next(add, AddCarmeraReadyActivity.class);
        // No means the user does not see the blue light.
        ready.noBtn.performClick();
        AddCameraSearchFailActivity fail = TestSupport.next(ready, AddCameraSearchFailActivity.class);
        // On the way from the 4G button, the fail screen shows the SIM section.
        assertEquals(android.view.View.VISIBLE, fail.findViewById(R.id.sim_ll).getVisibility());
        fail.findViewById(R.id.btnapn).performClick();
        Intent toCapture = shadowOf(fail).getNextStartedActivityForResult().intent;
        shadowOf(fail).getNextStartedActivity();
        // Ends in :apn; its field 25 comes back as the pkg extra at the end of this test.
        shadowOf(fail).receiveResult(toCapture, Activity.RESULT_OK, scanned(uid + ":Cam4G:devpwd1:x:25:apn"));
        Intent toApn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ApnInfoActivity apn = Robolectric.buildActivity(ApnInfoActivity.class, toApn).setup().get();
        apn.apnNameEt.setText("cmnet");
        // The OK starts the APN QR screen through the application.
        apn.okBtn.performClick();
        Intent toQr = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QrCodeAPNActivity qr = Robolectric.buildActivity(QrCodeAPNActivity.class, toQr).setup().get();
        // The image is read as 640 by 640 pixels and decoded with ZXing; it must hold apn: plus
        // the name entered.
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) qr.qr_code_iv.getDrawable()).getBitmap();
        int[] pixels = new int[640 * 640];
        bitmap.getPixels(pixels, 0, 640, 0, 0, 640, 640);
        assertEquals("apn:cmnet", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(640, 640, pixels)))).getText());
        // Next starts the search with the uid and the package field from the scan.
        qr.btnNext.performClick();
        Intent toSearch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddCarmeraSearchActivity.class.getName(), toSearch.getComponent().getClassName());
        assertEquals(uid, toSearch.getStringExtra("selectUID"));
        assertEquals("25", toSearch.getStringExtra("pkg"));
    }

    @Test
    public void addHelp() throws Exception {
        AddCameraWifiActivity wifi = toWifiScreen(openAdd());
        // The qualifiers change only after the Wi-Fi screen is up, so the fail screen it opens
        // next is the one shown in Chinese.
        RuntimeEnvironment.setQualifiers("zh-rCN"); // the chat is offered in China only
        wifi.moreBtn.performClick();
        AddCameraSearchFailActivity fail = TestSupport.next(wifi, AddCameraSearchFailActivity.class);
        TextView content = fail.findViewById(R.id.content_text);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        // The first clickable span in the content text opens the pairing help page.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(content);
        Intent web = shadowOf(fail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(fail.getString(R.string.pairing_url), web.getStringExtra("url"));
        fail.findViewById(R.id.btnChat).performClick();
        Intent chat = shadowOf(fail).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("isSetupFail", false));
        // From help, the APN button starts the scanner for a result.
        fail.findViewById(R.id.btnapn).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(fail).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Nothing in the app starts the manual screen; it is opened with the extras it reads. */
    @Test
    public void manualAddByUid() throws Exception {
        // Logs in first, so the manual screen has a token and a family.
        logInWithFamily();
        String uid = "MANUAL" + System.nanoTime();
        Intent intent = new Intent(main.get(), AddCameraManualActivity.class);
        intent.putExtra("selectUID", uid.toLowerCase());
        intent.putExtra("country", "348");
        intent.putExtra("devpwd", "campwd1");
        // A copy of the intent with country unknow; the add is refused with the select-area toast.
        AddCameraManualActivity noArea = Robolectric.buildActivity(AddCameraManualActivity.class,
                new Intent(intent).putExtra("country", "unknow")).setup().pause().get();
        noArea.addCameraBtn.performClick();
        assertEquals(noArea.getString(R.string.add_select_area), ShadowToast.getTextOfLatestToast());
        AddCameraManualActivity manual = Robolectric.buildActivity(AddCameraManualActivity.class, intent).setup().get();
        manual.nameEt.setText("Garage");
        manual.addCameraBtn.performClick();
        // The screen finishing marks a successful add.
        TestSupport.await("the add", manual::isFinishing);
        assertEquals(manual.getString(R.string.add_camera_ok), ShadowToast.getTextOfLatestToast());
        main.pause().resume();
        TestSupport.await("the camera in the list", () -> MainCameraFragment.findDeviceByUid(uid) != null);
        assertEquals("Garage", MainCameraFragment.findDeviceByUid(uid).deviceInfo.nickName);
    }

    @Test
    public void relayBoxByCable() throws Exception {
        String boxUid = uid20("BX");
        String bellUid = uid20("BL");
        AddCameraMainActivity add = openAdd();
        boxWithBell(boxUid, "admin", bellUid);
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        add.findViewById(R.id.btnRepeater).performClick();
        // Peeked and kept to hand BoxMain's result back to add.
        Intent toBoxMain = shadowOf(add).peekNextStartedActivityForResult().intent;
        BoxMain boxMain = TestSupport.next(add, BoxMain.class);
        boxMain.findViewById(R.id.cable_btn).performClick();
        Intent toCable = shadowOf(boxMain).peekNextStartedActivityForResult().intent;
        BoxCableReady cable = TestSupport.next(boxMain, BoxCableReady.class);
        cable.findViewById(R.id.next_btn_1).performClick();
        // Step 3 shows once the box is found on the LAN.
        TestSupport.await("the box found on the LAN", () -> cable.findViewById(R.id.step_3_ll).getVisibility() == android.view.View.VISIBLE);
        assertEquals("Home", cable.areaTv.getText().toString());
        cable.nameEt.setText("Relay");
        cable.findViewById(R.id.next_btn_3).performClick();
        // After naming, a tip dialog shows; its cancel moves on to the bell step.
        awaitDialog(R.string.add_repeat_tip_27).findViewById(R.id.cancel_btn).performClick();
        TestSupport.await("the bell step", () -> cable.findViewById(R.id.step_4_ll).getVisibility() == android.view.View.VISIBLE);
        cable.refreshBellTv.performClick();
        // One bell, as boxWithBell set up.
        TestSupport.await("the box's bells", () -> cable.bellLv.getAdapter().getCount() == 1);
        cable.findViewById(R.id.finish_btn).performClick();
        assertTrue(cable.isFinishing());
        // Results go back down the chain, cable to BoxMain and BoxMain to add, and each screen
        // finishes in turn.
        shadowOf(boxMain).receiveResult(toCable, shadowOf(cable).getResultCode(), shadowOf(cable).getResultIntent());
        assertTrue(boxMain.isFinishing());
        shadowOf(add).receiveResult(toBoxMain, shadowOf(boxMain).getResultCode(), shadowOf(boxMain).getResultIntent());
        assertTrue(add.isFinishing());
        // The box is now in the local database.
        assertNotNull(new com.cysatec.database.DeviceDatabase(add).getBoxDevice(boxUid));
        // The server's device list for the account, page 1 type 0, must name the box.
        TestSupport.Reply list = new TestSupport.Reply();
        cn.sylato.bean.json.DeviceListJsonBean.DeviceList request = new cn.sylato.bean.json.DeviceListJsonBean().new DeviceList();
        request.setPage(1);
        request.setType(0);
        request.setToken(new ActivityHelper(add).getConfig("TOKEN"));
        ApiRequestManager.getInstance().getDeviceList(add, request, list);
        assertTrue(list.await().toString().contains(boxUid));
    }

    /** A fresh 20-character uid with the given prefix. */
    static String uid20(String prefix) {
        // nanoTime digits padded with zeros and cut to 20 characters; for example BX with nanoTime
        // 123456789012345 gives BX123456789012345000, while a longer nanoTime is simply cut.
        return (prefix + System.nanoTime() + "00000000000000000000").substring(0, 20);
    }

    /** A relay box stand-in with one bell. */
    static SimCamera boxWithBell(String boxUid, String password, String bellUid) {
        SimCamera box = SimCamera.add(boxUid, password);
        box.isBox = true;
        // A single bell, so the box list and bell steps expect one row.
        box.bells.add(new SimCamera.Bell(bellUid, 1, 1));
        return box;
    }

    /** The phone joins the named Wi-Fi network. */
    static void joinWifi(String ssid) {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        // Sets the connection info and enables Wi-Fi, which the box screens read.
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(manager).setConnectionInfo(wifi);
        manager.setWifiEnabled(true);
    }

    /** The QR code an image view shows, or "" while it shows none that reads. */
    static String qrText(android.widget.ImageView view) {
        // Any failure, such as no drawable, a drawable that is not a bitmap, or no code found,
        // gives "", which callers treat as not ready yet.
        try {
            return qrText(((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap());
        } catch (Exception e) {
            return "";
        }
    }

    /** The QR code a picture shows, or "" while it shows none that reads (it may still be drawn). */
    static String qrText(android.graphics.Bitmap bitmap) {
        try {
            // Reads a 640 by 640 region; a smaller bitmap makes getPixels throw, which also gives
            // "".
            int[] pixels = new int[640 * 640];
            bitmap.getPixels(pixels, 0, 640, 0, 0, 640, 640);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(640, 640, pixels)))).getText();
        } catch (Exception e) {
            return "";
        }
    }

    /** By Wi-Fi: the phone on the box's own network hands it the home network, then adds it there. */
    @Test
    public void relayBoxByWifi() throws Exception {
        String boxUid = uid20("BW");
        String bellUid = uid20("BL");
        AddCameraMainActivity add = openAdd();
        SimCamera box = boxWithBell(boxUid, "admin", bellUid);
        // The box sees HomeNet, so the network list shows one entry.
        box.accessPoints.add(new SimCamera.AccessPoint("HomeNet", 4, 80));
        // The phone joins the box's own network, named URelay- plus the uid's first four
        // characters.
        joinWifi("URelay-" + boxUid.substring(0, 4));
        add.findViewById(R.id.btnRepeater).performClick();
        Intent toBoxMain = shadowOf(add).peekNextStartedActivityForResult().intent;
        BoxMain boxMain = TestSupport.next(add, BoxMain.class);
        boxMain.findViewById(R.id.wifi_btn).performClick();
        Intent toWire = shadowOf(boxMain).peekNextStartedActivityForResult().intent;
        BoxWireReady wire = TestSupport.next(boxMain, BoxWireReady.class);
        wire.findViewById(R.id.next_btn_1).performClick();
        TestSupport.await("the box's networks", () -> wire.wifiLv.getAdapter().getCount() == 1);
        // Picks the one listed network.
        wire.wifiLv.performItemClick(null, 0, 0);
        wire.edtKEY.setText("wifipass1");
        wire.findViewById(R.id.next_btn_3b).performClick();
        TestSupport.await("the tip to join the home network", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_title) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_title)).getText().toString().endsWith("HomeNet"));
        // The box has received the home network's key.
        assertEquals("wifipass1", box.wifiKey);
        // Cancel opens the Wi-Fi settings for a result; the phone joins HomeNet there, and the
        // canceled result brings the screen back.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        Intent toSettings = shadowOf(wire).getNextStartedActivityForResult().intent;
        joinWifi("HomeNet");
        shadowOf(wire).receiveResult(toSettings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the wait for the box on the home network
        TestSupport.await("the box found again", () -> wire.findViewById(R.id.step_3_ll).getVisibility() == android.view.View.VISIBLE);
        assertEquals("Home", wire.areaTv.getText().toString());
        wire.nameEt.setText("Relay");
        wire.findViewById(R.id.next_btn_3).performClick();
        awaitDialog(R.string.add_repeat_tip_27).findViewById(R.id.cancel_btn).performClick();
        TestSupport.await("the bell step", () -> wire.findViewById(R.id.step_4_ll).getVisibility() == android.view.View.VISIBLE);
        // the box registers its bell on the owner's account, as it does with the cloud
        StubServer.addDevice(new ActivityHelper(wire).getConfig("USER_NAME"), bellUid, "belong", boxUid, "name", "Door", "model_num", "1");
        wire.refreshBellTv.performClick();
        // The bell must be both listed and stored in the local database.
        TestSupport.await("the box's bell stored", () -> wire.bellLv.getAdapter().getCount() == 1
                && new DeviceDatabase(wire).getDevice(bellUid) != null);
        wire.findViewById(R.id.finish_btn).performClick();
        assertTrue(wire.isFinishing());
        shadowOf(boxMain).receiveResult(toWire, shadowOf(wire).getResultCode(), shadowOf(wire).getResultIntent());
        shadowOf(add).receiveResult(toBoxMain, shadowOf(boxMain).getResultCode(), shadowOf(boxMain).getResultIntent());
        assertTrue(add.isFinishing());
        // The box's nickname is the name entered on the wire screen.
        assertEquals("Relay", new DeviceDatabase(add).getBoxDevice(boxUid).deviceInfo.nickName);
        main.pause().resume();
        // After the reload, the bell the server lists shows in the camera list.
        TestSupport.await("the bell in the list", () -> MainCameraFragment.findDeviceByUid(bellUid) != null);
    }

    /**
     * Deleting a bell of a box leads to the box list; a bell joins by scanning the code shown,
     * the box is renamed and its firmware updated in its settings (back on the list its state is
     * asked again), and a bell is deleted.
     */
    @Test
    public void manageBox() throws Exception {
        String boxUid = uid20("BM");
        String bellUid = uid20("BL");
        String newBellUid = uid20("BN");
        logInWithFamily();
        // The account's user name, used to register devices on the server.
        String account = new ActivityHelper(main.get()).getConfig("USER_NAME");
        SimCamera box = boxWithBell(boxUid, "boxpwd1", bellUid);
        // The pairing network the box shows in its bell code.
        box.pairSsid = "URelayPair";
        box.pairKey = "pairkey1";
        // The box and its bell are registered under the account, the bell belonging to the box.
        StubServer.addDevice(account, boxUid, "type", 1, "name", "Relay", "login_pwd", "boxpwd1", "model_num", "1");
        StubServer.addDevice(account, bellUid, "belong", boxUid, "name", "Door", "model_num", "1");
        main.pause().resume();
        TestSupport.await("the bell in the list", () -> MainCameraFragment.findDeviceByUid(bellUid) != null);

        // Opened for the bell's uid; deleting a bell of a box leads to the box list.
        OfflineSettingActivity offline = Robolectric.buildActivity(OfflineSettingActivity.class,
                new Intent().putExtra("dev_uid", bellUid)).setup().get();
        offline.findViewById(R.id.setting_delete_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        BoxListActivity boxes = TestSupport.next(offline, BoxListActivity.class);
        android.widget.ExpandableListAdapter adapter = boxes.boxLv.getExpandableListAdapter();
        // Three rows: the box group, its bell and the add row.
        TestSupport.await("the box, its bell and the add row", () -> boxes.boxLv.getCount() == 3 && adapter.getGroupCount() == 1);
        TestSupport.await("the box connected", () -> com.cysatec.cache.DeviceRegistry.findPendingDevice(boxUid).connected);

        boxes.boxLv.performItemClick(null, 2, 0); // the group, its bell, then the add row
        Intent toQr = shadowOf(boxes).peekNextStartedActivityForResult().intent;
        BoxQrCodeAddActivity qr = TestSupport.next(boxes, BoxQrCodeAddActivity.class);
        // The code begins with ;URelayPair, the box's pairing SSID.
        TestSupport.await("the code of the box's pairing network", () -> qrText(qr.qr_code_iv).startsWith(";URelayPair"));
        StubServer.addDevice(account, newBellUid, "belong", boxUid, "name", "Back", "model_num", "1");
        // The box is told its code was scanned and a new bell joins; the server already lists that
        // bell.
        box.bellScanned(qrText(qr.qr_code_iv), new SimCamera.Bell(newBellUid, 1, 1));
        // The QR screen lists both bells.
        TestSupport.await("the new bell stored", () -> qr.deviceLv.getAdapter().getCount() == 2
                && new DeviceDatabase(qr).getDevice(newBellUid) != null);
        qr.finishBtn.performClick();
        // The canceled result brings the box list back, which then shows four rows: the box, two
        // bells and the add row.
        shadowOf(boxes).receiveResult(toQr, Activity.RESULT_CANCELED, null);
        TestSupport.await("both bells listed", () -> boxes.boxLv.getCount() == 4);

        StubServer.setFirmware("1", "1.1.3.0");
        adapter.getGroupView(0, true, null, boxes.boxLv).findViewById(R.id.setting_btn).performClick();
        assertTrue(shadowOf(boxes).peekNextStartedActivityForResult().requestCode >= 0); // else no result comes back
        Intent toSettings = shadowOf(boxes).peekNextStartedActivityForResult().intent;
        BoxSettings settings = TestSupport.next(boxes, BoxSettings.class);
        // Renaming goes through the popup's text field and OK button.
        settings.findViewById(R.id.setting_name_rl).performClick();
        android.view.View popup = cn.sylato.widget.DialogUtil.getInstance().getPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.setting_devicename_et)).setText("Garden relay");
        popup.findViewById(R.id.btn_ok_name).performClick();
        TestSupport.await("the new name", () -> "Garden relay".equals(settings.settingNameTv.getText().toString()));
        // The new name is also stored for the box locally.
        assertEquals("Garden relay", new DeviceDatabase(settings).getBoxDevice(boxUid).deviceInfo.nickName);
        TestSupport.awaitRequests(); // the version check
        settings.findViewById(R.id.setting_checkversion_rl).performClick();
        TestSupport.await("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("1.1.3.0"));
        // The positive button starts the update.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The box's firmware field reaches 0x010300 and the success toast shows.
        TestSupport.await("the new firmware on the box and the app back on it", () -> box.firmware == 0x010300
                && settings.getString(R.string.firmware_update_success).equals(ShadowToast.getTextOfLatestToast()));
        settings.finish();
        // Counts the box's 0x22 requests before going back, so the wait below sees a new one.
        int stateAsks = java.util.Collections.frequency(box.ioctrlTypes, 0x22);
        shadowOf(boxes).receiveResult(toSettings, Activity.RESULT_CANCELED, null);
        TestSupport.await("the box's state asked again", () -> java.util.Collections.frequency(box.ioctrlTypes, 0x22) > stateAsks);

        // The delete icon of the group's first child, the original bell.
        adapter.getChildView(0, 0, false, null, boxes.boxLv).findViewById(R.id.delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        // The box list finishes after the delete; the bell is gone locally and the box keeps only
        // the new bell.
        TestSupport.await("the bell deleted", boxes::isFinishing);
        assertNull(new DeviceDatabase(boxes).getDevice(bellUid));
        assertEquals(1, box.bells.size());
        assertEquals(newBellUid, box.bells.get(0).uid);
    }
}
