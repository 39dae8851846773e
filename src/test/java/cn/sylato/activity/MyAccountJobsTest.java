/*
 * Drives the fourth tab of MainActivity and the account screens behind it: logging out, the e-mail
 * verification label, the avatar, the QR code, changing the password and removing the account.
 * Each test registers a new account, and logInToMain builds the main screen from the intent the
 * login screen started. Robolectric does not hand a finished activity's result back to the screen
 * that started it. finishInto does that, innermost screen first, and assertOpensLogin checks where
 * the chain ends. Server effects are checked through StubServer queries and through userAuth
 * replies for a saved token.
 */
package cn.sylato.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sylato.activity.my.account.AccountPasswordActivity;
import cn.sylato.activity.my.account.MyAccountActivity;
import cn.sylato.activity.my.account.MyAccountActivityRemove;
import cn.sylato.activity.my.account.MyAccountActivitySafe;
import cn.sylato.bean.json.UserAuthBean;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.util.SharedPreferencesMaganger;

import com.cloud.api.ApiRequestManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The "me" tab of the main screen: log out, the e-mail verification label and my account
 * (avatar, my QR code, password change, account removal), against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountJobsTest {

    @Before
    public void setUp() {
        TestSupport.startServers();
        TestSupport.resetFileProvider();
        // Cleared so that a toast left by an earlier test cannot satisfy a toast await here.
        ShadowToast.reset();
    }

    /** Registers a fresh account and logs it in; returns the main screen that the login opened. */
    private static ActivityController<MainActivity> logInToMain(String account, String password) throws Exception {
        TestSupport.register(account, password);
        LoginActivity login = TestSupport.logIn(account, password);
        // The exact intent the login started is used to build MainActivity, so the main screen
        // gets the same extras it would get in the app.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // meTab looks views up in this fragment's view, so that view must exist before a test uses
        // it.
        TestSupport.await("the me tab", () -> main.get().myFragment.getView() != null);
        return main;
    }

    private static View meTab(MainActivity main, int id) {
        return main.myFragment.getView().findViewById(id);
    }

    /** Hands the result the child finished with to the activity that started it, as Android would. */
    private static void finishInto(Activity child, Activity parent, Intent started) {
        // Only a finishing child has a final result to pass on; the assert catches a screen that
        // never finished.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A view of a dialog that is showing. */
    private static View shownView(int id) {
        // getShownDialogs also returns dialogs that have since been dismissed, so isShowing
        // filters them out; the first showing dialog that has the view wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    private static int sessionCode(String token) {
        UserAuthBean bean = new UserAuthBean();
        bean.setToken(token);
        TestSupport.Reply reply = new TestSupport.Reply();
        ApiRequestManager.getInstance().userAuth(RuntimeEnvironment.getApplication(), bean, reply);
        // optInt with a default of -1 still gives a value when the reply has no code field.
        return reply.await().optInt("code", -1);
    }

    private static void assertOpensLogin(Activity from) {
        // Ending at the login screen means two things: the next started intent targets
        // LoginActivity, and the screen it came from is finishing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void logOutFromMeTabEndsSessionAndOpensLogin() throws Exception {
        String account = "out" + System.nanoTime() + "@mail.example";
        MainActivity main = logInToMain(account, "secret123").get();
        String token = new ActivityHelper(main).getConfig("TOKEN");

        meTab(main, R.id.logout_btn).performClick();
        // The logout button only opens a confirm dialog; its confirm button performs the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        // Logout finishes asynchronously, so both the started login screen and finishing are
        // awaited.
        TestSupport.await("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null && main.isFinishing());
        assertOpensLogin(main);
        assertNull(new ActivityHelper(main).getConfig("TOKEN"));
        // The server records the push token sent along with the logout, and it must equal the
        // device token the app has stored.
        TestSupport.await("the server's logout", () -> StubServer.logoutPushToken(account) != null);
        assertEquals(SharedPreferencesMaganger.getDeviceToken(main), StubServer.logoutPushToken(account));
        // The token saved before logout is checked with userAuth; 10004 is the code expected once
        // the session has ended, as in the e-mail test.
        assertEquals(10004, sessionCode(token));
    }

    @Test
    public void sessionEndedElsewhereLeadsToLogin() throws Exception {
        String account = "gone" + System.nanoTime() + "@mail.example";
        MainActivity main = logInToMain(account, "secret123").get();
        // Ends the session on the server with the app's own token while the app still holds it.
        UserAuthBean bean = new UserAuthBean();
        bean.setToken(new ActivityHelper(main).getConfig("TOKEN"));
        TestSupport.Reply ended = new TestSupport.Reply();
        ApiRequestManager.getInstance().logout(main, bean, ended);
        assertEquals(0, ended.await().getInt("code"));

        meTab(main, R.id.account_ll).performClick();
        MyAccountActivity my = TestSupport.next(main, MyAccountActivity.class);
        my.findViewById(R.id.safe_rl).performClick();
        MyAccountActivitySafe safe = TestSupport.next(my, MyAccountActivitySafe.class);
        safe.findViewById(R.id.remove_rl).performClick();
        MyAccountActivityRemove remove = TestSupport.next(safe, MyAccountActivityRemove.class);
        // Removing with the ended token brings up a tip dialog with cancel_btn, where a live
        // session gets the code dialog with edit_view.
        remove.findViewById(R.id.remove_btn).performClick();
        TestSupport.await("the login-failed tip", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertOpensLogin(remove);
        // The stored TOKEN is cleared as the app returns to login.
        assertNull(new ActivityHelper(remove).getConfig("TOKEN"));
    }

    @Test
    public void emailLabelFollowsServerFlagAndItsOkEndsSession() throws Exception {
        String verified = "auth" + System.nanoTime() + "@mail.example";
        ActivityController<MainActivity> first = logInToMain(verified, "secret123");
        TestSupport.await("the label of an unverified e-mail", () -> meTab(first.get(), R.id.auth_tv).getVisibility() == View.VISIBLE);
        // Pending requests are drained before the e-mail is marked verified, so only a request
        // made after the resume can hide the label.
        TestSupport.awaitRequests();
        StubServer.verifyEmail(verified);
        // Pause and resume make the main screen ask the server for the e-mail flag again.
        first.pause().resume();
        TestSupport.await("the label hidden for a verified e-mail", () -> meTab(first.get(), R.id.auth_tv).getVisibility() == View.GONE);

        String unverified = "noauth" + System.nanoTime() + "@mail.example";
        MainActivity main = logInToMain(unverified, "secret123").get();
        String token = new ActivityHelper(main).getConfig("TOKEN");
        TestSupport.await("the label of an unverified e-mail", () -> meTab(main, R.id.auth_tv).getVisibility() == View.VISIBLE);
        meTab(main, R.id.auth_tv).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.my_account_authmail_tip, unverified),
                ((android.widget.TextView) tip.findViewById(R.id.text_title)).getText().toString());
        // Cancel on the tip sends the app to the home screen (a CATEGORY_HOME intent) and ends the
        // session on the server.
        tip.findViewById(R.id.cancel_btn).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        TestSupport.await("the session to end", () -> sessionCode(token) == 10004);
    }

    @Test
    public void myAccountAvatarQrCodeAndPasswordChange() throws Exception {
        String account = "me" + System.nanoTime() + "@mail.example";
        MainActivity main = logInToMain(account, "secret123").get();
        String uuid = new ActivityHelper(main).getConfig("USER_UUID");
        meTab(main, R.id.account_ll).performClick();
        // Each start intent is kept so that finishInto can later return the result against the
        // right request.
        Intent toMy = shadowOf(main).peekNextStartedActivity();
        MyAccountActivity my = TestSupport.next(main, MyAccountActivity.class);

        my.findViewById(R.id.account_qrcode_img).performClick();
        ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.account_qrcode_img);
        // The QR code appears in a dialog; a non-null drawable means an image was set.
        assertNotNull(qr.getDrawable());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // a photo from the camera becomes the avatar, uploaded to the object store
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        my.findViewById(R.id.account_logo_img).performClick();
        shownView(R.id.camera_rl).performClick();
        Intent camera = shadowOf(my).getNextStartedActivity();
        File icons = new File(Environment.getExternalStorageDirectory(), "UCon/icon");
        // The photo the capture would produce is written as a 64 by 48 JPEG to temp.jpg in
        // UCon/icon before the result arrives.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(icons, "temp.jpg"));
        ShadowToast.reset();
        // RESULT_OK with no data intent: the app has to read the photo from the file.
        shadowOf(my).receiveResult(camera, Activity.RESULT_OK, null);
        TestSupport.await("the upload", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(my.getString(R.string.my_account_upload_success), ShadowToast.getTextOfLatestToast());
        // The avatar is saved locally as the user's uuid plus .jpg and uploaded under the same
        // key; the bytes must match exactly.
        File icon = new File(icons, uuid + ".jpg");
        byte[] uploaded = StubServer.object("uconphoto-us", uuid + ".jpg");
        assertArrayEquals(Files.readAllBytes(icon.toPath()), uploaded);

        // a changed password ends the session here and is the one that logs in
        my.findViewById(R.id.edit_btn).performClick();
        Intent toEdit = shadowOf(my).peekNextStartedActivity();
        AccountPasswordActivity edit = TestSupport.next(my, AccountPasswordActivity.class);
        edit.oldPwdEt.setText("secret123");
        edit.newPwdEt.setText("newpass456");
        edit.confirmEt.setText("newpass456");
        edit.findViewById(R.id.modify_btn).performClick();
        // The screen finishes only once the change has gone through.
        TestSupport.await("the change", () -> edit.isFinishing());
        // Results go back innermost first; the main screen then opens login, because the password
        // change ended the session.
        finishInto(edit, my, toEdit);
        finishInto(my, main, toMy);
        assertOpensLogin(main);

        // logging in again reads the avatar back from the object store
        assertTrue(icon.delete());
        TestSupport.next(TestSupport.logIn(account, "newpass456"), MainActivity.class);
        // Waiting for the full length avoids comparing a file that is still being written.
        TestSupport.await("the avatar read back", () -> icon.exists() && icon.length() == uploaded.length);
        assertArrayEquals(uploaded, Files.readAllBytes(icon.toPath()));
    }

    @Test
    public void removeAccountWithTheSentCodeLogsOut() throws Exception {
        String account = "rm" + System.nanoTime() + "@mail.example";
        MainActivity main = logInToMain(account, "secret123").get();
        meTab(main, R.id.account_ll).performClick();
        Intent toMy = shadowOf(main).peekNextStartedActivity();
        MyAccountActivity my = TestSupport.next(main, MyAccountActivity.class);
        my.findViewById(R.id.safe_rl).performClick();
        Intent toSafe = shadowOf(my).peekNextStartedActivity();
        MyAccountActivitySafe safe = TestSupport.next(my, MyAccountActivitySafe.class);
        safe.findViewById(R.id.remove_rl).performClick();
        Intent toRemove = shadowOf(safe).peekNextStartedActivity();
        MyAccountActivityRemove remove = TestSupport.next(safe, MyAccountActivityRemove.class);

        // A live session gets the code dialog; the code the server sent to the account is typed in
        // and confirmed.
        remove.findViewById(R.id.remove_btn).performClick();
        TestSupport.await("the code dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_view) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.edit_view)).setText(StubServer.lastCode(account));
        code.findViewById(R.id.ok_btn).performClick();
        TestSupport.await("the removal", () -> remove.isFinishing());
        // The result chain is unwound from the remove screen back to the main screen, which then
        // opens login.
        finishInto(remove, safe, toRemove);
        finishInto(safe, my, toSafe);
        finishInto(my, main, toMy);
        assertOpensLogin(main);
        assertNull(new ActivityHelper(main).getConfig("TOKEN"));

        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_et)).setText(account);
        ((EditText) login.findViewById(R.id.password_et)).setText("secret123");
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.await("the login's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // The removed account no longer exists, so the login gets the no-such-account message
        // rather than the wrong-password one.
        assertEquals(login.getString(R.string.login_fail_noexist), ShadowToast.getTextOfLatestToast());
    }
}
