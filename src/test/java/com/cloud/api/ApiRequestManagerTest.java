/*
 * Drives ApiRequestManager and OssService end to end against StubServer, which is started once
 * before any test. Each request takes a loopj handler; the HTTP call runs on loopj's thread pool,
 * and the callback waits on the main looper, which Robolectric does not run by itself. Every wait
 * loop therefore idles the main looper while polling a flag or a file, with a 20 s deadline.
 * Accounts and device uids get a System.nanoTime suffix so tests do not collide on a server that
 * keeps state across the run.
 */
package com.cloud.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.bean.json.LoginJsonBean;
import cn.sylato.oss.OssService;
import cn.sylato.util.ActivityHelper;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sylato.testing.TestSupport;

import stubs.server.StubServer;

/**
 * The account and device API through the app's own calls against the stand-in server: an e-mail
 * account registers with the captcha the server showed, logs in, adds a camera and finds it in its
 * device list; a wrong password gets code 20005 (the login screen's login_pwd_err).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestManagerTest {

    @BeforeClass
    public static void startServers() {
        StubServer.start();
    }

    /** Keeps the reply body; loopj hands it over on the main looper. */
    static final class Reply extends AsyncHttpResponseHandler {
        /**
         * The fields are volatile so the polling loop in await sees the latest values whichever
         * thread ran the callback; both callbacks set done last, after body or error.
         */
        volatile byte[] body;
        volatile Throwable error;
        volatile boolean done;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            body = responseBody;
            done = true;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
            error = e;
            done = true;
        }

        /**
         * Each 10 ms round runs whatever is queued on the main looper, which is where the callback
         * arrives; without idle() the callback would stay queued. After 20 s with no reply the
         * assertion fails, and a transport failure is rethrown with its cause. A success body is
         * decoded as UTF-8 and parsed as JSON.
         */
        JSONObject await() throws Exception {
            long end = System.currentTimeMillis() + 20000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no reply in 20 s", done);
            if (error != null) {
                throw new AssertionError("request failed", error);
            }
            return new JSONObject(new String(body, "UTF-8"));
        }
    }

    /**
     * Registration goes through TestSupport rather than ApiRequestManager; only the account and
     * password are passed on.
     */
    private static void register(Context context, String account, String password) throws Exception {
        TestSupport.register(account, password);
    }

    /**
     * Fails unless the login reply has code 0, then maps the whole reply onto LoginJsonBean.Result
     * with Gson and returns its data, which carries the token, uuid and cloud keys used by later
     * calls.
     */
    private static LoginJsonBean.Result.Data logIn(Context context, String account, String password) throws Exception {
        Reply login = new Reply();
        ApiRequestManager.getInstance().login(context, account, password, "", login);
        JSONObject loginReply = login.await();
        assertEquals(0, loginReply.getInt("code"));
        return new Gson().fromJson(loginReply.toString(), LoginJsonBean.Result.class).getData();
    }

    @Test
    public void registerLogInAndListDevices() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApiRequestManager api = ApiRequestManager.getInstance();
        String account = "user" + System.nanoTime() + "@mail.example";
        String password = "secret123";

        register(context, account, password);

        Reply wrong = new Reply();
        // The wrong password is tried first, before the account has ever logged in successfully.
        api.login(context, account, "not-" + password, "", wrong);
        assertEquals(20005, wrong.await().getInt("code"));

        LoginJsonBean.Result.Data session = logIn(context, account, password);
        String userToken = session.getToken();
        assertNotNull(userToken);

        // The remainder caps the suffix at nine digits: a nanoTime of 5000123456789 gives
        // 123456789 and the uid UCAM123456789.
        String uid = "UCAM" + (System.nanoTime() % 1000000000L);
        DeviceAddBean add = new DeviceAddBean();
        add.setToken(userToken);
        add.setDevice_uid(uid);
        add.setName("Front door");
        add.setLogin_id("admin");
        add.setLogin_pwd("123456");
        Reply added = new Reply();
        api.addDevice(context, add, added);
        assertEquals(0, added.await().getInt("code"));

        // DeviceList is an inner class, so it needs an enclosing DeviceListJsonBean instance.
        DeviceListJsonBean.DeviceList page = new DeviceListJsonBean().new DeviceList();
        page.setToken(userToken);
        page.setPage(1);
        page.setType(0);
        Reply listed = new Reply();
        api.getDeviceList(context, page, listed);
        JSONObject listReply = listed.await();
        assertEquals(0, listReply.getInt("code"));
        DeviceListJsonBean.DeviceList.Result result =
                new Gson().fromJson(listReply.toString(), DeviceListJsonBean.DeviceList.Result.class);
        // The account is fresh, so the only device on its list is the one just added.
        assertEquals(1, result.getData().getList().size());
        assertEquals(uid, result.getData().getList().get(0).getDevice_uid());
        assertEquals("Front door", result.getData().getList().get(0).getName());
    }

    /** A reply waiting for the main looper reaches its handler, though nothing else holds it and a collection ran first. */
    @Test
    public void replyOutlivesCollection() throws Exception {
        // The executor comes from ApiRequestManager's client by way of TestSupport; its
        // completed-task count rises when the request's task ends on the pool thread.
        java.util.concurrent.ThreadPoolExecutor requests = TestSupport.requests(ApiRequestManager.getInstance().httpClient);
        long completed = requests.getCompletedTaskCount();
        // 0 means the callback never ran, -1 that onFailure ran, and any other value is the HTTP
        // status passed to onSuccess. The account need not exist, because only a 200 status is
        // checked, not the body.
        final int[] status = {0};
        ApiRequestManager.getInstance().login(RuntimeEnvironment.getApplication(), "nobody" + System.nanoTime() + "@mail.example",
                "secret123", "", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        status[0] = statusCode;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        status[0] = -1;
                    }
                });
        // Waits for the pool thread to finish, not for the callback, so the callback is still
        // queued when gc runs; running gc and then idle, in that order, is what tests that the
        // queued message keeps the handler reachable.
        long end = System.currentTimeMillis() + 20000;
        while (requests.getCompletedTaskCount() == completed && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        System.gc();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, status[0]);
    }

    /** An account icon goes up to the object store and comes back down, signed with the login's cloud keys. */
    @Test
    public void iconUpAndDown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String account = "icon" + System.nanoTime() + "@mail.example";
        register(context, account, "secret123");
        LoginJsonBean.Result.Data session = logIn(context, account, "secret123");
        ActivityHelper helper = new ActivityHelper(context);
        // The login's cloud key and secret go into the app config before any upload, so OssService
        // requests can be signed with them.
        helper.saveConfig("CLOUD_KEY", session.getApp_config().getCloud().getKey());
        helper.saveConfig("CLOUD_SECERET", session.getApp_config().getCloud().getSecret());

        // The upload reads the icon from this path and the download writes it back to the same
        // place: the external-storage directory plus uuid + ".jpg".
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCon/icon/";
        new File(dir).mkdirs();
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
        FileOutputStream out = new FileOutputStream(dir + session.getUuid() + ".jpg");
        out.write(picture);
        out.close();

        // Collects msg.what of every message OssService posts; the loop stops at the first one,
        // and the check requires exactly one message, with what 0.
        final List<Integer> messages = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        OssService oss = new OssService(context, "http://oss-us-west-1.aliyuncs.com", "uconphoto-us");
        oss.asyncPutIconImg(dir, session.getUuid() + ".jpg", handler);
        long end = System.currentTimeMillis() + 20000;
        while (messages.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(0), messages);
        // The server keeps uploaded bytes under bucket and object name, so the stored copy must
        // match the local file byte for byte.
        assertArrayEquals(picture, StubServer.object("uconphoto-us", session.getUuid() + ".jpg"));

        File saved = new File(dir + session.getUuid() + ".jpg");
        // The local copy is deleted so that its reappearance can only come from the download.
        saved.delete();
        oss.asyncGetIconImg(session.getUuid());
        end = System.currentTimeMillis() + 20000;
        while (!saved.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The file can exist before all its bytes are written, so a short pause comes before
        // reading it back.
        Thread.sleep(200);
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
    }
}
