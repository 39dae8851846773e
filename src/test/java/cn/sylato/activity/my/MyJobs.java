/*
 * Shared fixtures for the me-tab tests. newAccount starts the stub servers and registers a unique
 * account. main logs it in, runs a setup step while the session token exists, then builds
 * MainActivity from the intent the login screen started and waits until DeviceRegistry holds
 * exactly the expected cameras. addCamera and familyInChina call the app's own ApiRequestManager
 * with the token the login stored and block on a TestSupport.Reply. The token exists only after
 * the login, so setup code runs between the login and the main screen.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.sylato.activity.LoginActivity;
import cn.sylato.activity.MainActivity;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.bean.json.FamilyJsonBean;
import cn.sylato.testing.TestSupport;
import cn.sylato.util.ActivityHelper;

import com.cloud.api.ApiRequestManager;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.fragment.MainCameraFragment;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the jobs of the "me" tab share: a fresh account with its own camera on the server, logged in
 * through the login screen, on the main screen whose camera list holds that camera.
 */
final class MyJobs {

    /**
     * One password for every test account, used both to register and to log in.
     */
    static final String PASSWORD = "secret12";

    static String newAccount(String prefix) throws Exception {
        TestSupport.startServers();
        // The nanoTime suffix keeps accounts distinct on the shared stub server.
        String account = prefix + System.nanoTime() + "@example.com";
        TestSupport.register(account, PASSWORD);
        return account;
    }

    /** The token the login left in the app's settings. */
    static String token() {
        return new ActivityHelper(RuntimeEnvironment.getApplication()).getConfig("TOKEN");
    }

    /** Binds a camera to the logged-in account on the server, as adding it in the app ends. */
    static void addCamera(String uid, String iccid, int familyId) throws Exception {
        // These fields mirror the app's own add flow; mainWithCameras passes an empty ICCID and
        // family 0.
        DeviceAddBean bean = new DeviceAddBean();
        bean.setToken(token());
        bean.setDevice_uid(uid);
        bean.setName("cam " + uid);
        bean.setLogin_pwd("admin");
        bean.setModel_num("1");
        bean.setVersion("1.2.0.5");
        bean.setIcc_id(iccid);
        bean.setFamily_id(familyId);
        TestSupport.Reply reply = new TestSupport.Reply();
        ApiRequestManager.getInstance().addDevice(RuntimeEnvironment.getApplication(), bean, reply);
        // A code of 0 means the server bound the camera; anything else fails the calling test.
        assertEquals(0, reply.await().getInt("code"));
    }

    /** A family of the logged-in account in China; its id. */
    static int familyInChina() throws Exception {
        // Family is an inner class, so it needs a FamilyJsonBean instance to be created.
        FamilyJsonBean.Family family = new FamilyJsonBean().new Family();
        family.setToken(token());
        family.setType(1);
        family.setName("home");
        family.setCountry_code("9C"); // 156, China, in hexadecimal as the app sends it
        TestSupport.Reply reply = new TestSupport.Reply();
        ApiRequestManager.getInstance().sendFamilyRequest(RuntimeEnvironment.getApplication(), family, reply);
        // The new family's id is read from data.id of the reply.
        return reply.await().getJSONObject("data").getInt("id");
    }

    /**
     * Unlike Runnable, this lets setup lambdas throw checked exceptions such as those from
     * addCamera.
     */
    interface Setup {
        void run() throws Exception;
    }

    /** Logs in, lets the setup bind cameras, and opens the main screen until its list holds them. */
    static MainActivity main(String account, String[] uids, Setup setup) throws Exception {
        // the camera tab is one instance for the app's life (a static): start it afresh, as a new
        // process would, rather than on an earlier test's screen and database
        MainCameraFragment.instance = null;
        // The registry is static as well, so it is emptied so that the waits below count only this
        // login's cameras.
        DeviceRegistry.devices.clear();
        LoginActivity login = TestSupport.logIn(account, PASSWORD);
        // Setup runs after the login because addCamera reads the token it stored.
        setup.run();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The login must have gone on to the main screen; any other screen fails here.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // the list right after a login only refreshes known rows; the next resume fetches it whole
        controller.pause().resume();
        MainActivity main = controller.get();
        // Both the count and each UID are checked, so extra or missing cameras keep the wait
        // going.
        TestSupport.await("the camera list " + Arrays.toString(uids), () -> DeviceRegistry.devices.size() == uids.length
                && Arrays.stream(uids).allMatch(uid -> DeviceRegistry.findDevice(uid) != null));
        return main;
    }

    /** As above, for a setup that binds the given number of cameras. */
    static MainActivity main(String account, int cameras, Setup setup) throws Exception {
        // An empty UID array is passed, so only the camera count below is checked.
        MainActivity main = main(account, new String[0], setup);
        TestSupport.await("the camera list", () -> DeviceRegistry.devices.size() == cameras);
        return main;
    }

    static MainActivity mainWithCameras(String account, String... uids) throws Exception {
        // Each UID is bound with an empty ICCID and family 0.
        return main(account, uids, () -> {
            for (String uid : uids) {
                addCamera(uid, "", 0);
            }
        });
    }

    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
    }
}
