/*
 * Buys cloud services, free trials and Alexa through the pay screens, working against the stub
 * server and simulated cameras. Each test makes an account with one camera and opens its service
 * screen through the device list. It then expands a service group, presses open and works the pay
 * sheet that payDialog finds. An order ends paid only if StubServer.payLastOrder runs before the
 * pay button is pressed, and the result screen that follows, PaySuccessActivity or
 * PayFailedActivity, shows the outcome. Effects on the server are checked by calling the API
 * directly and waiting on a TestSupport.Reply. The zh-rCN qualifier decides whether the Alipay row
 * appears.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylato.activity.MainActivity;
import cn.sylato.activity.my.cloudservice.DeviceServiceListActivity;
import cn.sylato.activity.my.cloudservice.pay.PayFailedActivity;
import cn.sylato.activity.my.cloudservice.pay.PayHistoryActivity;
import cn.sylato.activity.my.cloudservice.pay.PayServiceActivity;
import cn.sylato.activity.my.cloudservice.pay.PaySuccessActivity;
import cn.sylato.bean.json.AlexaJsonBean;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;
import com.service.pay.json.product.ServiceList;
import com.ubia.p4p.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Buying services and SIM data; billing stays unpaid unless the test pays at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** Opens the service screen of a new account's one camera. */
    static PayServiceActivity openServices(String uid) throws Exception {
        // The uid both creates the camera and identifies it later, so callers pass a fresh one
        // each run; that is what the nanoTime suffixes are for.
        return openServices(MyJobs.mainWithCameras(MyJobs.newAccount("pay"), uid));
    }

    /** Opens the service screen of the account's one camera from the "me" tab's cloud row. */
    static PayServiceActivity openServices(MainActivity main) throws Exception {
        main.myFragment.getView().findViewById(R.id.cloud_ll).performClick();
        DeviceServiceListActivity devices = TestSupport.next(main, DeviceServiceListActivity.class);
        ListView list = devices.deviceLv;
        // The device list loads from the server, so the test waits for exactly one row, the
        // account's one camera, before clicking it.
        TestSupport.await("the device services", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PayServiceActivity pay = TestSupport.next(devices, PayServiceActivity.class);
        // Waits for at least one service group, because callers expand or scan groups right after
        // this returns.
        TestSupport.await("the service list", () -> pay.serviceLv.getExpandableListAdapter().getGroupCount() > 0);
        return pay;
    }

    /** The shown bottom sheet that offers the pay methods. */
    static Dialog payDialog() {
        // The shown-dialogs list can still hold earlier dialogs, so both the wait and the pick
        // filter on isShowing and on the pay button being present.
        TestSupport.await("the pay dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.cloud_pay_btn) != null));
        // reduce keeps the last match, the most recently shown pay sheet, if more than one is
        // open.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.cloud_pay_btn) != null).reduce((a, b) -> b).get();
    }

    /** Alipay, as offered in China: order, sign, Alipay leaves it unpaid, the failed screen. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void alipayPurchaseEndsUnpaid() throws Exception {
        PayServiceActivity pay = openServices("PAYA" + System.nanoTime());
        // Group 0 is expanded before open; this is how the test picks the service to buy.
        pay.serviceLv.expandGroup(0);
        pay.openBtn.performClick();
        Dialog dialog = payDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cloud_pay_alipay_rl).getVisibility());
        dialog.findViewById(R.id.cloud_pay_btn).performClick();
        // The pay result arrives asynchronously, so the test waits for any started activity before
        // checking which class it is.
        TestSupport.await("the pay result", () -> shadowOf(pay).peekNextStartedActivity() != null);
        TestSupport.next(pay, PayFailedActivity.class);
    }

    /**
     * Elsewhere: PayPal opens the pay server's page of the order in the browser; the free trial
     * starts the cloud service of the camera on the server.
     */
    @Test
    public void paypalOpensBrowserAndFreeTrialStarts() throws Exception {
        String uid = "PAYP" + System.nanoTime();
        PayServiceActivity pay = openServices(uid);
        pay.serviceLv.expandGroup(0);
        pay.openBtn.performClick();
        Dialog dialog = payDialog();
        // Without the China qualifier the Alipay row is gone. The pay button then starts a browser
        // view intent straight away, with no wait needed.
        assertEquals(View.GONE, dialog.findViewById(R.id.cloud_pay_alipay_rl).getVisibility());
        dialog.findViewById(R.id.cloud_pay_btn).performClick();
        Intent browser = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the path and the token parameter are pinned, not the host of the address.
        assertTrue(browser.getDataString(), browser.getDataString().contains("/2dbMag/pay/paypal?token="));

        // A header view built from the adapter for group 0 carries the free-trial link.
        View title = pay.serviceLv.getExpandableListAdapter().getGroupView(0, true, null, pay.serviceLv);
        title.findViewById(R.id.free_tv).performClick();
        // The screen finishes once the trial is accepted, so waiting on isFinishing covers the
        // server round trip.
        TestSupport.await("the free trial", pay::isFinishing);
        assertEquals(pay.getString(R.string.my_cloud_free_success), ShadowToast.getTextOfLatestToast());
        // The account's device services are asked for with the test's token. A status of "1" on
        // the first device's ucloud service shows the trial started there.
        DeviceListJsonBean bean = new DeviceListJsonBean();
        bean.setToken(MyJobs.token());
        TestSupport.Reply services = new TestSupport.Reply();
        ApiRequestManager.getInstance().requestDeviceService(pay, bean, services);
        assertEquals("1", services.await().getJSONObject("data").getJSONArray("list").getJSONObject(0)
                .getJSONObject("service").getJSONObject("ucloud").getString("status"));
    }

    /**
     * The service screen of the account's new camera that offers Alexa, after the user chose Alexa
     * and pressed open.
     */
    static PayServiceActivity openAlexa(String account, String uid) throws Exception {
        // The camera is registered on the stub server inside the setup callback, with its fields
        // given as key and value pairs.
        PayServiceActivity pay = openServices(MyJobs.main(account, new String[] {uid}, () -> StubServer.addDevice(account, uid,
                "name", "cam", "login_pwd", "admin", "model_num", "1", "version", "1.2.0.5", "dev_func", 1 << 8)));
        ExpandableListView list = pay.serviceLv;
        // The Alexa group has no fixed position, so the groups are scanned by ident until it is
        // found.
        int alexa = 0;
        while (!((ServiceList) list.getExpandableListAdapter().getGroup(alexa)).getIdent().equals("Alexa")) {
            alexa++;
        }
        list.expandGroup(alexa);
        pay.openBtn.performClick();
        return pay;
    }

    /** Whether the server has Alexa on for the camera. */
    static boolean alexaOn(String uid) {
        // Alexa is an inner class, so an outer AlexaJsonBean is made only in order to create it.
        AlexaJsonBean.Alexa status = new AlexaJsonBean().new Alexa();
        status.setDevice_uid(uid);
        status.setToken(MyJobs.token());
        TestSupport.Reply reply = new TestSupport.Reply();
        ApiRequestManager.getInstance().requestAlexaStatus(RuntimeEnvironment.getApplication(), status, reply);
        // optInt gives 0 when alexa_status is missing, and that counts as off.
        return reply.await().optJSONObject("data").optInt("alexa_status") == 1;
    }

    /**
     * Alexa: the camera is connected before the order, and once the user has paid in Alipay the
     * camera gets its Alexa id and the server turns Alexa on.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void paidAlexaReachesTheCamera() throws Exception {
        String uid = "PAYX" + System.nanoTime();
        // The simulated camera is added before the account. A login count above zero then shows
        // that the service screen reached it before any payment.
        SimCamera cam = SimCamera.add(uid, "admin");
        String account = MyJobs.newAccount("alexa");
        PayServiceActivity pay = openAlexa(account, uid);
        Dialog dialog = payDialog();
        assertTrue(cam.logins > 0);
        // Paying the last order on the server before the button is pressed is what turns the
        // result into success.
        StubServer.payLastOrder(account);
        dialog.findViewById(R.id.cloud_pay_btn).performClick();
        TestSupport.await("the pay result", () -> shadowOf(pay).peekNextStartedActivity() != null);
        PaySuccessActivity success = TestSupport.next(pay, PaySuccessActivity.class);
        // Both checks poll, because the camera command and the server switch may come after the
        // success screen appears.
        TestSupport.await("the Alexa id at the camera", () -> cam.ioctrlTypes.contains(54));
        TestSupport.await("Alexa on", () -> alexaOn(uid));
        // Leaving the success screen also finishes the service screen behind it.
        success.backBtn.performClick();
        assertTrue(pay.isFinishing());
    }

    /** The Alexa order paid from the history, on the camera the service screen connected, turns Alexa on. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void historyPaysAlexaOrder() throws Exception {
        String uid = "PAYY" + System.nanoTime();
        SimCamera.add(uid, "admin");
        String account = MyJobs.newAccount("alexa");
        PayServiceActivity pay = openAlexa(account, uid);
        // Dismissing the sheet leaves the order created but unpaid, which is why it shows in the
        // history.
        payDialog().dismiss();
        // The right-hand title text opens the order history.
        pay.rightTv.performClick();
        PayHistoryActivity history = TestSupport.next(pay, PayHistoryActivity.class);
        ListView list = history.historyLv;
        TestSupport.await("the history", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog dialog = payDialog();
        // The order is marked paid on the server only after the history's pay sheet is open, so
        // the history's pay path finds it paid.
        StubServer.payLastOrder(account);
        dialog.findViewById(R.id.cloud_pay_btn).performClick();
        TestSupport.await("the pay result", () -> shadowOf(history).peekNextStartedActivity() != null);
        TestSupport.next(history, PaySuccessActivity.class);
        TestSupport.await("Alexa on", () -> alexaOn(uid));
    }

    /** An order left unpaid is in the history, and paying it again ends unpaid too. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void historyRepaysUnpaidOrder() throws Exception {
        PayServiceActivity pay = openServices("PAYH" + System.nanoTime());
        pay.serviceLv.expandGroup(0);
        pay.openBtn.performClick();
        // The unpaid order from open is all the history holds, so its count waits for exactly one.
        payDialog().dismiss();
        pay.rightTv.performClick();
        PayHistoryActivity history = TestSupport.next(pay, PayHistoryActivity.class);
        ListView list = history.historyLv;
        TestSupport.await("the history", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The row is built once and reused for the click, after its state text is read as unpaid.
        assertEquals(history.getString(R.string.my_cloud_unpay), ((TextView) row.findViewById(R.id.service_state_tv)).getText().toString());
        list.performItemClick(row, 0, 0);
        payDialog().findViewById(R.id.cloud_pay_btn).performClick();
        TestSupport.await("the pay result", () -> shadowOf(history).peekNextStartedActivity() != null);
        TestSupport.next(history, PayFailedActivity.class);
    }
}
