/*
 * Drives the settings screen and the web and about pages reached from the "me" tab under
 * Robolectric. Results are checked in stored preferences, started intents and shown dialogs. Both
 * tests make a fresh account and main screen through MyJobs, click rows on the fragment's view and
 * pick up the screen that opens with TestSupport.next. Settings are checked twice: right after the
 * clicks, and again on a freshly opened screen, so that the values come back from storage and not
 * from the old widgets. A pick on another screen is done by building that screen from the captured
 * intent and handing its result back with receiveResult.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.ValueCallback;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylato.activity.AboutActivity;
import cn.sylato.activity.MainActivity;
import cn.sylato.activity.WebActivity;
import cn.sylato.activity.register.RegisterNameActivity;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;

import com.cysatec.activity.ViewOfSettingSelect;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app settings and the web and about pages of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MySettingJobsTest {

    /**
     * Package-private so other tests in the package can reuse it. The fragment's view must already
     * exist, so main has to be set up before this is called.
     */
    static MySettingActivity open(MainActivity main) {
        main.myFragment.getView().findViewById(R.id.setting_ll).performClick();
        return TestSupport.next(main, MySettingActivity.class);
    }

    /**
     * Each switch and the default quality are kept for the logged-in user where live view,
     * playback and the alarm read them, and shown again; the cache is cleared; the system pages open.
     */
    @Test
    public void settingsAreKeptForTheUser() throws Exception {
        String account = MyJobs.newAccount("setting");
        MainActivity main = MyJobs.main(account, 0, () -> { });
        MySettingActivity settings = open(main);
        // A new account starts with the ring switch checked, so the click below turns it off.
        assertTrue(settings.ringCb.isChecked());
        // Each switch is clicked once from its default. The asserts read the per-account values
        // without leaving the screen, so each click is saved at once.
        settings.muteCb.performClick();
        settings.playbackMuteCb.performClick();
        settings.ringCb.performClick();
        settings.vibrateCb.performClick();
        settings.soundCb.performClick();
        settings.talkDuplexCb.performClick();
        assertTrue(SharedPreferencesMaganger.getDefaultMuteLive(main, account));
        assertTrue(SharedPreferencesMaganger.getDefaultMutePlayback(main, account));
        assertTrue(SharedPreferencesMaganger.getDefaultAlarmRingMute(main, account));
        assertTrue(SharedPreferencesMaganger.getDefaultAlarmVibrate(main, account)); // stored as "no vibration"
        assertTrue(SharedPreferencesMaganger.isUseSoundTouch(main, account));
        assertTrue(SharedPreferencesMaganger.getTalkDuplex(main, account));

        // The quality row starts a separate select screen. The captured intent is used both to
        // build that screen and to deliver its result, so the request stays matched.
        settings.qualityLl.performClick();
        Intent asked = shadowOf(settings).getNextStartedActivity();
        assertEquals(13, asked.getIntExtra("code", 0));
        ViewOfSettingSelect select = Robolectric.buildActivity(ViewOfSettingSelect.class, asked).setup().get();
        ListView list = select.findViewById(R.id.setting_select_list);
        String[] qualities = settings.getResources().getStringArray(R.array.video_quality);
        // The HD row is found by its label in the resource array, so the test does not rely on
        // where that entry sits in the array.
        int hd = java.util.Arrays.asList(qualities).indexOf(settings.getString(R.string.live_hd));
        list.performItemClick(list.getAdapter().getView(hd, null, list), hd, hd);
        // This hands the select screen's result code and intent back to settings, as the system
        // would on return; without it the choice never reaches the preferences.
        shadowOf(settings).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(1, SharedPreferencesMaganger.getDefaultVideoQuality(main, account)); // live view's HD channel

        // Reopening builds new views from storage, so these asserts prove the values were saved.
        settings = open(main);
        assertEquals(settings.getString(R.string.live_hd), settings.qualityTv.getText().toString());
        assertTrue(settings.muteCb.isChecked() && settings.playbackMuteCb.isChecked() && settings.soundCb.isChecked()
                && settings.talkDuplexCb.isChecked());
        // The ring box was checked and now reads unchecked while getDefaultAlarmRingMute is true,
        // so the box shows the opposite of the stored flag; vibrate behaves the same way.
        assertFalse(settings.ringCb.isChecked() || settings.vibrateCb.isChecked());

        // The write permission is granted first, so the cache clear runs with access to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file in the cloud video folder serves as cache; its removal shows that the clear ran.
        File video = new File(Environment.getExternalStorageDirectory(), "UCon/cloudVideo/old.mp4");
        video.getParentFile().mkdirs();
        assertTrue(video.createNewFile());
        settings.cacheLl.performClick();
        // The clear may finish after the click returns, so the test polls until the file is gone
        // before it reads the tip dialog.
        TestSupport.await("the cache to be cleared", () -> !video.exists());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.my_setting_cache_success),
                ((TextView) tip.findViewById(R.id.text_title)).getText().toString());

        // The permission, power and auto-start rows each start a system page; only the action of
        // each started intent is checked.
        settings.permissionRl.performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        settings.powerRl.performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(settings).getNextStartedActivity().getAction());
        settings.autorunRl.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    /**
     * The FAQ row opens its page under its title, the page may pick a file for an upload, the
     * about row shows the version; the register screen's terms and privacy links open their pages.
     */
    @Test
    public void webAndAboutPages() throws Exception {
        String account = MyJobs.newAccount("web");
        MainActivity main = MyJobs.main(account, 0, () -> { });
        // The FAQ row opens the shared web screen. Its loaded address and title show which page
        // was asked for.
        main.myFragment.getView().findViewById(R.id.faq_ll).performClick();
        WebActivity web = TestSupport.next(main, WebActivity.class);
        assertEquals("https://portal.vendor-service.example/faq/ucon/index.html", shadowOf(web.mWebview).getLastLoadedUrl());
        assertEquals(web.getString(R.string.my_faq), ((TextView) web.findViewById(R.id.title)).getText().toString());

        // A one-slot array lets the lambda pass the chosen URIs out to the test, because a local
        // captured by a lambda must be effectively final.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> upload = uris -> chosen[0] = uris;
        // The chrome client is called directly, as a page's file input would call it. A true
        // return means the app has taken over the pick and will answer the callback.
        assertTrue(shadowOf(web.mWebview).getWebChromeClient().onShowFileChooser(web.mWebview, upload, null));
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Answering the chooser with RESULT_OK and one data URI must reach the callback as a
        // one-element array.
        shadowOf(web).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/photo/7")));
        assertEquals("content://media/photo/7", chosen[0][0].toString());

        main.myFragment.getView().findViewById(R.id.about_ll).performClick();
        AboutActivity about = TestSupport.next(main, AboutActivity.class);
        // The expected text is built from the package's versionName, so the check holds for any
        // build.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(about.getString(R.string.about_version, version),
                ((TextView) about.findViewById(R.id.version_tv)).getText().toString());

        // The register screen is built on its own. Its protocol text carries two clickable spans,
        // the terms and then the privacy page, in that order.
        RegisterNameActivity register = Robolectric.buildActivity(RegisterNameActivity.class).setup().get();
        TextView protocol = register.protocolTv;
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each span is clicked directly with the text view, as a tap on the link would do, and
        // each one starts a new web screen.
        links[0].onClick(protocol);
        web = TestSupport.next(register, WebActivity.class);
        assertEquals("https://portal.vendor-service.example/ucon/terms.html", shadowOf(web.mWebview).getLastLoadedUrl());
        links[1].onClick(protocol);
        web = TestSupport.next(register, WebActivity.class);
        assertEquals("https://portal.vendor-service.example/ucon/privacy.html", shadowOf(web.mWebview).getLastLoadedUrl());
        assertEquals(register.getString(R.string.register_protocol_title_2), ((TextView) web.findViewById(R.id.title)).getText().toString());
    }
}
