/*
 * Tests the support flow reached from the add-camera help screen: getting a chat token and opening
 * the chat, filling in and submitting a ticket with a camera photo, and ending on the ticket list.
 * The user uuid saved at login must appear as partnerid in both the chat address and the ticket
 * sent to the stub server, so it is read once and used for every check. The order of steps
 * matters. The ticket titles must load before the title popup is used, the photo upload must
 * finish before submit, and a new dialog must replace the one shown at submit before it is
 * confirmed.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.sylato.activity.ContactActivity;
import cn.sylato.activity.WebActivity;
import cn.sylato.activity.adddevice.AddCameraSearchFailActivity;
import cn.sylato.bean.UploadImage;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.util.SharedPreferencesMaganger;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** Support: the ticket form with a photo, the ticket list and the chat. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {

    /**
     * The add help's chat opens the contact screen, which gets a Sobot token and, with an
     * agent of the group on duty, opens the chat; a ticket with a title from the server's list and
     * a photo taken by the camera goes to Sobot, and the ticket list shows.
     */
    @Test
    public void ticketWithPhotoAndChat() throws Exception {
        String account = MyJobs.newAccount("support");
        // Only the login matters here; the started main screen is taken off the queue and not
        // used.
        shadowOf(TestSupport.logIn(account, MyJobs.PASSWORD)).getNextStartedActivity(); // the main screen
        // The uuid is read from the app config once login has stored it.
        String uuid = new ActivityHelper(RuntimeEnvironment.getApplication()).getConfig("USER_UUID");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RuntimeEnvironment.setQualifiers("zh-rCN"); // the chat is offered in China only
        AddCameraSearchFailActivity help = Robolectric.buildActivity(AddCameraSearchFailActivity.class).setup().get();
        help.findViewById(R.id.btnChat).performClick();
        ContactActivity contact = TestSupport.next(help, ContactActivity.class);
        // The contact screen starts the chat only after its token and agent checks return, so the
        // test waits for any started activity.
        TestSupport.await("the chat", () -> shadowOf(contact).peekNextStartedActivity() != null);
        Intent chat = shadowOf(contact).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("url"), chat.getStringExtra("url").endsWith("&partnerid=" + uuid));
        // The token the screen holds must match the one saved in preferences.
        assertEquals(contact.sobotToken, SharedPreferencesMaganger.getSobotToken(contact));

        // The titles load from the server. The popup lists them, and row 0 fills the title field.
        TestSupport.await("the ticket titles", () -> SharedPreferencesMaganger.getTicketTitle(contact) != null);
        contact.findViewById(R.id.image_title).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView titles = popup.getContentView().findViewById(R.id.family_lv);
        titles.performItemClick(null, 0, 0);
        assertEquals("Device offline", ((EditText) contact.findViewById(R.id.edit_title)).getText().toString());
        ((EditText) contact.findViewById(R.id.edit_uid)).setText("ABCDEFGHIJKLMNOPQRST");
        ((EditText) contact.findViewById(R.id.edit_content)).setText("It does not connect");
        contact.findViewById(R.id.image_status_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.status_submit_btn).performClick();

        TestSupport.resetFileProvider();
        // The capture result below carries no data, so a real JPEG is written beforehand at the
        // path the app reads once the camera returns.
        File photo = new File(Environment.getExternalStorageDirectory(), "ucon/icon/temp.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        GridView uploads = contact.findViewById(R.id.upload_img_gv);
        // The first grid cell is the add slot. After the upload the grid has two cells, and item 0
        // holds the uploaded address.
        uploads.getAdapter().getView(0, null, uploads).findViewById(R.id.item_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_rl).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(contact).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(contact).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestSupport.await("the photo upload", () -> uploads.getAdapter().getCount() == 2
                && ((UploadImage) uploads.getAdapter().getItem(0)).getUrl() != null);

        contact.findViewById(R.id.submit_btn).performClick();
        // Matching on partnerid keeps the wait from taking a ticket left by another test.
        TestSupport.await("the ticket at Sobot", () -> StubServer.lastTicket() != null
                && uuid.equals(StubServer.lastTicket().get("partnerid")));
        Map<String, Object> ticket = StubServer.lastTicket();
        assertEquals("Device offline", ticket.get("ticket_title"));
        // file_str must be one uploaded file address followed by a semicolon.
        assertTrue(String.valueOf(ticket.get("file_str")), String.valueOf(ticket.get("file_str"))
                .matches("https://www\\.sobot\\.com/api/ws/5/ticket/file/ticket_\\d+\\.jpg;"));
        // The typed camera uid is sent as the first extend field.
        assertEquals("ABCDEFGHIJKLMNOPQRST", ((Map<?, ?>) ((List<?>) ticket.get("extend_fields")).get(0)).get("field_value"));
        // The dialog shown at submit is kept so the wait can tell when a new one has replaced it.
        Dialog done = ShadowDialog.getLatestDialog();
        TestSupport.await("the success dialog", () -> ShadowDialog.getLatestDialog() != done);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        // Confirming moves the pager to page 1, the ticket list, which loads the list with the
        // uuid and the Chinese language.
        assertEquals(1, ((ViewPager) contact.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("https://portal.vendor-service.example/ticket/list?uuid=" + uuid + "&lang=cn",
                shadowOf(contact.listFragment.mWebview).getLastLoadedUrl());
    }
}
