/*
 * Holds the helpers that every job test shares. startServers starts the stub server and undoes
 * static leftovers of earlier tests: the click debounce and concurrent loopj requests. await and
 * awaitRequests run the main looper until async results have arrived, and Reply turns an HTTP
 * reply into JSON for direct API calls. register creates an account through the same API calls as
 * the e-mail registration. logIn and next drive screens the way Android would start them.
 */
package cn.sylato.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.sylato.activity.LoginActivity;
import cn.sylato.bean.json.RegisterJsonBean;
import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;
import com.cloud.api.Base64Util;
import com.cloud.api.CloudApiClient;
import com.cloud.api.HmacUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.http.Header;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * What the job tests share: the stand-in servers, waiting on the main looper for what the app's
 * async clients and threads hand back, an account on the server, and logging in through the login
 * screen as a user does.
 */
public final class TestSupport {

    public static void startServers() {
        // The server goes first; the other two reset client-side static state that the next
        // screens would trip over.
        StubServer.start();
        enableClicks();
        oneRequestAtATime();
    }

    /**
     * loopj 1.4.4 runs all requests of a client in one shared HttpContext, where HttpClient keeps the
     * connection of the request it executes: two requests at once may take each other's connection
     * ("Adapter is detached") and one fails. The app's API client sends its requests one at a time here.
     */
    static void oneRequestAtATime() {
        com.loopj.android.http.AsyncHttpClient client = ApiRequestManager.getInstance().httpClient;
        // The pool is replaced only once, so later calls leave the single-thread pool and its
        // queued requests alone.
        if (requests(client).getMaximumPoolSize() > 1) {
            client.setThreadPool((java.util.concurrent.ThreadPoolExecutor) java.util.concurrent.Executors.newFixedThreadPool(1));
        }
    }

    /** The threads on which a loopj client runs its requests. */
    public static java.util.concurrent.ThreadPoolExecutor requests(com.loopj.android.http.AsyncHttpClient client) {
        try {
            // loopj keeps the pool in a private field, so it is read by reflection; a missing
            // field fails the test at once.
            java.lang.reflect.Field pool = com.loopj.android.http.AsyncHttpClient.class.getDeclaredField("threadPool");
            pool.setAccessible(true);
            return (java.util.concurrent.ThreadPoolExecutor) pool.get(client);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife ignores a click until the main looper has run the re-enabling it posted after the
     * last one; a test that ends right after a click leaves that message behind, and Robolectric drops
     * it with the test. The next test starts with clicks enabled, as the app does after any frame.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so this enables clicks for every listener in the process.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Forgets the FileProvider roots that an earlier test cached: the support library keeps them in a
     * static map, while Robolectric gives each test a storage folder of its own.
     */
    public static void resetFileProvider() {
        try {
            // A stale root would point into an earlier test's storage folder, so URIs built from
            // it would not resolve.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock included, until the condition holds; 20 s at most. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is real time, while each pass also moves the looper clock 10 ms. The looper
        // clock therefore advances about as fast as real time, and delayed messages such as a 10 s
        // timeout come due.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The sleep gives the app's worker threads real time to finish between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The last check runs once more after the deadline, so a condition that turned true in the
        // final pass still passes.
        assertTrue("waited 20 s for " + what, condition.getAsBoolean());
    }

    /** Waits until the app's API client has no request in flight and its replies are handled. */
    public static void awaitRequests() {
        java.util.concurrent.ThreadPoolExecutor requests = requests(ApiRequestManager.getInstance().httpClient);
        // An idle pool is not enough, since the handlers still have to post their results.
        await("the requests in flight", () -> requests.getActiveCount() == 0);
        try {
            // the JSON replies are parsed on threads of their own, which then post to the main looper
            long end = System.currentTimeMillis() + 300;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Keeps a reply's body as JSON. */
    public static final class Reply extends AsyncHttpResponseHandler {
        /**
         * Both fields are volatile because loopj's thread writes them while the test thread polls
         * them in await.
         */
        volatile JSONObject json;
        volatile Throwable error;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            try {
                // A body that isn't JSON is kept as the error, so await fails with the parse
                // exception instead of waiting out 20 s.
                json = new JSONObject(new String(body, "UTF-8"));
            } catch (Exception e) {
                error = e;
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
            error = e;
        }

        public JSONObject await() {
            // Either outcome ends the wait; an error takes precedence, so a failed request is
            // never returned as null JSON.
            TestSupport.await("a reply", () -> json != null || error != null);
            if (error != null) {
                throw new AssertionError("request failed", error);
            }
            return json;
        }
    }

    /** Registers an e-mail account as the app's e-mail registration does, with the captcha the server showed. */
    public static void register(String account, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Reply token = new Reply();
        // The first call returns a temporary token, which the captcha request and the registration
        // both require.
        CloudApiClient.getInstance().queryAccount("ucon", token);
        String tempToken = token.await().getString("Token");

        RegisterJsonBean captchaRequest = new RegisterJsonBean();
        captchaRequest.setAccount(account);
        captchaRequest.setToken(tempToken);
        // Type 1 requests the e-mail captcha, which the stub server then holds for lastCaptcha.
        captchaRequest.setType(1);
        captchaRequest.setApp("ucon");
        Reply captcha = new Reply();
        ApiRequestManager.getInstance().requestCaptcha(context, captchaRequest, captcha);
        // A code of 0 is success; anything else fails here instead of at the registration.
        assertEquals(0, captcha.await().getInt("code"));

        RegisterJsonBean register = new RegisterJsonBean();
        register.setAccount(account);
        register.setTemp_token(tempToken);
        register.setApp("ucon");
        // The password is sent in the same form as the app sends it: an HMAC, Base64-encoded and
        // made URL-safe, so the login screen's own encoding matches it.
        register.setPassword(CloudApiClient.toUrlSafe(new String(Base64Util.encode(HmacUtil.hmac(password, "")))));
        register.setCaptcha(StubServer.lastCaptcha(account));
        Reply registered = new Reply();
        ApiRequestManager.getInstance().register(context, register, registered);
        assertEquals(0, registered.await().getInt("code"));
    }

    /**
     * Opens the login screen, types the account and password and presses log in; returns the login
     * screen, whose next started activity is where the login led.
     */
    public static LoginActivity logIn(String account, String password) {
        // A click earlier in the same test may still have the debounce closed, so the login button
        // would be ignored.
        enableClicks();
        // setup brings the screen to resumed, so its views are bound before the fields are filled
        // in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_et)).setText(account);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // A login that fails may start nothing; a screen that closes itself also ends the wait,
        // and the caller checks which case happened.
        await("the login to end", () -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing());
        return login;
    }

    /** Creates the activity that the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so calling next twice moves on to
        // the activity started before it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The intent is passed on unchanged, so the new screen sees every extra its starter put
        // in.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
