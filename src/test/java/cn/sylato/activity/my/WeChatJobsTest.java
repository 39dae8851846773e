/*
 * Plays WeChat's side of a payment and a login. Each response is written into a Bundle and sent
 * through the SDK's own channel to the app's entry activity. That activity is then built from the
 * intent the channel started, so it handles the answer as it would on a phone. The payment case
 * watches PayCallbackRelay for what the pay screen reports. The login case first taps the WeChat
 * row so that the entry screen has a request to answer.
 */
package cn.sylato.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sylato.activity.MainActivity;
import cn.sylato.ubox.wxapi.WXEntryActivity;
import cn.sylato.ubox.wxapi.WXPayEntryActivity;
import cn.sylato.ucon.R;

import com.cysatec.callback.PayCallback;
import com.cysatec.callback.PayCallbackRelay;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat answers the app's pay and login requests through the SDK's entry screens. */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {

    /** WeChat sends its answer to the app's entry screen as the SDK's channel does. */
    static <T extends Activity> T fromWeChat(Class<T> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields, errCode included, as extras that the entry
        // activity reads back from its intent.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The target is an explicit component in this app's own package, so the started intent
        // names the entry class directly.
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // send returns false when it can't start the target, so the test stops here and not on a
        // null intent one line later.
        assertTrue(MMessageActV2.send(app, args));
        // The SDK starts the activity through the application context, so Robolectric records the
        // intent on the application rather than on any activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // the mark WeChat's own sender adds
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup runs create, start and resume, so the entry activity has already handled the
        // response when it is returned.
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Test
    public void payAndLoginAnswersAreHandled() throws Exception {
        // Every callback is kept in call order; payCompleteCallback adds 100 so that both kinds
        // fit in one list of ints.
        List<Integer> results = new ArrayList<Integer>();
        PayCallbackRelay.setListener(new PayCallback() {
            @Override
            public void payResultCallback(int result) {
                results.add(result);
            }

            @Override
            public void payCompleteCallback() {
                results.add(100);
            }
        });
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled payment must switch the pay screen to its failure layout and hide the
        // success one.
        WXPayEntryActivity pay = fromWeChat(WXPayEntryActivity.class, cancelled);
        assertEquals(View.VISIBLE, pay.failLL.getVisibility());
        assertEquals(View.GONE, pay.successLL.getVisibility());
        pay.backBtn.performClick();
        assertTrue(pay.isFinishing());
        // The listener first got -1 for the cancelled payment and then the completion call, once
        // the back button had finished the screen.
        assertEquals(List.of(-1, 100), results);

        // the "me" tab's WeChat row asks WeChat for a login; WeChat answers with a code
        MainActivity main = MyJobs.mainWithCameras(MyJobs.newAccount("wx"));
        main.myFragment.getView().findViewById(R.id.wx_ll).performClick();
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "code-from-wechat";
        // With a request pending and ERR_OK, the entry screen takes the code and closes itself.
        WXEntryActivity entry = fromWeChat(WXEntryActivity.class, login);
        assertTrue(entry.isFinishing());
    }
}
