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
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.testing.TestSupport;
import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31–J35: buying services and SIM data; billing stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** Opens the service screen of the account's one camera from the "me" tab's cloud row. */
    static PayServiceActivity openServices(String uid) throws Exception {
        MainActivity main = MyJobs.mainWithCameras(MyJobs.newAccount("pay"), uid);
        main.myFragment.getView().findViewById(R.id.cloud_ll).performClick();
        DeviceServiceListActivity devices = TestSupport.next(main, DeviceServiceListActivity.class);
        ListView list = devices.deviceLv;
        TestSupport.await("the device services", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PayServiceActivity pay = TestSupport.next(devices, PayServiceActivity.class);
        TestSupport.await("the service list", () -> pay.serviceLv.getExpandableListAdapter().getGroupCount() > 0);
        return pay;
    }

    /** The shown bottom sheet that offers the pay methods. */
    static Dialog payDialog() {
        TestSupport.await("the pay dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.cloud_pay_btn) != null));
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.cloud_pay_btn) != null).reduce((a, b) -> b).get();
    }

    /** J31: Alipay, as offered in China: order, sign, Alipay leaves it unpaid, the failed screen. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void alipayPurchaseEndsUnpaid() throws Exception {
        PayServiceActivity pay = openServices("PAYA" + System.nanoTime());
        pay.serviceLv.expandGroup(0);
        pay.openBtn.performClick();
        Dialog dialog = payDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cloud_pay_alipay_rl).getVisibility());
        dialog.findViewById(R.id.cloud_pay_btn).performClick();
        TestSupport.await("the pay result", () -> shadowOf(pay).peekNextStartedActivity() != null);
        TestSupport.next(pay, PayFailedActivity.class);
    }

    /**
     * J31 elsewhere: PayPal opens the pay server's page of the order in the browser; the free trial
     * starts the cloud service of the camera on the server.
     */
    @Test
    public void paypalOpensBrowserAndFreeTrialStarts() throws Exception {
        String uid = "PAYP" + System.nanoTime();
        PayServiceActivity pay = openServices(uid);
        pay.serviceLv.expandGroup(0);
        pay.openBtn.performClick();
        Dialog dialog = payDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.cloud_pay_alipay_rl).getVisibility());
        dialog.findViewById(R.id.cloud_pay_btn).performClick();
        Intent browser = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().contains("/2dbMag/pay/paypal?token="));

        View title = pay.serviceLv.getExpandableListAdapter().getGroupView(0, true, null, pay.serviceLv);
        title.findViewById(R.id.free_tv).performClick();
        TestSupport.await("the free trial", pay::isFinishing);
        assertEquals(pay.getString(R.string.my_cloud_free_success), ShadowToast.getTextOfLatestToast());
        DeviceListJsonBean bean = new DeviceListJsonBean();
        bean.setToken(MyJobs.token());
        TestSupport.Reply services = new TestSupport.Reply();
        ApiRequestManager.getInstance().requestDeviceService(pay, bean, services);
        assertEquals("1", services.await().getJSONObject("data").getJSONArray("list").getJSONObject(0)
                .getJSONObject("service").getJSONObject("ucloud").getString("status"));
    }

    /** J32: an order left unpaid is in the history, and paying it again ends unpaid too. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void historyRepaysUnpaidOrder() throws Exception {
        PayServiceActivity pay = openServices("PAYH" + System.nanoTime());
        pay.serviceLv.expandGroup(0);
        pay.openBtn.performClick();
        payDialog().dismiss();
        pay.rightTv.performClick();
        PayHistoryActivity history = TestSupport.next(pay, PayHistoryActivity.class);
        ListView list = history.historyLv;
        TestSupport.await("the history", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(history.getString(R.string.my_cloud_unpay), ((TextView) row.findViewById(R.id.service_state_tv)).getText().toString());
        list.performItemClick(row, 0, 0);
        payDialog().findViewById(R.id.cloud_pay_btn).performClick();
        TestSupport.await("the pay result", () -> shadowOf(history).peekNextStartedActivity() != null);
        TestSupport.next(history, PayFailedActivity.class);
    }
}
