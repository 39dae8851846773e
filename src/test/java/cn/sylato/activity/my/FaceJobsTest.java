/*
 * Drives the face-recognition flow end to end against stub servers. A fresh account gets a camera
 * carrying face-service data, the "me" tab opens the device list, and the camera opens its face
 * list. A JPEG is written where the camera intent points, then compressed, uploaded, named, listed
 * and deleted. Each step waits with TestSupport.await on a visible change, because the screens
 * reach the servers off the main thread. awaitFaceApi waits on FaceApi's private HTTP client and
 * then idles the main looper, so the upload's reply has been handled before the name is sent. The
 * second test checks that a camera without the service leads to the purchase screen.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;

import cn.sylato.activity.MainActivity;
import cn.sylato.activity.my.face.FaceAddActivity;
import cn.sylato.activity.my.face.FaceDeviceListActivity;
import cn.sylato.activity.my.face.FaceListActivity;
import cn.sylato.activity.my.cloudservice.pay.PayServiceActivity;
import cn.sylato.bean.FaceResult;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.service.face.FaceApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/**
 * The "me" tab's face row lists the cameras with face recognition; one with the face service
 * opens its faces at the AI server, where a photo taken with the camera app is uploaded, named,
 * listed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceJobsTest {

    @Test
    public void faceRowAddsListsAndDeletesAFace() throws Exception {
        // Reset before any screen turns the photo file into a FileProvider URI, so the URI checked
        // after the camera click comes from this test's state.
        TestSupport.resetFileProvider();
        FaceApi.instance = null; // FaceApi keeps the first Context it gets: let it be this test's screen
        // The nanoTime suffix keeps the UID distinct from cameras that earlier tests left on the
        // shared stub server.
        String uid = "FACE" + System.nanoTime();
        String account = MyJobs.newAccount("face");
        // A single-element UID array makes main wait until exactly this one camera is listed; the
        // faceID map is what marks it as having the face service.
        MainActivity main = MyJobs.main(account, new String[] {uid}, () -> StubServer.addDevice(account, uid, "name", "door",
                "login_pwd", "admin", "model_num", "1", "version", "1.2.0.5", "faceID", Collections.singletonMap("service_start", "2026-12-01")));
        main.myFragment.getView().findViewById(R.id.face_ll).performClick();
        FaceDeviceListActivity devices = TestSupport.next(main, FaceDeviceListActivity.class);
        ListView deviceLv = devices.deviceLv;
        // Exactly one row shows that the camera with face data is the one offered.
        TestSupport.await("the camera with the face service", () -> deviceLv.getAdapter().getCount() == 1);
        deviceLv.performItemClick(deviceLv.getAdapter().getView(0, null, deviceLv), 0, 0);
        // Robolectric only records the started intent, so the face list is built from it here; the
        // controller is kept so the list can be paused and resumed later to reload.
        ActivityController<FaceListActivity> list = Robolectric.buildActivity(FaceListActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup();
        FaceListActivity faces = list.get();
        // A hidden progress bar marks the end of the first load, after which the empty view must
        // be showing.
        TestSupport.await("no face yet", () -> faces.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, faces.findViewById(R.id.face_empty_ll).getVisibility());

        // a photo from the camera app, written to the file the app hands it through its FileProvider
        faces.findViewById(R.id.face_add_btn2).performClick();
        FaceAddActivity add = TestSupport.next(faces, FaceAddActivity.class);
        // The permission is granted before the click so the add screen goes straight to its
        // chooser dialog rather than asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.addPhoneBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_rl).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        File photo = new File(Environment.getExternalStorageDirectory(), "UCon/face/temp.jpg");
        // No camera app runs, so the test checks that the intent's output URI names
        // UCon/face/temp.jpg under the app's authority and then writes that file itself.
        assertEquals(FileProvider.getUriForFile(add, "cn.sylato.ucon.provider", photo), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Any decodable JPEG will do; 64 by 48 black pixels keeps it small.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result carries no data, so the app must read the photo from the file it handed out,
        // not from the result intent.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // A non-empty compress_face.jpg in the cache dir shows the photo was read and re-encoded
        // before the upload is confirmed.
        TestSupport.await("the photo made ready", () -> new File(add.getCacheDir(), "compress_face.jpg").length() > 0);

        // uploaded with progress on the ring, then named
        DialogHelper.getInstance().mainDialog.findViewById(R.id.comfirm_del_device_comfirm).performClick();
        // The ring hides when the upload finishes.
        TestSupport.await("the upload to finish the ring", () -> add.mRingProgressBar.getVisibility() == View.GONE);
        awaitFaceApi();
        add.faceNameEt.setText("Anna");
        add.addFaceBtn.performClick();
        // The add screen finishing is the only sign that the face was created.
        TestSupport.await("the face created", add::isFinishing);

        // Pausing and resuming makes the list screen fetch its faces again.
        list.pause().resume();
        // The adapter may be null until a load returns faces, so it is checked before counting.
        TestSupport.await("the face listed", () -> faces.faceLv.getAdapter() != null && faces.faceLv.getAdapter().getCount() == 1);
        FaceResult face = (FaceResult) faces.faceLv.getAdapter().getItem(0);
        assertEquals("Anna", face.getFaceName());
        // The thumbnail URL is fetched and compared byte for byte with face.jpg on external
        // storage, so the image served back is the one uploaded.
        try (InputStream in = new URL(face.getFaceThumburl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "UCon/face/face.jpg").toPath()),
                    in.readAllBytes());
        }

        // The delete button is taken from a freshly built row, so its listener is bound to face 0.
        faces.faceLv.getAdapter().getView(0, null, faces.faceLv).findViewById(R.id.btnDelete).performClick();
        // The empty view showing again proves the list reloaded with no faces.
        TestSupport.await("the face deleted", () -> faces.findViewById(R.id.face_empty_ll).getVisibility() == View.VISIBLE);
    }

    /** A camera without the face service opens its purchase page, which lists the services to buy. */
    @Test
    public void cameraWithoutFaceServiceOpensItsPurchase() throws Exception {
        String uid = "NOFACE" + System.nanoTime();
        // mainWithCameras binds the camera with no face data, unlike the first test.
        MainActivity main = MyJobs.mainWithCameras(MyJobs.newAccount("noface"), uid);
        main.myFragment.getView().findViewById(R.id.face_ll).performClick();
        FaceDeviceListActivity devices = TestSupport.next(main, FaceDeviceListActivity.class);
        ListView deviceLv = devices.deviceLv;
        TestSupport.await("the camera", () -> deviceLv.getAdapter().getCount() == 1);
        deviceLv.performItemClick(deviceLv.getAdapter().getView(0, null, deviceLv), 0, 0);
        // For this camera, the row click starts the purchase screen instead of the face list.
        PayServiceActivity pay = TestSupport.next(devices, PayServiceActivity.class);
        // A non-null adapter with at least one group shows that the services to buy have loaded.
        TestSupport.await("the services to buy", () -> pay.serviceLv.getExpandableListAdapter() != null
                && pay.serviceLv.getExpandableListAdapter().getGroupCount() > 0);
    }

    /** Waits until the face API's client has no request in flight and its reply is handled. */
    private static void awaitFaceApi() throws Exception {
        // client is private, so it is read by reflection from the current FaceApi instance.
        Field client = FaceApi.class.getDeclaredField("client");
        client.setAccessible(true);
        ThreadPoolExecutor requests = TestSupport.requests((AsyncHttpClient) client.get(FaceApi.instance));
        // Equal completed and total task counts mean nothing is queued or running on the client's
        // executor.
        TestSupport.await("the face API's reply", () -> requests.getCompletedTaskCount() == requests.getTaskCount());
        // The HTTP callback posts to the main thread; idling runs it so the add screen has taken
        // the reply.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
