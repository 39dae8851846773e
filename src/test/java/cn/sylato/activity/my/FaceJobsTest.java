package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;

import cn.sylato.activity.MainActivity;
import cn.sylato.activity.my.face.FaceDeviceListActivity;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import com.cysatec.cache.DeviceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J36: the "me" tab's face row opens the cameras that can recognise faces. The app marks every
 * camera as one without AI (CameraConnection.parseFunctionBits sets noAI to 1), so none is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceJobsTest {

    @Test
    public void faceRowListsCamerasWithAi() throws Exception {
        String uid = "FACE" + System.nanoTime();
        MainActivity main = MyJobs.mainWithCameras(MyJobs.newAccount("face"), uid);
        assertEquals(1, DeviceRegistry.findDevice(uid).deviceInfo.noAI);
        main.myFragment.getView().findViewById(R.id.face_ll).performClick();
        FaceDeviceListActivity faces = TestSupport.next(main, FaceDeviceListActivity.class);
        TestSupport.await("the device services", () -> !faces.isFinishing() && faces.deviceLv.getAdapter() != null);
        assertEquals(0, faces.deviceLv.getAdapter().getCount());
    }
}
