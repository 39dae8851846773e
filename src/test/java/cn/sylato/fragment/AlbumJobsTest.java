/*
 * Exercises the album tab of a logged-in main screen against files written straight into the app's
 * album folder on Robolectric's external storage. The test writes a photo, a video and a third
 * file that must not be listed. It opens each listed item and checks what it launches, then
 * selects everything and deletes it through the confirm dialog. The file names carry the app's
 * prefix and a timestamp, since the tab lists only such names.
 */
package cn.sylato.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import cn.sylato.activity.MainActivity;
import cn.sylato.activity.Mp4PlayActivity;
import cn.sylato.activity.PhotoViewActivity;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The local album tab: the app's snapshots and recordings, opened, selected and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    @BeforeClass
    public static void startServers() {
        // Login and registration go to the stub server, which only needs starting once for the
        // class.
        TestSupport.startServers();
    }

    static File file(String name) throws Exception {
        // The folder is a direct child of external storage; Robolectric gives each test its own,
        // so the files never outlive the test.
        File f = new File(Environment.getExternalStorageDirectory(), "UCon Album/" + name);
        // mkdirs makes the album folder on first use; it returns false when the folder already
        // exists, which is why the result isn't checked.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        // Three bytes are enough: the tab lists the files by name and opens them by path, and this
        // test never decodes them.
        out.write(new byte[] {1, 2, 3});
        out.close();
        return f;
    }

    /** The album tab lists the app's files, opens a photo and a video, and deletes all selected. */
    @Test
    public void albumListsOpensAndDeletes() throws Exception {
        // Without a mounted state the tab reads no external storage, and the grid would stay
        // empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = file("UCon_20261215_010203.jpg");
        File video = file("UCon_20261215_010204.mp4");
        // Same folder and extension, but without the app's name pattern; a count of 2 below proves
        // it is left out.
        file("other.jpg");
        String account = "album" + System.nanoTime() + "@mail.example";
        TestSupport.register(account, "secret123");
        MainActivity main = TestSupport.next(TestSupport.logIn(account, "secret123"), MainActivity.class);

        // Child 2 of the tab bar is the album tab; clicking it makes the fragment load its list.
        main.mTabBar.getChildAt(2).performClick();
        PhotoFragment album = main.photoFragment;
        GridView grid = album.getView().findViewById(R.id.grid);
        // The list is filled asynchronously, so the wait is for an adapter that holds exactly the
        // two app files.
        TestSupport.await("the album", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // The order of the two items isn't fixed, so each click is checked against whichever
        // screen it started.
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(null, i, i);
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (opened.getComponent().getClassName().equals(Mp4PlayActivity.class.getName())) {
                assertEquals(video.getAbsolutePath(), opened.getStringExtra("path"));
                // The video player is told that it was opened from the album, through the extra
                // key as the code spells it.
                assertTrue(opened.getBooleanExtra("isFormAlumb", false));
            } else {
                assertEquals(PhotoViewActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("file://" + photo.getAbsolutePath(), opened.getStringExtra("uri"));
            }
        }

        // The left header text switches the grid into selection mode, where select-all and delete
        // act on the marked items.
        album.getView().findViewById(R.id.left_tv).performClick();
        album.getView().findViewById(R.id.select_all_tv).performClick();
        album.getView().findViewById(R.id.delete_tv).performClick();
        // Nothing is deleted until the confirm button of the dialog that delete opened is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        // The deletion finishes off the main thread, so the wait is for the refreshed adapter to
        // report no items.
        TestSupport.await("the emptied album", () -> grid.getAdapter().getCount() == 0);
        assertFalse(photo.exists());
        assertFalse(video.exists());
    }
}
