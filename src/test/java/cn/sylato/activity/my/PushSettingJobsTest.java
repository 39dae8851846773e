/*
 * Tests the push settings screen: choosing the alert type on a select screen, storing it on the
 * device and on the server, and the rows that open system pages. The server's copy is read back
 * through a fresh login reply. Reopening the screen shows that the stored values drive the label
 * and the keep-live switch. The auto-start row is tested after setting the manufacturer, because
 * the page it starts depends on that value.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import cn.sylato.activity.MainActivity;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.SharedPreferencesMaganger;

import com.cloud.api.ApiRequestManager;
import com.cysatec.activity.ViewOfSettingSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The push settings of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingJobsTest {

    /** The alert type the server keeps for the account, as a login hands it back. */
    static int noticeTypeOnServer(String account) throws Exception {
        // A new login is how the test reads notice_type; await blocks until the server answers.
        TestSupport.Reply reply = new TestSupport.Reply();
        ApiRequestManager.getInstance().login(RuntimeEnvironment.getApplication(), account, MyJobs.PASSWORD, "", reply);
        return reply.await().getJSONObject("data").getInt("notice_type");
    }

    static PushSettingActivity open(MainActivity main) {
        main.myFragment.getView().findViewById(R.id.push_setting_ll).performClick();
        return TestSupport.next(main, PushSettingActivity.class);
    }

    /**
     * Alerts "like a call" are chosen from the list, stored with keep-live and sent to the
     * server; the auto-start, permission and battery rows open the system's pages.
     */
    @Test
    public void alertTypeAndSystemPages() throws Exception {
        String account = MyJobs.newAccount("pushset");
        MainActivity main = MyJobs.main(account, 0, () -> { });
        PushSettingActivity settings = open(main);
        String[] types = settings.getResources().getStringArray(R.array.messagetype);
        // A new account shows the second type in the array and has keep-live off.
        assertEquals(types[1], settings.callTv.getText().toString());
        assertFalse(settings.keepliveCb.isChecked());

        settings.callRl.performClick();
        Intent asked = shadowOf(settings).getNextStartedActivity();
        ViewOfSettingSelect select = Robolectric.buildActivity(ViewOfSettingSelect.class, asked).setup().get();
        ListView list = select.findViewById(R.id.setting_select_list);
        // Picking row 0 finishes the select screen with RESULT_OK. Its result is fed back by hand
        // so the settings screen updates its label and storage.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(select.isFinishing());
        shadowOf(settings).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(types[0], settings.callTv.getText().toString());
        // Row 0 is stored under MESSAGETYPE_CHECK as 1, and the server must end up with the same
        // 1.
        assertEquals(1, PreferenceUtil.getInstance().getInt("MESSAGETYPE_CHECK"));
        // Choosing this type also turns keep-live on, and the reopened screen shows that below.
        assertTrue(SharedPreferencesMaganger.isKeepLive(settings));
        // The lambda cannot throw checked exceptions, so a failed login is rethrown as an
        // AssertionError instead of being hidden.
        TestSupport.await("the server to keep the alert type", () -> {
            try {
                return noticeTypeOnServer(account) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        settings = open(main);
        assertEquals(types[0], settings.callTv.getText().toString());
        assertTrue(settings.keepliveCb.isChecked());

        settings.permissionRl.performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // Both system pages carry the app's package URI, so they open for this app.
        assertEquals("package:" + settings.getPackageName(), page.getData().toString());
        settings.powerRl.performClick();
        page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, page.getAction());
        assertEquals("package:" + settings.getPackageName(), page.getData().toString());
        // The manufacturer is set before the click because the auto-start row chooses its target
        // from it; here that target is checked by class name.
        ShadowBuild.setManufacturer("Xiaomi");
        settings.autorunRl.performClick();
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
