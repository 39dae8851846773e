/*
 * Tests the SIM card pages of a camera: the card info with its QR code, the data-left dialog and
 * the two ways to recharge. openSimCard registers the card with the stub server under a supplier
 * number, adds a camera with that ICCID to a family in China and reaches the card info from the
 * camera's settings. recharge then opens the data dialog and presses its recharge button. With
 * supplier 1 this starts a web page; with supplier 2 it opens the in-app package list and the pay
 * sheet found by PayJobsTest.payDialog.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import cn.sylato.activity.SimCardInfoActivity;
import cn.sylato.activity.SimCardServiceActivity;
import cn.sylato.activity.my.cloudservice.pay.PayFailedActivity;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import com.cysatec.activity.settings.OfflineSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import stubs.server.StubServer;

/** The 4G card of a camera in China: its info and QR, its data left, buying data. */
@RunWith(RobolectricTestRunner.class)
public class SimCardJobsTest {

    /** A camera with the given SIM card in a family in China; opens its card info from its settings. */
    static SimCardInfoActivity openSimCard(String iccid, int supplier) throws Exception {
        // The nanoTime suffix keeps each camera new across tests.
        String uid = "SIM" + System.nanoTime();
        // The card is registered first, then tied to the camera inside the setup callback.
        StubServer.simCard(iccid, supplier);
        MyJobs.main(MyJobs.newAccount("sim"), new String[] {uid}, () -> MyJobs.addCamera(uid, iccid, MyJobs.familyInChina()));
        // The settings screen is built directly from dev_uid, without navigating from the device
        // list.
        OfflineSettingActivity settings = Robolectric.buildActivity(OfflineSettingActivity.class,
                new Intent().putExtra("dev_uid", uid)).setup().get();
        settings.findViewById(R.id.setting_flow_rl).performClick();
        SimCardInfoActivity sim = TestSupport.next(settings, SimCardInfoActivity.class);
        TextView iccidTv = sim.findViewById(R.id.qr_iccid_tip);
        // The info loads asynchronously; the ICCID label matching the card shows it has arrived.
        TestSupport.await("the card info", () -> iccidTv.getText().toString().equals("ICCID:" + iccid));
        return sim;
    }

    /** The data-left dialog from the card's query row; presses its recharge button. */
    static void recharge(SimCardInfoActivity sim) {
        sim.findViewById(R.id.query_siminfo_rl).performClick();
        Dialog flow = ShadowDialog.getLatestDialog();
        // The label prefix plus 1024.0M is the data left that the stub card reports.
        assertEquals(sim.getString(R.string.setting_4g_flow_left) + "1024.0M",
                ((TextView) flow.findViewById(R.id.left_flow_tv)).getText().toString());
        flow.findViewById(R.id.flow_recharge_tv).performClick();
    }

    /** The ICCID as a QR saved to the gallery; the data left, whose supplier sells on its web page. */
    @Test
    public void cardInfoQrAndWebRecharge() throws Exception {
        String iccid = "8986" + System.nanoTime();
        SimCardInfoActivity sim = openSimCard(iccid, 1);
        // The QR image shows only once it has been made, so the test waits for it to be visible.
        TestSupport.await("the QR code", () -> sim.findViewById(R.id.fq_code_iv).getVisibility() == View.VISIBLE);
        // Storage is marked as mounted and the camera folder is created, because the save writes
        // there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        sim.findViewById(R.id.camera_saveqr_rl).performClick();
        // Only files with the app's image prefix count; exactly one must be saved, and its path
        // must have been passed to the media scanner.
        File[] saved = camera.listFiles((dir, name) -> name.startsWith("UCon_IMG_"));
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));

        recharge(sim);
        Intent web = shadowOf(sim).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // For this supplier, recharge starts a view intent whose address carries the ICCID as
        // card_no.
        assertEquals("http://sim-portal.example/webpay?card_no=" + iccid, web.getDataString());
    }

    /** A package of the app's supplier: order, Alipay leaves it unpaid, the failed screen. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void dataPackageOrderEndsUnpaid() throws Exception {
        SimCardInfoActivity sim = openSimCard("8986" + System.nanoTime(), 2);
        recharge(sim);
        SimCardServiceActivity service = TestSupport.next(sim, SimCardServiceActivity.class);
        ListView list = service.serviceLv;
        // Two packages are listed, and the second is picked before open.
        TestSupport.await("the packages", () -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        service.openBtn.performClick();
        Dialog pay = PayJobsTest.payDialog();
        // The amount in the sheet is the second package's price, as the string pins it.
        assertEquals("\uffe530.0", ((TextView) pay.findViewById(R.id.pay_amount_tv)).getText().toString());
        pay.findViewById(R.id.cloud_pay_btn).performClick();
        TestSupport.await("the pay result", () -> shadowOf(service).peekNextStartedActivity() != null);
        TestSupport.next(service, PayFailedActivity.class);
    }
}
