/*
 * Tests the camera's SD-card event list inside live view. It writes a recorded-frames file and
 * opens live view through a LiveViewJobsTest instance whose camera gets that file and a set of
 * events. It then walks through the event button, the calendar, playback with pause and seek, and
 * finally the download. The helper's folder is pointed at this test's TemporaryFolder so that both
 * use the same files, and the After hook closes live view. Event times are built from local
 * midnight, so each entry falls on a known day and time.
 */
package cn.sylato.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sylato.fragment.LiveEventListFragment;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import com.ubia.IOTC.AVIOCTRLDEFs;
import com.ubia.p4p.FrameFile;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The camera's SD-card events in live view, opened as LiveViewJobsTest opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEventJobsTest {
    /**
     * A new folder for each test holds the frames file; it is also handed to liveView.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Used as a helper, not run as a test: its openLiveView and closeLiveView set up and tear down
     * the live screen and its camera.
     */
    final LiveViewJobsTest liveView = new LiveViewJobsTest();

    @After
    public void closeLiveView() {
        liveView.closeLiveView();
    }

    /** The calendar's cell of a day of the month it shows. */
    static TextView dayCell(Dialog calendar, int day) {
        // The calendar view's first child is the day grid; each child of that grid is a TextView
        // holding a day number.
        ViewGroup grid = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.calendarView)).getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            // The text must equal the number exactly, so day 1 never matches 11 or 21; the first
            // such cell in grid order is returned.
            if (cell.getText().toString().equals(String.valueOf(day))) {
                return cell;
            }
        }
        throw new AssertionError("no day " + day);
    }

    /**
     * The event button shows today's events, newest first over two reply packets; the calendar marks the days with events (the last day
     * of last month too) and picks that day's event, which plays, pauses, seeks and downloads.
     */
    @Test
    public void eventsListPlaySeekAndDownload() throws Exception {
        // Local midnight today, the base for every event time below.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // One day back from the first of the month lands on the previous month's last day, whether
        // that month has 28, 30 or 31 days; noon keeps the event well inside that day.
        Calendar lastMonth = (Calendar) today.clone();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.DAY_OF_MONTH, -1);
        lastMonth.set(Calendar.HOUR_OF_DAY, 12);
        // Seconds since the epoch, the unit every entry in cam.events is given in.
        int event = (int) (lastMonth.getTimeInMillis() / 1000);
        // liveView writes its own files into the same temporary folder.
        liveView.folder = folder;
        File frames = folder.newFile("recorded.bin");
        try (FileOutputStream out = new FileOutputStream(frames)) {
            for (int i = 0; i < 60; i++) { // 4 s at 15 fps with the default frame mask (8), which playback counts
                // Every 15th frame gets a flag byte of 1, one per second at 15 fps, and the last
                // argument rises by one every 15 frames, so it runs from 1000 to 1003.
                byte[] head = AVIOCTRLDEFs.SFrameInfo.parseContent((short) 78, (byte) (i % 15 == 0 ? 1 : 0), (byte) 0, (byte) 0, 1000 + i / 15);
                // Bytes 8 and 11 of the parsed header are overwritten with the mask and the rate
                // that the loop comment gives.
                head[8] = 8;
                head[11] = 15;
                // Each frame is written with a 100-byte payload of zeros.
                FrameFile.write(out, head, new byte[100], 100);
            }
        }
        // The lambda configures the camera before the live screen uses it.
        liveView.openLiveView(1, "", 0, cam -> {
            cam.framesPath = frames.getPath();
            // Today's first event, one minute past midnight; each entry is four ints, the first a
            // start time in seconds.
            cam.events.add(new int[]{(int) (today.getTimeInMillis() / 1000) + 60, 60, 1, 0});
            cam.events.add(new int[]{event, 60, 1, 0});
            for (int k = 1; k <= 50; k++) { // a second reply packet, the list asked newest first
                // Start times of 12:01 up to 12:50, one minute apart; with the midnight one, today
                // holds 51 events.
                cam.events.add(new int[]{(int) (today.getTimeInMillis() / 1000) + 12 * 3600 + 60 * k, 60, 1, 0});
            }
            cam.sortFlag = 1;
        });
        LiveViewTemp live = liveView.live;
        // Live view opens on the cloud list, so the test waits for that list and for the loader to
        // hide before it presses the event button.
        TestSupport.await("the cloud list first", () -> live.cloudSaveVideoListFragment != null);
        TestSupport.await("the loader to go", () -> live.mProgressBar.getVisibility() == View.GONE);

        live.eventBtn.performClick();
        TestSupport.await("the event list", () -> live.getSupportFragmentManager().findFragmentById(R.id.foundFrameLayout) instanceof LiveEventListFragment);
        Fragment events = live.getSupportFragmentManager().findFragmentById(R.id.foundFrameLayout);
        ListView list = events.getView().findViewById(R.id.video_list);
        // 51 rows: the midnight event plus the 50 afternoon ones; last month's event is not on
        // today's list.
        TestSupport.await("today's events", () -> list.getAdapter().getCount() == 51);
        // Newest first: row 0 is 12:50, row 1 is 12:49, row 49 is 12:01 and row 50 is 00:01.
        assertTrue(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.time_txt)).getText().toString().contains("12:49"));
        assertTrue(((TextView) list.getAdapter().getView(49, null, list).findViewById(R.id.time_txt)).getText().toString().contains("12:01"));

        events.getView().findViewById(R.id.event_date).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // Red text marks a day that has events.
        TestSupport.await("today marked", () -> dayCell(calendar, today.get(Calendar.DAY_OF_MONTH)).getCurrentTextColor() == Color.RED);
        // Moves the grid back one month, where last month's event falls on the last day.
        calendar.findViewById(R.id.last_month).performClick();
        int lastDay = lastMonth.get(Calendar.DAY_OF_MONTH);
        TestSupport.await("last month's last day marked", () -> dayCell(calendar, lastDay).getCurrentTextColor() == Color.RED);
        dayCell(calendar, lastDay).performClick();
        calendar.findViewById(R.id.calendar_ok).performClick();
        // Formats the expected time in the same local zone, from the event's seconds times 1000.
        String time = new SimpleDateFormat("HH:mm").format(new Date(event * 1000L));
        // Only one event falls on that day, so once the date is applied the list shrinks to that
        // single row.
        TestSupport.await("that day's event", () -> list.getAdapter().getCount() == 1
                && ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.time_txt)).getText().toString().contains(time));

        // Clicking the row starts that event's playback.
        list.getAdapter().getView(0, null, list).findViewById(R.id.relativeLayout).performClick();
        // The seek bar is enabled only once playback has started; its maximum is checked next.
        TestSupport.await("the event playing", () -> live.isPlayEvent && live.time_seek.isEnabled());
        assertEquals(60, live.time_seek.getMax());
        // The event is already playing, so this press pauses it.
        live.play_btn.performClick();
        assertTrue(live.device.videoPaused);
        // Drives the seek listener by hand in the order a drag gives: start tracking, move to 30,
        // stop tracking; after the stop, playback is no longer paused.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(live.time_seek).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(live.time_seek);
        live.time_seek.setProgress(30);
        seek.onStopTrackingTouch(live.time_seek);
        assertTrue(!live.device.videoPaused);
        // The frames drawn so far; more than two new frames and progress past 30 show playback
        // went on from the middle.
        int shown = live.monitor.frameCount;
        TestSupport.await("playing from the middle", () -> live.time_seek.getProgress() > 30 && live.monitor.frameCount > shown + 2);

        // Mounted storage and the write permission let the download write into the external album.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View download = list.getAdapter().getView(0, null, list).findViewById(R.id.download_btn);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The saved name is UCon_ plus the event's local time as yyMMddHHmmss, with .mp4, in the
        // UCon Album folder.
        File saved = new File(Environment.getExternalStorageDirectory(),
                "UCon Album/UCon_" + new SimpleDateFormat("yyMMddHHmmss").format(new Date(event * 1000L)) + ".mp4");
        TestSupport.await("the event in the album", saved::exists);
        // The album file equals the frames file byte for byte.
        assertArrayEquals(Files.readAllBytes(frames.toPath()), Files.readAllBytes(saved.toPath()));
    }
}
