/*
 * Drives the login screen and the reset-password flow through Robolectric, and checks the toasts
 * shown, the activities started and the config stored. Each test registers its own account with a
 * System.nanoTime() suffix, so tests do not trip over accounts from earlier ones. A refused login
 * is recognised by the latest toast together with no started activity. A successful one is
 * recognised by TestSupport.next handing over the MainActivity it opened. The reset test then
 * shows that the old password is refused and the new one logs in.
 */
package cn.sylato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import cn.sylato.activity.resetPassword.ResetPasswordInputActivity;
import cn.sylato.activity.resetPassword.ResetPasswordMainActivity;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in and resetting the password from the login screen's reset link, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        // Every test registers and logs in over the network, so the servers must be running before
        // any test body does.
        TestSupport.startServers();
    }

    @Test
    public void logInRefusesEmptyFieldAndWrongPasswordThenOpensMain() throws Exception {
        // The nanoTime suffix keeps the account name distinct from those registered by other tests
        // and runs.
        String account = "login" + System.nanoTime() + "@mail.example";
        TestSupport.register(account, "secret123");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_et)).setText(account);
        ((EditText) login.findViewById(R.id.password_et)).setText("");
        // The empty-password toast is asserted right after the click, with no await, so the click
        // shows it synchronously.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.password_null), ShadowToast.getTextOfLatestToast());
        // A refused login starts nothing and leaves the login screen in place.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Resetting the toast and draining the main looper leaves getTextOfLatestToast null, so
        // the await below can only end on the toast from the next attempt.
        ShadowToast.reset();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.password_et)).setText("wrong123");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong password is refused by the server, so this toast arrives asynchronously;
        // waiting for any toast at all is enough because of the reset above.
        TestSupport.await("the wrong-password message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.login_pwd_err), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());

        // logIn returns a fresh login screen after a successful login, and next returns the
        // MainActivity that screen started.
        LoginActivity loggedIn = TestSupport.logIn(account, "secret123");
        MainActivity main = TestSupport.next(loggedIn, MainActivity.class);
        assertTrue(loggedIn.isFinishing());
        ActivityHelper helper = new ActivityHelper(main);
        // Only the account name is compared exactly; the token, USER_KUID_3 and CLOUD_KEY only
        // have to be stored.
        assertEquals(account, helper.getConfig("USER_NAME"));
        assertNotNull(helper.getConfig("TOKEN"));
        assertNotNull(helper.getConfig("USER_KUID_3"));
        assertNotNull(helper.getConfig("CLOUD_KEY"));
    }

    @Test
    public void resetPasswordFromLoginLinkLogsInWithTheNewOneOnly() throws Exception {
        String account = "reset" + System.nanoTime() + "@mail.example";
        TestSupport.register(account, "secret123");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The reset link opens ResetPasswordMainActivity, whose fields live in its viewPager
        // pages, so lookups below go through reset.viewPager.
        login.findViewById(R.id.reset_tv).performClick();
        ResetPasswordMainActivity reset = TestSupport.next(login, ResetPasswordMainActivity.class);
        ((EditText) reset.viewPager.findViewById(R.id.account_et)).setText(account);
        reset.viewPager.findViewById(R.id.phone_validate_btn).performClick();
        // The server records the code it sends, so polling lastCode waits until the send request
        // has finished; the same value is then typed into the field.
        TestSupport.await("the e-mailed code", () -> stubs.server.StubServer.lastCode(account) != null);
        ((EditText) reset.viewPager.findViewById(R.id.phone_validate_et)).setText(stubs.server.StubServer.lastCode(account));
        reset.viewPager.findViewById(R.id.reset_phone_next_btn).performClick();
        // The password screen starts only after the server accepts the code, so the test waits for
        // a started activity.
        TestSupport.await("the password screen", () -> shadowOf(reset).peekNextStartedActivity() != null);

        ResetPasswordInputActivity input = TestSupport.next(reset, ResetPasswordInputActivity.class);
        input.passwordEt.setText("newpass456");
        input.passwordConfirmEt.setText("newpass456");
        input.findViewById(R.id.reset_password_btn).performClick();
        // A dialog counts only once it is showing and its title view exists, so an earlier dialog
        // or one still being built does not match.
        TestSupport.await("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_title) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(input.getString(R.string.password_reset_success),
                ((android.widget.TextView) done.findViewById(R.id.text_title)).getText().toString());
        // Closing the success dialog finishes the password screen.
        done.findViewById(R.id.cancel_btn).performClick();
        assertTrue(input.isFinishing());

        // Cleared again so the await below sees only this login's toast.
        ShadowToast.reset();
        // A new login screen is built because the first one has already moved on to the reset
        // screens.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) old.findViewById(R.id.account_et)).setText(account);
        ((EditText) old.findViewById(R.id.password_et)).setText("secret123");
        old.findViewById(R.id.login_btn).performClick();
        TestSupport.await("the wrong-password message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(old.getString(R.string.login_pwd_err), ShadowToast.getTextOfLatestToast());

        // The new password reaches the main screen where the old one was just refused.
        TestSupport.next(TestSupport.logIn(account, "newpass456"), MainActivity.class);
    }
}
