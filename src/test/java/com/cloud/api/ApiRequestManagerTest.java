package com.cloud.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.bean.json.LoginJsonBean;
import cn.sylato.bean.json.RegisterJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void registerLogInAndListDevices() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApiRequestManager api = ApiRequestManager.getInstance();
        String account = "user" + System.nanoTime() + "@mail.example";
        String password = "secret123";

        Reply token = new Reply();
        CloudApiClient.getInstance().queryAccount("ucon", token);
        String tempToken = token.await().getString("Token");

        RegisterJsonBean captchaRequest = new RegisterJsonBean();
        captchaRequest.setAccount(account);
        captchaRequest.setToken(tempToken);
        captchaRequest.setType(1);
        captchaRequest.setApp("ucon");
        Reply captcha = new Reply();
        api.requestCaptcha(context, captchaRequest, captcha);
        JSONObject captchaReply = captcha.await();
        assertEquals(0, captchaReply.getInt("code"));
        assertNotNull(new Gson().fromJson(captchaReply.toString(), RegisterJsonBean.Resp.class).getData().getImg());

        // the user reads the captcha picture
        RegisterJsonBean register = new RegisterJsonBean();
        register.setAccount(account);
        register.setTemp_token(tempToken);
        register.setApp("ucon");
        register.setPassword(CloudApiClient.toUrlSafe(new String(Base64Util.encode(HmacUtil.hmac(password, "")))));
        register.setCaptcha(StubServer.lastCaptcha(account));
        Reply registered = new Reply();
        api.register(context, register, registered);
        assertEquals(0, registered.await().getInt("code"));

        Reply wrong = new Reply();
        api.login(context, account, "not-" + password, "", wrong);
        assertEquals(20005, wrong.await().getInt("code"));

        Reply login = new Reply();
        api.login(context, account, password, "", login);
        JSONObject loginReply = login.await();
        assertEquals(0, loginReply.getInt("code"));
        LoginJsonBean.Result.Data session = new Gson().fromJson(loginReply.toString(), LoginJsonBean.Result.class).getData();
        String userToken = session.getToken();
        assertNotNull(userToken);
        assertNotNull(session.getApp_config().getCloud().getKey());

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
        assertEquals(1, result.getData().getList().size());
        assertEquals(uid, result.getData().getList().get(0).getDevice_uid());
        assertEquals("Front door", result.getData().getList().get(0).getName());
    }
}
