/*
 * Drives the live-view screen end to end against stub servers and a SimCamera. openLiveView
 * registers an account and prepares the camera, stores the camera on the server and in the local
 * database, then opens LiveViewTemp and waits for frames. Each test then works one control and
 * awaits its effect at the camera or on screen, because frames and camera replies arrive on other
 * threads. The fields carry the open screen from openLiveView to the test and to closeLiveView,
 * which tears it down after every test. LiveEventJobsTest reuses an instance of this class for the
 * same setup.
 */
package cn.sylato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.sylato.interfaceManager.LiveViewTouchMoveCallBackInterface_Manager;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import com.cysatec.CameraConnection;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.fragment.MainCameraFragment;
import com.ubia.IOTC.AVIOCTRLDEFs;
import com.ubia.IOTC.Packet;
import com.ubia.p4p.FrameFile;
import com.ubia.p4p.SimCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * Live view: a logged-in account whose camera, a SimCamera streaming a frame
 * file the test writes, is opened from the camera list's row.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by openLiveView. Tests change its fields to steer what the simulated camera reports or
     * accepts, and read its counters to see what reached it.
     */
    SimCamera cam;
    ActivityController<LiveViewTemp> controller;
    LiveViewTemp live;
    /**
     * The screen's connection, taken once setup is done. Tests read its state: the recorder, the
     * mute flag and the device info.
     */
    CameraConnection device;

    @After
    public void closeLiveView() {
        // Skips tests that never opened the screen, and screens that were already destroyed, as
        // unknownCameraClosesTheScreen does on its own.
        if (controller != null && !live.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Registers and logs in an account owning a fresh camera, stores the camera as the camera
     * list's device list leaves it (zone, ICCID and Alexa status as given) and opens live view as
     * the row's OpenLiveViewTask does.
     */
    void openLiveView(int zoneId, String iccid, int alexaStatus, Consumer<SimCamera> camera) throws Exception {
        TestSupport.startServers();
        // nanoTime keeps the account and the uid unique across tests that share the stub servers.
        String account = "live" + System.nanoTime() + "@example.com";
        String uid = "LIVE" + System.nanoTime();
        TestSupport.register(account, "pass1234");
        cam = SimCamera.add(uid, "campwd");
        // This writes the default stream, but the consumer below may point framesPath elsewhere,
        // as LiveEventJobsTest does.
        cam.framesPath = writeFrames(folder.newFile("frames.bin"));
        cam.function = 0x3C06; // the default bits, an LED (bit 1) and PTZ (bit 2)
        // The consumer runs before the device reaches the server and the database, so overrides
        // such as function, deviceType or iccid are already in place when live view connects.
        camera.accept(cam);
        StubServer.addDevice(account, uid, "name", "Porch", "login_pwd", "campwd", "zone_id", zoneId, "icc_id", iccid,
                "alexa_status", alexaStatus);
        TestSupport.logIn(account, "pass1234");
        // The stored row mirrors what the camera list saves. zoneId, iccid and alexaStatus are the
        // same values given to the server, so both sides agree.
        new DeviceDatabase(RuntimeEnvironment.getApplication()).addDevice("Porch", uid, "", "admin", "campwd", 2, 3, 19, 1, "", "",
                1, zoneId, iccid, 1, 0, 1, 0, true, 0, 0, alexaStatus, 0, 1, 0, 0);
        // The device_uid extra is how the screen finds its camera. setup runs the lifecycle
        // through resume.
        controller = Robolectric.buildActivity(LiveViewTemp.class, new Intent().putExtra("device_uid", uid)).setup();
        live = controller.get();
        device = live.device;
        // More than two frames reaching the monitor shows the stream is flowing, and every test
        // starts from this point.
        TestSupport.await("frames on the screen", () -> live.monitor.frameCount > 2);
    }

    void openLiveView() throws Exception {
        // Zone 1, no ICCID, Alexa status 0 and the camera left as it is.
        openLiveView(1, "", 0, c -> { });
    }

    /** 60 H.264 frames at 15 fps, each with a G.726 frame; the headers carry battery 80 %, charging, 3 viewers. */
    static String writeFrames(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 60; i++) {
                // Frames 0, 15, 30 and 45 get flag 1. The last argument gives time stamps 1000 to
                // 1003, one per 15 frames: frame 29 gets 1000 + 29/15 = 1001.
                byte[] video = AVIOCTRLDEFs.SFrameInfo.parseContent((short) 78, (byte) (i % 15 == 0 ? 1 : 0), (byte) 0, (byte) 3, 1000 + i / 15);
                video[6] = 0x50;
                video[7] = 0x01;
                video[8] = (byte) 0x80;
                video[11] = 15;
                byte[] frame = new byte[200];
                frame[4] = 6; // an SEI unit carrying the Wi-Fi RSSI, -55 dBm
                frame[5] = (byte) 0xF0;
                // Written little-endian at offset 12 of the frame body.
                System.arraycopy(Packet.intToByteArray_Little(-55), 0, frame, 12, 4);
                FrameFile.write(out, video, frame, 200);
                // Each video frame is followed by one audio frame with the same time stamp.
                byte[] audio = AVIOCTRLDEFs.SFrameInfo.parseContent((short) 143, (byte) 2, (byte) 0, (byte) 0, 1000 + i / 15);
                FrameFile.write(out, audio, new byte[80], 80);
            }
        }
        return file.getPath();
    }

    /** A camera neither in the list nor stored, as from a push of a removed camera: the screen closes. */
    @Test
    public void unknownCameraClosesTheScreen() throws Exception {
        // create alone: the screen must already be finishing after onCreate, before any later
        // lifecycle step runs.
        controller = Robolectric.buildActivity(LiveViewTemp.class, new Intent().putExtra("device_uid", "GONE" + System.nanoTime())).create();
        live = controller.get();
        assertTrue(live.isFinishing());
        controller.destroy();
        // After destroy, looking up another uid must still return null rather than fail.
        assertNull("the camera list stays readable", MainCameraFragment.findDeviceByUid("OTHER"));
    }

    @Test
    public void watch() throws Exception {
        openLiveView();
        // At least one login shows that the app logged in to the camera.
        assertTrue(cam.logins > 0);
        TestSupport.await("the loader to go", () -> live.mProgressBar.getVisibility() == View.GONE);
        // Battery, charging icon, viewer count and Wi-Fi icon all come from the frame headers and
        // the SEI unit, so each is awaited as frames arrive.
        TestSupport.await("battery shown", () -> live.batteryPb.getProgress() == 80);
        assertEquals(R.mipmap.charge00, shadowOf(live.batteryImg.getBackground()).getCreatedFromResId());
        TestSupport.await("the viewer count", () -> live.onlineNumTv.getText().toString().equals("3"));
        TestSupport.await("the Wi-Fi signal", () -> shadowOf(live.wifiImg.getBackground()).getCreatedFromResId() == R.mipmap.wifi_02);
    }

    @Test
    public void reconnectAfterDroppedConnection() throws Exception {
        openLiveView();
        cam.online = false;
        // With the camera offline and its sessions dropped, the screen must offer the reconnect
        // button.
        cam.dropSessions();
        TestSupport.await("the reconnect button", () -> live.reconnectBtn.getVisibility() == View.VISIBLE);
        // Back online before the click, so the reconnect can log in.
        cam.online = true;
        int shown = live.monitor.frameCount;
        live.reconnectBtn.performClick();
        TestSupport.await("frames again", () -> live.monitor.frameCount > shown + 2);
        // Exactly two logins: one when the screen opened and one from the button.
        assertEquals(2, cam.logins);
        assertEquals(View.GONE, live.reconnectBtn.getVisibility());
    }

    @Test
    public void talk() throws Exception {
        openLiveView();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The arguments are downTime, eventTime, action, x, y and metaState. Only the action
        // varies between these events.
        live.micBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Voice is sent only while the button is held down, and bytes at the camera prove the talk
        // started.
        TestSupport.await("voice at the camera", () -> cam.talkBytesReceived > 0);
        assertEquals(R.mipmap.mic_on, shadowOf(live.micBtn.getBackground()).getCreatedFromResId());
        live.micBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(R.mipmap.mic_off, shadowOf(live.micBtn.getBackground()).getCreatedFromResId());
        live.micBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        live.micBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals("a cancelled press ends the talk", R.mipmap.mic_off, shadowOf(live.micBtn.getBackground()).getCreatedFromResId());
    }

    @Test
    public void record() throws Exception {
        openLiveView();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starting is checked right after the click, so the recorder must start synchronously.
        live.recordBtn.performClick();
        assertTrue(device.getRecorder().isStarted());
        assertEquals(View.VISIBLE, live.recordFlagRl.getVisibility());
        int shown = live.monitor.frameCount;
        // Waiting for more than five further frames gives the file content before recording stops.
        TestSupport.await("frames to record", () -> live.monitor.frameCount > shown + 5);
        live.recordBtn.performClick();
        assertTrue(new File(device.getRecordPath()).length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(device.getRecordPath()));
        // ShadowMediaScannerConnection only records the scanned path, so the completion is
        // delivered by hand. The toast and the hidden flag follow from it.
        new MediaScanListener(live).onScanCompleted(device.getRecordPath(), null); // the system's media scanner
        TestSupport.await("the saved toast", () -> live.getString(R.string.live_save_record).equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.await("the record flag to go", () -> live.recordFlagRl.getVisibility() == View.GONE);
    }

    @Test
    public void snapshot() throws Exception {
        openLiveView();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        live.photoBtn.performClick();
        TestSupport.await("the snapshot toast", () -> live.getString(R.string.live_snapshot_ok).equals(ShadowToast.getTextOfLatestToast()));
        File[] album = new File(Environment.getExternalStorageDirectory(), "UCon Album").listFiles();
        // One click must leave exactly one non-empty JPEG in the album folder.
        assertEquals(1, album.length);
        assertTrue(album[0].getName().endsWith(".jpg") && album[0].length() > 0);
    }

    @Test
    public void ptzAndZoom() throws Exception {
        openLiveView();
        // The panel shows because the default function value includes PTZ.
        TestSupport.await("the PTZ panel", () -> live.ptzLl.getVisibility() == View.VISIBLE);
        // A held press, not a click, makes the screen send steps. Two or more commands prove it
        // repeats while the button is held.
        live.ptzUpBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.await("PTZ steps at the camera", () -> cam.ptzCommands >= 2);
        live.ptzUpBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The speed button opens a popup, and its high entry must set speed level 3 at the camera.
        live.ptzSpeedBtn.performClick();
        ((View) live.ptzLevelPopWindow.getContentView().findViewById(R.id.ptz_high_tv)).performClick();
        TestSupport.await("the speed at the camera", () -> cam.speedLevel == 3);
        live.ptzZoomInBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // One press of zoom-in sets the monitor's zoom level to 1.
        assertEquals(1, live.monitor.zoomLevel);
    }

    @Test
    public void light() throws Exception {
        openLiveView();
        live.lightBtn.performClick();
        // Both the camera's light state and the icon are awaited, because the command and the icon
        // change complete asynchronously.
        TestSupport.await("the light on at the camera", () -> cam.lightStatus == 1);
        TestSupport.await("the light icon on", () -> shadowOf(live.lightBtn.getBackground()).getCreatedFromResId() == R.mipmap.led_on);
    }

    @Test
    public void doorLock() throws Exception {
        openLiveView(1, "", 0, c -> {
            // This replaces the default value, so this camera has a lock and, going by the bit
            // comments, no LED or PTZ.
            c.function = 0x3C08; // a lock (bit 3)
            c.lockPassword = "4321";
        });
        TestSupport.await("the lock button", () -> live.lockBtn.getVisibility() == View.VISIBLE);
        live.lockBtn.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_view)).setText("4321");
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_btn).performClick();
        TestSupport.await("the lock's answer", () -> live.getString(R.string.setting_lock_open_succes).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cam.lockStatus);
    }

    @Test
    public void quality() throws Exception {
        openLiveView();
        String before = live.qualityBtn.getText().toString();
        live.qualityBtn.performClick();
        // The label names the current quality, so a click must change it and switch the stream.
        assertTrue(!before.equals(live.qualityBtn.getText().toString()));
        int shown = live.monitor.frameCount;
        // New frames after the switch show that the stream restarted at the new quality.
        TestSupport.await("frames of the new stream", () -> live.monitor.frameCount > shown + 2);
        live.qualityBtn.performClick();
        // A second click returns to the first label.
        assertEquals(before, live.qualityBtn.getText().toString());
    }

    @Test
    public void mute() throws Exception {
        openLiveView();
        // The flag is read first, so the test holds for either starting state.
        boolean muted = device.audioMuted;
        live.audioBtn.performClick();
        assertEquals(!muted, device.audioMuted);
        // The icon shows the new state: sound_on after unmuting, sound_off after muting.
        assertEquals(muted ? R.mipmap.sound_on : R.mipmap.sound_off, shadowOf(live.audioBtn.getBackground()).getCreatedFromResId());
    }

    @Test
    public void volumeAndBrightness() throws Exception {
        openLiveView();
        AudioManager audio = (AudioManager) live.getSystemService(Context.AUDIO_SERVICE);
        // Setting 4 first makes 5 a real change, since a SeekBar notifies its listener only when
        // the progress changes. The stream volume then follows to 5.
        live.volSeekBar.setProgress(4);
        live.volSeekBar.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, live.volSeekBarLl.getVisibility());
        // OnStop ends the earlier gesture. OnSetVolume(-2) then lowers the volume from 5 to 3.
        LiveViewTouchMoveCallBackInterface_Manager.getInstance().OnStop();
        LiveViewTouchMoveCallBackInterface_Manager.getInstance().OnSetVolume(-2);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        LiveViewTouchMoveCallBackInterface_Manager.getInstance().OnStop();
        // Brightness starts at 0.5, and the asserts expect a move of 51 to land at 0.7, shown as
        // 70 on the bar.
        live.getWindow().getAttributes().screenBrightness = 0.5f;
        LiveViewTouchMoveCallBackInterface_Manager.getInstance().OnSetBrightness(51);
        assertEquals(View.VISIBLE, live.briSeekBarLl.getVisibility());
        assertEquals(70, live.briSeekBar.getProgress());
        assertEquals(0.7f, live.getWindow().getAttributes().screenBrightness, 0.01f);
        // The bars hide on their own some time after a gesture, so this is awaited.
        TestSupport.await("the bars to hide", () -> live.briSeekBarLl.getVisibility() == View.GONE);
    }

    @Test
    public void fullScreenAndBack() throws Exception {
        openLiveView();
        live.fullBtn.performClick();
        // Robolectric does not rotate on request, so the test applies the landscape qualifiers and
        // the configuration change itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // In landscape, land_ll shows and ti hides. Back in portrait, ti returns.
        assertEquals(View.VISIBLE, live.findViewById(R.id.land_ll).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.ti).getVisibility());
        live.fullBtn.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, live.findViewById(R.id.ti).getVisibility());
        ((ViewGroup) live.findViewById(R.id.ti)).getChildAt(0).performClick();
        assertTrue(live.isFinishing());
    }

    @Test
    public void iccidOfA4gCameraIsChecked() throws Exception {
        // A 4G camera in zone 0 whose SIM differs from the ICCID on record: recording (and so the
        // video) waits until the server has the new ICCID.
        openLiveView(0, "89860000000000000001", 0, c -> {
            c.deviceType = 1;
            c.iccid = "89860000000000000002";
        });
        // openLiveView already waited for frames, and the video waits for the ICCID update, so no
        // await is needed. The device info must hold the camera's ICCID, be marked isImport, and
        // match the locally stored row.
        assertEquals("89860000000000000002", device.deviceInfo.iccid);
        assertTrue(device.deviceInfo.isImport);
        assertEquals("89860000000000000002", new DeviceDatabase(live).getDevice(device.uid).deviceInfo.iccid);
    }

    @Test
    public void alexaIdGoesToTheCamera() throws Exception {
        // The camera is stored with Alexa status 2. The test expects an ioctrl of type 54 to reach
        // the camera, and then a status of 1 from the server.
        openLiveView(1, "", 2, c -> { });
        TestSupport.await("the Alexa id at the camera", () -> cam.ioctrlTypes.contains(54));
        TestSupport.await("the Alexa status from the server", () -> device.deviceInfo.alexaStatus == 1);
    }

    @Test
    public void firmwarePromptOfA4gCamera() throws Exception {
        // Set before opening, so the firmware check made when live view opens finds this version.
        StubServer.setFirmware("12", "12.0.1.70");
        openLiveView(1, "", 0, c -> {
            c.deviceType = 1;
            // The expression puts 12 in the top byte and 1 and 60 in the low bytes, set against
            // the server's 12.0.1.70. The prompt must name the server's version.
            c.firmware4g = 12 << 24 | 1 << 8 | 60;
        });
        TestSupport.await("the firmware prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("12.0.1.70"));
    }
}
