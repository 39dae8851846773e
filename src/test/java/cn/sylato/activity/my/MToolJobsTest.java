/*
 * Runs the installer build's flow: with UbiaApplication.isMTool set, a level-2 account's login
 * leads to MToolMainActivity instead of the main screen. scanAndConfirm plays the scanner by
 * returning a result bundle to the request the button started, waits for a new confirm dialog,
 * checks its text and confirms it. The server's answer then shows as a toast. tearDown clears the
 * static switch so later tests in the same JVM run as the normal build.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.LoginActivity;
import cn.sylato.activity.MToolMainActivity;
import cn.sylato.activity.adddevice.CaptureActivity;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The installer build (MTool). */
@RunWith(RobolectricTestRunner.class)
public class MToolJobsTest {

    @After
    public void tearDown() {
        // The switch is static and outlives the test, so it is reset here.
        UbiaApplication.isMTool = false;
    }

    /** Presses a scan button, hands back the code as the scanner would, and confirms the dialog. */
    static void scanAndConfirm(MToolMainActivity tool, int button, String code, int request) {
        tool.findViewById(button).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(tool).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The request code tells the two actions apart: 1 for unbind, 2 for import.
        assertEquals(request, scan.requestCode);
        // The previous dialog is kept so the wait ignores one left showing by an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        android.os.Bundle result = new android.os.Bundle();
        result.putString("result", code);
        // The scanner's text is handed back under the "result" key.
        shadowOf(tool).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtras(result));
        TestSupport.await("the confirm dialog", () -> ShadowDialog.getLatestDialog() != before);
        Dialog confirm = ShadowDialog.getLatestDialog();
        String tip = ((TextView) confirm.findViewById(R.id.comfirm_del_device_content3)).getText().toString();
        // The tip must show the first 20 characters and nothing from the colon on, which proves
        // the code is cut to the UID.
        assertTrue(tip, tip.contains(code.substring(0, 20)) && !tip.contains(":"));
        // Clearing toasts makes the wait below see only the answer to this confirm.
        ShadowToast.reset();
        confirm.findViewById(R.id.comfirm_del_device_comfirm).performClick();
        TestSupport.await("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * The installer build (-Dmtool=true; the test sets the switch as that build's build.properties
     * does): an installer's login (level 2) opens the MTool screen; a scanned camera (20-character UID, the
     * rest of the code dropped) is unbound from its owner, a second unbind finds it gone; a
     * scanned camera is imported; logout returns to the login screen.
     */
    @Test
    public void bindImportAndLogout() throws Exception {
        UbiaApplication.isMTool = true;
        String account = MyJobs.newAccount("mtool");
        // The code is padded and cut to exactly 20 characters, the UID length the screen keeps.
        String uid = ("MT" + System.nanoTime() + "AAAAAAAAAAAAAAAAAA").substring(0, 20);
        // The camera belongs to another account, so the unbind has an owner to remove it from.
        StubServer.addDevice("owner" + System.nanoTime() + "@example.com", uid);
        // The level has to be set before the login, which reads it to pick the MTool screen.
        StubServer.setLevel(account, 2);
        LoginActivity login = TestSupport.logIn(account, MyJobs.PASSWORD);
        MToolMainActivity tool = TestSupport.next(login, MToolMainActivity.class);

        // The ":extra" suffix checks that the scanned code is cut to the UID.
        scanAndConfirm(tool, R.id.mtool_unbind_btn, uid + ":extra", 1);
        assertEquals(tool.getString(R.string.mtool_unbind_success), ShadowToast.getTextOfLatestToast());
        // The same UID again fails because the first unbind removed the camera from its owner.
        scanAndConfirm(tool, R.id.mtool_unbind_btn, uid, 1);
        assertEquals(tool.getString(R.string.mtool_unbind_fail), ShadowToast.getTextOfLatestToast());
        scanAndConfirm(tool, R.id.mtool_import_btn, uid, 2);
        assertEquals(tool.getString(R.string.mtool_import_success), ShadowToast.getTextOfLatestToast());

        tool.findViewById(R.id.logout_btn).performClick();
        // Logout first asks for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        TestSupport.await("the logout", tool::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(tool).getNextStartedActivity().getComponent().getClassName());
    }
}
