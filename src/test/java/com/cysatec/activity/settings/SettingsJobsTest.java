/*
 * Drives the camera settings screens end to end under Robolectric, with SimCamera answering the
 * app's commands and the test servers holding the account. setUp creates an account, adds a camera
 * to it on the server, writes the camera into the phone's table and registry and hands the login's
 * token to the cloud client. openSettings connects to the camera and opens AdvancedSettingActivity
 * once its first read is shown; choose runs the ViewOfSettingSelect round trip in the order
 * Android uses. Tests then check the camera's stored bytes and fields, the server's row through
 * serverDevice and the screens' texts, toasts and dialogs; count tallies the commands of one type
 * the camera received.
 */
package com.cysatec.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylato.activity.LoginActivity;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;

import com.cloud.api.ApiRequestManager;
import com.cloud.api.CloudApiClient;
import com.cysatec.CameraConnection;
import com.cysatec.activity.ViewOfSettingSelect;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.fragment.MainCameraFragment;
import com.shawnlin.numberpicker.NumberPicker;
import com.ubia.p4p.SimCamera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * The camera settings jobs, each from the screen a user reaches it by, against the
 * stand-in camera and server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The camera uid, exactly 20 characters long.
     */
    String uid;
    /**
     * The simulated camera the tests preset and inspect: params, pirSchedule, logins, firmware,
     * Wi-Fi fields and received command types.
     */
    SimCamera cam;
    LoginActivity login;
    /** The settings screen the test works on. */
    ActivityController<? extends Activity> screen;

    /** A fresh account, logged in, owning a SimCamera on the server and in the phone's list. */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
        // One nanoTime value names both the account and the uid, so each test has its own.
        long n = System.nanoTime();
        String account = "set" + n + "@example.com";
        // Twenty zeros appended make the string at least 20 long, and substring keeps exactly 20.
        uid = ("SET" + n + "00000000000000000000").substring(0, 20);
        // The camera's password, matched by the server row's login_pwd and the phone table's row.
        cam = SimCamera.add(uid, "camPwd1");
        TestSupport.register(account, "pass1234");
        login = TestSupport.logIn(account, "pass1234");
        DeviceAddBean add = new DeviceAddBean();
        add.setToken(login.getHelper().getConfig("TOKEN"));
        add.setDevice_uid(uid);
        add.setName("Garden");
        add.setLogin_pwd("camPwd1");
        add.setModel_num("1");
        TestSupport.Reply added = new TestSupport.Reply();
        ApiRequestManager.getInstance().addDevice(RuntimeEnvironment.getApplication(), add, added);
        // Code 0 is the server's success; the camera must be on the account before serverDevice
        // can find it.
        assertEquals(0, added.await().getInt("code"));
        // the camera as the add-camera job leaves it in the phone's table, and as the main
        // list's syncDevices registers it (the list fragment is a singleton kept across tests)
        DeviceDatabase db = new DeviceDatabase(RuntimeEnvironment.getApplication());
        db.addDevice("Garden", uid, "", "admin", "camPwd1", 2, 3, 19, 1, "", "", 1, 1, "", 1, 0, 1, 0, true, 0, 0, 0, 0, 1, 0, 0);
        CameraConnection device = db.getDevice(uid);
        // Sets the connection's function fields from the stored dev_func before it is registered,
        // so screens reading them see the same values a list sync would give.
        device.parseFunctionBits(device.deviceInfo.dev_func);
        // Registered here so MainCameraFragment.findDeviceByUid finds it in openSettings and the
        // offline test.
        DeviceRegistry.devices.add(device);
        // as MainCameraFragment.onCreate hands the login's token to the cloud client
        CloudApiClient.getInstance().setCredentials(login.getHelper().getConfig("TOKEN"), login.getHelper().getConfig("TOKEN_SECRET"));
    }

    /** Opens the settings as LiveViewTemp.gotoSettings does, on the connection live view holds. */
    AdvancedSettingActivity openSettings() {
        CameraConnection device = MainCameraFragment.findDeviceByUid(uid);
        // Starts the connection and waits for a camera login, so the screen's commands have a
        // session to go over.
        device.connectWithOptions(false, false);
        TestSupport.await("the camera login", () -> cam.logins > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvancedSettingActivity.class);
        intent.putExtra("dev_uid", uid);
        intent.putExtra("battery", 100);
        intent.putExtra("apmode", false);
        intent.putExtra("update", false);
        screen = Robolectric.buildActivity(AdvancedSettingActivity.class, intent).setup();
        AdvancedSettingActivity settings = (AdvancedSettingActivity) screen.get();
        // The screen's first read is done once the firmware version is known and shown.
        TestSupport.await("the settings read", () -> settings.deviceSettings.firmwareVersion != null
                && settings.settingVersionTv.getText().toString().equals(settings.deviceSettings.firmwareVersion));
        return settings;
    }

    /**
     * Picks entry index on the row's ViewOfSettingSelect and hands the result back; the screen is
     * paused meanwhile, as Android does.
     */
    void choose(Activity settings, int rowId, int index) {
        settings.findViewById(rowId).performClick();
        // The row starts ViewOfSettingSelect for a result; its intent carries the row's choices.
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Paused as Android pauses a screen covered by another; the result comes before the
        // resume, as below.
        screen.pause();
        ViewOfSettingSelect select = Robolectric.buildActivity(ViewOfSettingSelect.class, started).setup().get();
        ListView list = select.findViewById(R.id.setting_select_list);
        // Clicks the list child at index, so index must fall within the list's children.
        list.performItemClick(list.getChildAt(index), index, index);
        // Hands the picker's result code and intent back to the settings screen as its activity
        // result.
        shadowOf(settings).receiveResult(started, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        screen.resume();
    }

    /** Each row's choice goes to the camera, is read back from it (961) and shown. */
    @Test
    public void settingsRowsReachTheCameraAndComeBack() {
        AdvancedSettingActivity settings = openSettings();
        // The stored value is not always the index: dormancy picks index 2 and stores 60, delay
        // time picks 3 and stores 180.
        int[][] rows = {
                // row, list index, offset in the camera's settings block, value kept there
                {R.id.setting_alarm_rl, 1, 53, 1},
                {R.id.setting_md_rl, 2, 52, 2},
                {R.id.setting_led_rl, 1, 79, 1},
                {R.id.setting_env_rl, 2, 51, 2},
                {R.id.setting_record_rl, 1, 54, 1},
                {R.id.setting_flip_rl, 3, 50, 3},
                {R.id.setting_power_rl, 1, 75, 1},
                {R.id.setting_ir_rl, 2, 56, 2},
                {R.id.setting_dt_rl, 2, 80, 60},
                {R.id.setting_piralarm_rl, 3, 212, 3},
                {R.id.setting_plugout_rl, 1, 258, 1},
                {R.id.setting_delaytime_rl, 3, 260, 180},
        };
        for (int[] row : rows) {
            // The type-960 count taken before the choice; the wait needs it to grow, so a later
            // command of that type reached the camera after the change.
            int reads = count(960);
            choose(settings, row[0], row[1]);
            TestSupport.await("row " + settings.getResources().getResourceEntryName(row[0]) + " on the camera",
                    () -> cam.params[row[2]] == (byte) row[3] && count(960) > reads);
        }
        // Work mode goes both to the camera (offset 82) and to the server, whose work_mode_new
        // must read "129".
        choose(settings, R.id.setting_workmode_rl, 1);
        TestSupport.await("work mode 1 on the camera and the server", () -> cam.params[82] == 1
                && serverDevice().optString("work_mode_new").equals("129"));

        // The name row opens a popup from DialogUtil; OK sends the new name.
        settings.findViewById(R.id.setting_name_rl).performClick();
        View popup = DialogUtil.getInstance().getPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.setting_devicename_et)).setText("Porch");
        popup.findViewById(R.id.btn_ok_name).performClick();
        // The screen updates nickName once the rename is done; the server's row is checked after.
        TestSupport.await("the new name on the server", () -> "Porch".equals(settings.deviceInfo.nickName));
        assertEquals("Porch", serverDevice().optString("name"));

        // An event the camera sends after formatting; the wait below needs the queue empty, so it
        // was sent.
        cam.events.add(new int[] {1000, 30, 1, 0});
        // Formatting goes through the password popup, then the confirm dialog.
        settings.findViewById(R.id.setting_sd_rl).performClick();
        DialogUtil.getInstance().getPopupWindow().getContentView().findViewById(R.id.btn_ok_pwd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        TestSupport.await("the card formatted", () -> settings.getString(R.string.page10_tips_format_sdcard_success)
                .equals(ShadowToast.getTextOfLatestToast()) && cam.events.isEmpty());

        // Logins before the restart; a higher count shows the app logged in to the camera again.
        int logins = cam.logins;
        settings.findViewById(R.id.setting_restart_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        TestSupport.await("the camera restarted and the app back on it", () -> cam.logins > logins
                && settings.getString(R.string.setting_restart_success).equals(ShadowToast.getTextOfLatestToast()));

        // Waits until the last row's value is shown, then checks every other row's text.
        TestSupport.await("the last value shown", () -> settings.settingDelayTimeTv.getText().toString()
                .equals(settings.getResources().getStringArray(R.array.delaytime)[3]));
        String[] levels = settings.getResources().getStringArray(R.array.motion_detection);
        // On/off rows show the page10_u_on string rather than an array entry.
        assertEquals(settings.getString(R.string.page10_u_on), settings.settingAlarmTv.getText().toString());
        assertEquals(settings.getString(R.string.page10_u_on), settings.settingMdTv.getText().toString());
        assertEquals(settings.getResources().getStringArray(R.array.led)[1], settings.settingLedTv.getText().toString());
        assertEquals(settings.getResources().getStringArray(R.array.environment_mode)[2], settings.settingEnvTv.getText().toString());
        assertEquals(settings.getResources().getStringArray(R.array.recording_mode)[1], settings.settingRecordModeTv.getText().toString());
        assertEquals(settings.getResources().getStringArray(R.array.video_flip)[3], settings.settingFlipTv.getText().toString());
        assertEquals(settings.getResources().getStringArray(R.array.powerfreq)[1], settings.settingPowerTv.getText().toString());
        assertEquals(settings.getResources().getStringArray(R.array.pirmode_quality)[2], settings.settingPirTv.getText().toString());
        assertEquals(settings.getResources().getStringArray(R.array.dormancytime)[2], settings.settingDtTv.getText().toString());
        // The PIR alarm row shows index 3 of the motion_detection array, matching its stored value
        // 3.
        assertEquals(levels[3], settings.pirAlarmTv.getText().toString());
        assertEquals(settings.getString(R.string.page10_u_on), settings.settingPlugoutTv.getText().toString());
    }

    /**
     * The check finds a newer firmware on the server, the user agrees, the camera installs it
     * with progress shown, restarts, and the settings read the new version back.
     */
    @Test
    public void checkVersionOffersNewerFirmwareAndTheCameraInstallsIt() {
        StubServer.setFirmware("1", "1.1.3.0");
        AdvancedSettingActivity settings = openSettings();
        assertEquals("1.1.2.0", settings.settingVersionTv.getText().toString());
        settings.findViewById(R.id.setting_checkversion_rl).performClick();
        // The prompt must name the new version.
        TestSupport.await("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("1.1.3.0"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The progress message ends in "100%" when the install is complete.
        TestSupport.await("the progress shown", () -> settings.progressDialog != null
                && shadowOf(settings.progressDialog).getMessage().toString().endsWith("100%"));
        // The camera must hold the value compared here and the latest toast must be the success
        // text.
        TestSupport.await("the new version installed and read back", () -> cam.firmware == 0x010300
                && ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(settings.getString(R.string.firmware_update_success)));
        // The settings screen closes after a successful update.
        assertTrue(settings.isFinishing());
    }

    /**
     * The schedule the camera keeps is listed; a new task's range is picked (an equal start and
     * end is refused), saved, kept by the camera and listed again.
     */
    @Test
    public void defenceScheduleIsSavedOnTheCamera() {
        // Presets the first task, whose bytes start at offset 0; the second task starts at offset
        // 36. The last check shows saving a new task leaves byte 4 (8) untouched.
        cam.pirSchedule[1] = 0x7f;
        cam.pirSchedule[2] = 1;
        cam.pirSchedule[4] = 8;
        cam.pirSchedule[6] = 12;
        AdvancedSettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_defence_rl).performClick();
        // Takes the activity the row started and builds it.
        DefenceSettingActivity defence = TestSupport.next(settings, DefenceSettingActivity.class);
        // One task listed, the one preset on the camera.
        TestSupport.await("the camera's task listed", () -> defence.adapter.getCount() == 1);

        defence.addBtn.performClick();
        defence.findViewById(R.id.start_time_1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // An equal start and end hour (9 and 9) is refused with a toast and the dialog stays open.
        pick(picker, R.id.number_picker_start_hour, 9);
        pick(picker, R.id.number_picker_end_hour, 9);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals(defence.getString(R.string.setting_pir_active_same), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        // End hour 17 makes a valid range, shown as "09:00" and "17:00".
        pick(picker, R.id.number_picker_end_hour, 17);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("09:00", defence.startTimeTv1.getText().toString());
        assertEquals("17:00", defence.endTimeTv1.getText().toString());

        // an hour moved onto or past the other's hour takes the minutes along
        defence.findViewById(R.id.start_time_1).performClick();
        picker = ShadowDialog.getLatestDialog();
        // Start 18:45 moves past the end hour 17, so the end minutes follow to 45.
        pick(picker, R.id.number_picker_start_min, 45);
        pick(picker, R.id.number_picker_start_hour, 18);
        assertEquals(45, ((NumberPicker) picker.findViewById(R.id.number_picker_end_min)).getValue());
        // End hour 20, minutes 15, then hour 18 onto the start's 18, so the start minutes follow
        // to 15.
        pick(picker, R.id.number_picker_end_hour, 20);
        pick(picker, R.id.number_picker_end_min, 15);
        pick(picker, R.id.number_picker_end_hour, 18);
        assertEquals(15, ((NumberPicker) picker.findViewById(R.id.number_picker_start_min)).getValue());
        // Dismissed without OK, so the task keeps the range 09:00-17:00.
        picker.dismiss();

        ((CheckBox) defence.findViewById(R.id.week_cb_1)).setChecked(true);
        defence.findViewById(R.id.ok_btn).performClick();
        // Needs the second task's byte 37 at 2 and two type-58 commands, the second after the save
        // as the task is read back.
        TestSupport.await("the task saved, read back and listed", () -> cam.pirSchedule[36 + 1] == 2 && count(58) == 2
                && defence.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, defence.adapter.getCount());
        assertEquals(1, cam.pirSchedule[36 + 2]);
        // The new task holds 1, 9 and 17 at offsets 38, 40 and 42.
        assertEquals(9, cam.pirSchedule[36 + 4]);
        assertEquals(17, cam.pirSchedule[36 + 6]);
        assertEquals(8, cam.pirSchedule[4]);
    }

    /**
     * A task whose first slot is empty lists the three ranges after it; a task with days but
     * no range can be switched off.
     */
    @Test
    public void defenceScheduleListsEverySlotAndSwitchesAnEmptyTask() {
        cam.pirSchedule[1] = 0x7f;
        cam.pirSchedule[2] = 1;
        // Fills slots 1 to 3 of task 0, 8 bytes apart: k=1 writes 8 at 12 and 9 at 14, k=2 writes
        // 10 and 11, k=3 writes 12 and 13; slot 0 stays empty.
        for (int k = 1; k < 4; k++) {
            cam.pirSchedule[4 + k * 8] = (byte) (6 + 2 * k);
            cam.pirSchedule[4 + k * 8 + 2] = (byte) (7 + 2 * k);
        }
        // The second task gets bytes but no range.
        cam.pirSchedule[36 + 1] = 1;
        cam.pirSchedule[36 + 2] = 1;
        AdvancedSettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_defence_rl).performClick();
        DefenceSettingActivity defence = TestSupport.next(settings, DefenceSettingActivity.class);
        TestSupport.await("the camera's tasks listed", () -> defence.adapter.getCount() == 2);
        // The listed slots are joined by two spaces; the empty slot 0 is left out.
        assertEquals("08:00-09:00  10:00-11:00  12:00-13:00",
                ((TextView) defence.adapter.getView(0, null, defence.taskLv).findViewById(R.id.time_tv)).getText().toString());

        // Row 1's checkbox switches the empty task; only its byte 38 must turn 0.
        defence.adapter.getView(1, null, defence.taskLv).findViewById(R.id.check_cb).performClick();
        TestSupport.await("the task switched off on the camera", () -> cam.pirSchedule[36 + 2] == 0);
        TestSupport.await("the wait dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The switch keeps the task's byte 37.
        assertEquals(1, cam.pirSchedule[36 + 1]);
    }

    /** Scrolls a picker of the time range dialog to value, as a finger would. */
    static void pick(Dialog dialog, int id, int value) {
        NumberPicker picker = dialog.findViewById(id);
        // setValue alone is not a scroll; the private scroll listener is fetched by reflection and
        // told the scroll stopped, so the dialog's handling of a finished scroll runs.
        picker.setValue(value);
        NumberPicker.OnScrollListener l = ReflectionHelpers.getField(picker, "mOnScrollListener");
        l.onScrollStateChange(picker, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * The camera's Wi-Fi scan is listed; the chosen network and key are sent to the camera,
     * whose next scan lists it as joined: the screen says so.
     */
    @Test
    public void wifiSettingSendsTheNewNetworkToTheCamera() {
        // HomeNet is first, so it is the list item clicked at index 0.
        cam.accessPoints.add(new SimCamera.AccessPoint("HomeNet", 4, 80));
        cam.accessPoints.add(new SimCamera.AccessPoint("Cafe", 4, 40));
        AdvancedSettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_wifi_rl).performClick();
        WifiSettingActivity wifi = TestSupport.next(settings, WifiSettingActivity.class);
        // Refresh asks the camera for a new scan.
        wifi.refreshTv.performClick();
        TestSupport.await("the camera's networks listed", () -> wifi.adapter.getCount() == 2 && wifi.wifiList.size() == 2);
        wifi.wifiLv.performItemClick(null, 0, 0);
        // A five-character key is refused with the password_tooshort_8 toast before anything is
        // sent.
        wifi.keyEt.setText("short");
        wifi.btnOk.performClick();
        assertEquals(wifi.getString(R.string.password_tooshort_8), ShadowToast.getTextOfLatestToast());
        wifi.keyEt.setText("homeKey123");
        wifi.btnOk.performClick();
        TestSupport.await("the network on the camera", () -> "HomeNet".equals(cam.wifiSsid) && "homeKey123".equals(cam.wifiKey));
        // Counts toasts so the wait sees a new one, not an earlier toast with the same text.
        int shown = ShadowToast.shownToastCount();
        TestSupport.await("the camera's answer", () -> ShadowToast.shownToastCount() > shown);
        assertEquals(wifi.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * From the list's settings icon, the work mode goes to the server, and deleting the camera
     * removes it from the server, the phone's table and the list.
     */
    @Test
    public void offlineSettingsSetWorkModeAndDeleteTheCamera() {
        // Opened with only the uid, as from the list's icon; no camera connection is made.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineSettingActivity.class);
        intent.putExtra("dev_uid", uid);
        screen = Robolectric.buildActivity(OfflineSettingActivity.class, intent).setup();
        OfflineSettingActivity offline = (OfflineSettingActivity) screen.get();
        // Work mode from the offline screen goes to the server only; its work_mode_new must read
        // "129".
        choose(offline, R.id.setting_workmode_offline_rl, 1);
        TestSupport.await("work mode 1 on the server", () -> serverDevice().optString("work_mode_new").equals("129"));

        offline.deleteBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        TestSupport.await("the screen closed after the delete", offline::isFinishing);
        // serverDevice returns an empty object when the row is gone, so length 0 means deleted.
        assertEquals(0, serverDevice().length());
        assertNull(MainCameraFragment.findDeviceByUid(uid));
        assertNull(new DeviceDatabase(offline).getDevice(uid));
    }

    /** The camera's row in the account's device list on the server, or an empty object. */
    JSONObject serverDevice() {
        // DeviceList is an inner class, so it is made through an outer instance; only page 1 is
        // searched.
        DeviceListJsonBean.DeviceList request = new DeviceListJsonBean().new DeviceList();
        request.setPage(1);
        request.setToken(login.getHelper().getConfig("TOKEN"));
        TestSupport.Reply list = new TestSupport.Reply();
        ApiRequestManager.getInstance().getDeviceList(RuntimeEnvironment.getApplication(), request, list);
        JSONArray rows = list.await().optJSONObject("data").optJSONArray("list");
        for (int i = 0; i < rows.length(); i++) {
            if (uid.equals(rows.optJSONObject(i).optString("device_uid"))) {
                return rows.optJSONObject(i);
            }
        }
        // An empty object rather than null lets callers use optString and length without a null
        // check.
        return new JSONObject();
    }

    int count(int type) {
        // Holds cam's lock while scanning ioctrlTypes, so the count is read without another holder
        // of that lock changing the list.
        synchronized (cam) {
            int n = 0;
            for (int t : cam.ioctrlTypes) {
                if (t == type) {
                    n++;
                }
            }
            return n;
        }
    }
}
