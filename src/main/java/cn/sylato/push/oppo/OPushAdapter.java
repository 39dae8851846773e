/*
 * Receives the Heytap push SDK's result callbacks. A successful registration ID is compared with
 * the token saved in shared preferences and is always stored, and the upload flag is raised only
 * when the ID changed. A failed registration calls the SDK again and reports to
 * UbiaApplication.pushChannelReg. The other callbacks only write their codes to the debug log
 * through showResult.
 */
package cn.sylato.push.oppo;

import android.content.Context;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.StringUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class OPushAdapter implements ICallBackResultService {
    Context context;
    String TAG="OPush";
    RegisterCB registerCB;
    public OPushAdapter(Context context, RegisterCB registerCB){
        this.context=context;
        this.registerCB=registerCB;
    }
    public OPushAdapter(){

    }

    @Override
    public void onRegister(int responseCode, String registerId) {
        if(responseCode==0){
            // A null or empty ID on a zero code is ignored, so the stored token and the update
            // flag stay as they were.
            if(!StringUtils.isEmpty(registerId)) {
                // Comparing before saving means an ID equal to the stored one is written again
                // without raising the update flag.
                if (registerId.equals(SharedPreferencesMaganger.getHwDeviceToken(UbiaApplication.context)) == false) {
                    SharedPreferencesMaganger.setUpdatePushToken(UbiaApplication.context, true);
                    showResult("dev..Init OPush", "registerId:" + registerId);
                }
                SharedPreferencesMaganger.setHwDeviceToken(UbiaApplication.context, registerId);
            }
        }else{
            // On any nonzero code, registerId is used only as the message text in the log line.
            HeytapPushManager.getRegister();
            UbiaApplication.pushChannelReg(2, 6);
            showResult("注册失败", "code=" + responseCode + ",msg=" + registerId);
        }
    }

    @Override
    public void onUnRegister(int responseCode) {
        if (responseCode == 0) {
            showResult("注销成功", "code=" + responseCode);
        } else {
            showResult("注销失败", "code=" + responseCode);
        }
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        // Only code 0 together with status 0 counts as normal, so a pair such as code 0 and status
        // 1 is logged as an error.
        if (responseCode == 0 && status == 0) {
            showResult("Push状态正常", "code=" + responseCode + ",status=" + status);
        } else {
            showResult("Push状态错误", "code=" + responseCode + ",status=" + status);
        }
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        if (responseCode == 0 && status == 0) {
            showResult("通知状态正常", "code=" + responseCode + ",status=" + status);
        } else {
            showResult("通知状态错误", "code=" + responseCode + ",status=" + status);
        }
    }

    @Override
    public void onSetPushTime(int responseCode, String result) {
        showResult("SetPushTime", "code=" + responseCode + ",result:" + result);
    }

    private void showResult(String title, String text){
        Log.d(TAG, title + ":" + text);
    }
    public interface RegisterCB {
        void onSuccess(String registrationId);
    }
}
