/*
 * Drives the registration screens as a user would, against the stub server started before each
 * test. A shared name step leads either to the e-mail screen, which needs the captcha the server
 * issued, or to the code screen and then the password screen for a phone number. Both paths end on
 * a login screen whose started MainActivity proves the new account works. The last test calls the
 * two screens' token handlers directly with a failure that has no reply body.
 */
package cn.sylato.activity.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.sylato.activity.LoginActivity;
import cn.sylato.activity.MainActivity;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * Registering from the first screen of a fresh install, by e-mail with the captcha and by
 * phone with the text-message code; either way the login screen opens with the new account, which
 * logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    @Before
    public void setUp() {
        // Each test needs the stub server running and clicks enabled again, whatever the previous
        // test left behind.
        TestSupport.startServers();
    }

    /** Types the name, ticks the terms and goes on; returns the name screen. */
    private static RegisterNameActivity enterName(String name) {
        // This is built with no intent extras, as on a fresh install's first screen.
        RegisterNameActivity nameScreen = Robolectric.buildActivity(RegisterNameActivity.class).setup().get();
        nameScreen.regNameEdit.setText(name);
        // The terms box must be ticked, or the button does not go on to the next step.
        nameScreen.protocolCb.setChecked(true);
        nameScreen.regBtn.performClick();
        // The next screen depends on whether the name is an e-mail or a phone number, and it only
        // starts after the server has answered. The caller therefore fetches it with
        // TestSupport.next and the expected class.
        TestSupport.await("the next registration step", () -> shadowOf(nameScreen).peekNextStartedActivity() != null);
        return nameScreen;
    }

    /** The login screen the registration opened holds the new account and logs it in. */
    private static void logInFromLoginScreen(Activity from, String account) {
        // TestSupport.next checks that the screen started last is the login screen and builds it
        // from that same intent, so the account it shows comes from the registration.
        LoginActivity login = TestSupport.next(from, LoginActivity.class);
        assertEquals(account, login.accountEt.getText().toString());
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.await("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        // Reaching MainActivity is the proof that the new password works; any other started screen
        // fails the class check.
        TestSupport.next(login, MainActivity.class);
    }

    @Test
    public void registerByEmailWithCaptchaThenLogIn() {
        // A nanosecond stamp keeps the account new on the long-lived stub server, so a second run
        // never meets "already registered".
        String account = "reg" + System.nanoTime() + "@mail.example";
        RegisterNameActivity nameScreen = enterName(account);

        // An address containing @ must lead to the e-mail screen, which asks for the password
        // twice and the captcha.
        RegisterEmailActivity email = TestSupport.next(nameScreen, RegisterEmailActivity.class);
        email.regPasswordEdit.setText("secret123");
        email.regRepeatPasswordEdit.setText("secret123");
        // The stub server holds the last captcha it issued per account; the name step's request is
        // the one that made it issue this one.
        email.regValidateEdit.setText(StubServer.lastCaptcha(account));
        email.findViewById(R.id.register_btn).performClick();
        // The dialog is created only when the server's reply arrives, so the wait checks for the
        // confirm button and not just for any dialog.
        TestSupport.await("the registered dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.comfirm_del_device_comfirm).performClick();

        logInFromLoginScreen(email, account);
    }

    @Test
    public void registerByPhoneWithTextCodeThenLogIn() {
        // A phone-like account: "1" followed by the stamp's last ten digits, e.g. a stamp ending
        // 6789012345 gives 16789012345. A remainder with fewer digits gives a shorter number.
        String account = "1" + (System.nanoTime() % 10000000000L);
        RegisterNameActivity nameScreen = enterName(account);

        // A number leads to the code screen instead, where the text-message code is checked before
        // any password is chosen.
        RegisterValidateActivity validate = TestSupport.next(nameScreen, RegisterValidateActivity.class);
        // lastCode is the code the stub server "sent" by text message for this number.
        validate.regValidateEdit.setText(StubServer.lastCode(account));
        validate.validBtn.performClick();
        TestSupport.await("the password step", () -> shadowOf(validate).peekNextStartedActivity() != null);

        RegisterPasswordActivity password = TestSupport.next(validate, RegisterPasswordActivity.class);
        password.regPasswordEdit.setText("secret123");
        password.regRepeatPasswordEdit.setText("secret123");
        password.registerBtn.performClick();
        // The password screen opens the login screen itself, with no dialog, unlike the e-mail
        // path.
        TestSupport.await("the login screen", () -> shadowOf(password).peekNextStartedActivity() != null);

        logInFromLoginScreen(password, account);
    }

    /** A token request that fails with no reply body, as on a lost connection, tells the failure on either code screen. */
    @Test
    public void tokenRequestFailingWithoutReplyShowsTheFailure() {
        // A "name" extra is enough to build either code screen without going through the earlier
        // steps.
        Intent intent = new Intent().putExtra("name", "13800000000");
        RegisterValidateActivity validate = Robolectric.buildActivity(RegisterValidateActivity.class, intent).setup().get();
        // The JSONObject cast picks the handler overload that takes a JSON body, here with none.
        new TempTokenValidateHandler(validate).onFailure(new IOException(), (JSONObject) null);
        // With no reply there is no status, so the toast ends in 0 after the full-width colon.
        assertEquals(validate.getString(R.string.register_fail) + "：0", ShadowToast.getTextOfLatestToast());
        RegisterEmailActivity email = Robolectric.buildActivity(RegisterEmailActivity.class, intent).setup().get();
        // The same failure on the e-mail screen's handler must give the same toast.
        new TokenResponseHandler(email).onFailure(new IOException(), (JSONObject) null);
        assertEquals(email.getString(R.string.register_fail) + "：0", ShadowToast.getTextOfLatestToast());
    }
}
