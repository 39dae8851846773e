/*
 * Turns push messages from several push platforms into acknowledgement records, system
 * notifications, full-screen call screens or AI-result callbacks. onReceivePassThroughMessage is
 * the entry point: it maps text event names to numeric codes and stores an acknowledgement row
 * through pushAct. It then drops repeats using the remembered last-seen fields and hands over to
 * startPush. startPush filters device events and picks between callphoneInfoCallBack and
 * showNotification. The isPortal field is set by the entry point before startPush runs, and both
 * startPush and showNotification read it, so it must never be changed between those calls.
 */
package cn.sylato.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.LiveViewTemp;
import cn.sylato.activity.MainActivity;
import cn.sylato.bean.json.OamPushAckBean;
import cn.sylato.manager.NotificationTagManager;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.DateUtil;
import cn.sylato.util.PermissionUtil;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;

import com.cysatec.CameraConnection;
import com.cysatec.callback.AiCallbackRelay;
import com.cysatec.callback.ShareCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.database.PushInfoStore;
import com.ubia.IOTC.EventNotify;

import java.util.TimeZone;
import java.util.Timer;

public class MessageDealReceiver extends BroadcastReceiver {
    /**
     * Log tag used only by showNotification; other log lines use literal tags.
     */
    String TAG = "MessageDealReceiver";
    /**
     * Lazily created by getInstance. pushDB is created at the same time, so instances made any
     * other way leave pushDB null.
     */
    private static MessageDealReceiver messageDealReceiver = null;
    private static PushInfoStore pushDB = null;
    /**
     * True for partner or service events (the codes tested in onReceivePassThroughMessage), false
     * for device events; it selects the filtering in startPush and the target screen in
     * showNotification.
     */
    private boolean isPortal = false;
    /**
     * Event codes are compared as decimal strings, e.g. MSG_SHARE is matched against "201".
     */
    public static final int MSG_PUSH = 0;

    public static final int MSG_PIR = 1;
    public static final int MSG_PLUG = 2;
    public static final int MSG_FRIEND = 101;
    public static final int MSG_CANCAL_SHARE = 202;//取消共享

    public static final int MSG_SHARE = 201;

    public static final int MSG_SERVICE = 301;

    public static final int MSG_ONLINE = 203;
    public static final int MSG_OFFLINE = 204;

    public static final int MSG_NEWFW = 501;//新固件
    public static final int MSG_NEWAPP = 502;//新版本

    public static final int MSG_AIRESULT = 401; //AI结果

    /**
     * Not synchronized; the first call also opens the PushInfoStore on the application context,
     * which pushAct needs.
     */
    public static MessageDealReceiver getInstance() {
        if (messageDealReceiver == null) {
            messageDealReceiver = new MessageDealReceiver();
            pushDB = new PushInfoStore(UbiaApplication.context);
        }

        return messageDealReceiver;
    }

    /**
     * channel from startPush arrives here as msgId and is stored as the zone id.
     * Message.getInstance() is a shared object, so each call overwrites the fields of the previous
     * one.
     */
    public void callphoneInfoCallBack(Context context, String uid, String event, String state, String deviceName, String value, String msgId,String  resultMsg) {
        UbiaApplication.fromReceiver = true;
        Log.d("guo..push", "callphoneInfoCallBack ,uid =" + uid);
        // Overwrites the shared Message. A screen still showing the previous call sees the new
        // values.
        Message message = Message.getInstance();
        message.setUid(uid);
        message.setEvent(event);
        message.setState(state);
        message.setZoneid(msgId);
        message.setValue(value);
        message.setAiResult(resultMsg);
        message.setDeviceName(deviceName);
        Log.d("guo..push"," Message.getInstance() :"+message);

        PhoneCallActivity phoneCallActivity = UbiaUtil.phoneMessageActivity;
        // An empty AI result on any event other than 401 opens a call screen. Any AI result, or
        // event 401, is relayed to AiCallbackRelay instead.
        if (resultMsg.equals("") && !event.equals(MSG_AIRESULT + "")) {
            // Only one call screen is kept: a running one is flagged as stopped and finished
            // before the new one starts.
            if (phoneCallActivity != null && !phoneCallActivity.isFinishing()) {

                phoneCallActivity.isruning = false;
                phoneCallActivity.finish();
            }
            Intent intent1 = new Intent(context, PhoneCallActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("message", message);
            intent1.putExtras(bundle);
            // NEW_TASK is required because startPush passes the application context, which is not
            // an Activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        } else {
            AiCallbackRelay.getInstance().AiResultCallback(event,resultMsg,uid);
        }

    }

    /**
     * Duplicate-filter state for device events with an empty msgId. lastTime is reloaded per uid
     * from SharedPreferences, while the other three live only in memory.
     */
    long lastTime = 0;
    String lastEvent = "";
    String lastUid = "";
    String lastAiResult = "";

    /**
     * Duplicate-filter state for partner events, also shared by device events that carry a msgId.
     */
    long lastPortalTime = 0;
    String lastPortalEvent = "";
    String lastPortalUid = "";
    String lastPortalAiResult = "";

    /**
     * eventTime is epoch seconds as a decimal string; it is parsed with Integer.valueOf for
     * pushAct and Long.valueOf for the duplicate checks.
     */
    public void onReceivePassThroughMessage(Context context, String uid, String event,String name, String eventTime, String state, String value, String channel, String picPath, String msgId, String uuid, String trg, String onlyEvt) {
        Log.d("guo..push", "本地时间:"+ DateUtil.formatToNormalStyle(System.currentTimeMillis())+";  消息时间:"+DateUtil.formatToNormalStyle(Long.valueOf(eventTime) * 1000)+";  平台:"+trg+";  app:"+context.getString(R.string.app_name)+";  UID:"+uid+";  事件:"+event + ";  State:" + state + ";  设备名称:" + name+";  msg:"+onlyEvt + ";  uuid:" + uuid + ";  上次消息时间:" + DateUtil.formatToNormalStyle(lastTime*1000));

        if (event != null) {
            if (event.equals("push"))
                event = String.valueOf(MSG_PUSH);
            if (event.equals("pir"))
                event = String.valueOf(MSG_PIR);
            if (event.equals("plug"))
                event = String.valueOf(MSG_PLUG);
            // An empty event becomes "1", the same code as "pir".
            String flag = String.valueOf(StringUtils.isEmpty(event) ? 1 : event);

            // The acknowledgement row is written before any filtering, so duplicates and
            // suppressed messages are still recorded.
            pushAct(context, uid, Integer.valueOf(eventTime), flag, uuid, trg);
            // When the default time zone's short name contains "+08:00" and
            // UbiaApplication.isOppo() is true, processing ends after the acknowledgement and
            // nothing is shown.
            if (TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).contains("+08:00") && UbiaApplication.isOppo()) {
                return;
            }
            msgId = msgId == null ? "" : msgId;

            // Only the exact value "nknown " is rewritten, to "unknown ".
            if(msgId.equals("nknown ")){
                msgId = "unknown ";
            }

            //事件
            if (flag.equals(MSG_FRIEND + "") || flag.equals(MSG_CANCAL_SHARE + "") || flag.equals(MSG_SHARE + "") || flag.equals(MSG_SERVICE + "") || flag.equals(MSG_OFFLINE + "") || flag.equals(MSG_ONLINE + "") || flag.equals(MSG_NEWFW + "") || flag.equals(MSG_NEWAPP + "")) {//合作方的推送
                isPortal = true;
                // Dropped only if all three match: same event and uid and a time not newer than
                // the last one. Example: last 500, event 201, uid A; a new 201 for A at 500 is
                // dropped, at 501 it is shown.
                if (lastPortalTime >= Long.valueOf(eventTime) && lastPortalEvent.equals(flag) && lastPortalUid.equals(uid)) {
                    return;
                }
                lastPortalTime = Long.valueOf(eventTime);
                lastPortalEvent = flag;
                lastPortalUid = uid;
                startPush(context, uid, flag, name, eventTime, state, value, channel, picPath, msgId, onlyEvt);
            } else {//自己的推送
                // Device events without a msgId use the per-uid persisted timestamp. Those with a
                // msgId share lastPortalTime with partner events and ignore the event code.
                if(msgId.equals("")){
                    lastTime = SharedPreferencesMaganger.getPushTimestamp(context, uid);
                    // lastAiResult is always "" in this branch, so the last comparison only fails
                    // if an earlier empty-msgId message left it different.
                    if (lastTime >= Long.valueOf(eventTime) && lastEvent.equals(flag) && lastUid.equals(uid) && lastAiResult.equals(msgId)) {
                        return;
                    }
                    // Saved before startPush runs, so a message later rejected by startPush's
                    // filters still advances the timestamp.
                    SharedPreferencesMaganger.setPushTimeStamp(context, uid, Long.valueOf(eventTime));  //记录消息时间
                    lastEvent = flag;  //记录消息类型
                    lastUid = uid;     //记录UID
                    lastAiResult = msgId;//记录AI结果
                }else{
                    if (lastPortalTime >= Long.valueOf(eventTime) && lastPortalUid.equals(uid) && lastPortalAiResult.equals(msgId)) {
                        return;
                    }
                    lastPortalTime = Long.valueOf(eventTime);  //记录消息时间
                    lastPortalUid= uid;     //记录UID
                    lastPortalAiResult = msgId;
                }
                isPortal = false;
                startPush(context, uid, flag, name, eventTime, state, value, channel, picPath, msgId, onlyEvt);
            }
        }
    }

    /**
     * aiResult carries the msgId from the entry point, not a separate AI field.
     */
    private void startPush( Context context, String uid, String event,  String name, String eventTime,
                             String state,  String value, String channel, String path,
                             String aiResult, String onlyEvt) {
        try {
            // Cleared on every message before any filter runs.
            ActivityManager.isFinishMainActivity = false;
            // Device events pass only if all hold: push enabled for the uid (stored state not 0),
            // a current-live value that is non-null and not this uid, the device stored locally,
            // and the receive-message permission granted.
            if (!isPortal) {
                if (uid != null && SharedPreferencesMaganger.getPushState(context, uid) != 0) {
                    if (UbiaApplication.currentDeviceLive != null && !UbiaApplication.currentDeviceLive.equals(uid)) {//没连接上
                        DeviceDatabase db = new DeviceDatabase(context);

                        CameraConnection ubiaDevice = db.getDevice(uid);
                        // A uid missing from the local device list has its tag removed and is
                        // unsubscribed, so further pushes for it stop being requested.
                        if (ubiaDevice == null) {//不在设备列表里
                            Log.e("guo..startPush","没有找到设备，移除tag:"+uid);
                            NotificationTagManager.getInstance().removeTag(uid);
                            EventNotify.UBIE_UnSubscribe(uid);
                            return;
                        } else {
                            if(!PermissionUtil.isPermission(ubiaDevice.deviceInfo, PermissionUtil.permission_recvmsg)){//没有推送权限
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }


            Log.d("guo..push", "currentDeviceLive=" + UbiaApplication.currentDeviceLive + ",isSetupDevice=" + UbiaApplication.isSetupDevice + ",isPortal=" + isPortal);
            // Default 2 means an ordinary notification. The stored MESSAGETYPE_CHECK setting is
            // used only when no device is being viewed live, no device is being set up, the event
            // is a device event, and it is not battery or 4g.
            int noticeType = 2;
            if (UbiaApplication.currentDeviceLive.equals("") && (!UbiaApplication.isSetupDevice && !isPortal) && !event.equals("battery") && !event.equals("4g")) {
                noticeType = PreferenceUtil.getInstance().getInt("MESSAGETYPE_CHECK", UbiaApplication.DefaultReceiverType);
            }

            // Type 1 opens the call screen at once and adds a notification through
            // ShowNotificationTask after a 2000 ms delay.
            if (noticeType == 1) {//跳界面通知
                if (!TextUtils.isEmpty(uid)) {
                    callphoneInfoCallBack(UbiaApplication.getInstance().getApplicationContext(), uid, event, state, name, value, channel, aiResult);
                    new Timer().schedule(new ShowNotificationTask(this, aiResult, context, uid, event, name, state, path, onlyEvt), 2000);//延时2秒
                }
            } else {//默认通知
                // Arguments shift here: state goes into the value parameter and the picture path
                // into eventTime, so battery levels are read from state.
                this.showNotification(context, uid, event, aiResult, name, state, path, onlyEvt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pNum is epoch seconds cast to int. It serves as both the PendingIntent request code and the
     * notification id, so two messages in the same second share one notification slot.
     */
    final void showNotification(Context context, String uid, String event, String resultMsg, String name, String value, String eventTime, String onlyEvt) {
        long orgTime = System.currentTimeMillis() / 1000;
        int pNum = (int) orgTime;
        Intent intent = null;
        String msg = "";
        String title = "";
        Bundle bundle = null;
        // Called before any early return, so the screen is woken even for events that end up with
        // no notification.
        PhoneCallActivity.wakeUpAndUnlock();

        NotificationManager nmp = (NotificationManager) UbiaApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (!isPortal) {
            bundle = new Bundle();
            bundle.putString("dev_uid", uid);
            bundle.putBoolean("NotificationManager", true);
            intent = new Intent();
            intent.putExtras(bundle); // 这里可以传递过去值
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(context, LiveViewTemp.class);//打开指定的Class
            // For codes 0, 2 and 1 a non-empty resultMsg replaces the generic text. "unknown" is
            // shown as the stranger string inside the event format, and any other value is
            // inserted as is.
            if (event.equals(MSG_PUSH + "")) {
                title = name;
                msg = UbiaApplication.getInstance().getString(R.string.cloud_type_R);
                if (!resultMsg.equals("")) {
                    if (resultMsg.equals("unknown")) {
                        msg = String.format(context.getString(R.string.event_ring), context.getString(R.string.stranger));
                    } else {
                        msg = String.format(context.getString(R.string.event_ring), resultMsg);
                    }
                }

            } else if (event.equals(MSG_PLUG + "")) {
                title = name;
                msg = UbiaApplication.getInstance().getString(R.string.cloud_type_A);
                if (!resultMsg.equals("")) {
                    if (resultMsg.equals("unknown")) {
                        msg = String.format(context.getString(R.string.event_plug), context.getString(R.string.stranger));
                    } else {
                        msg = String.format(context.getString(R.string.event_plug), resultMsg);
                    }
                }

            } else if (event.equals(MSG_PIR + "")) {
                title = name;
                msg = UbiaApplication.getInstance().getString(R.string.cloud_type_P);
                if (!resultMsg.equals("")) {
                    if (resultMsg.equals("unknown")) {
                        msg = String.format(context.getString(R.string.event_visit), context.getString(R.string.stranger));
                    } else {
                        msg = String.format(context.getString(R.string.event_visit), resultMsg);
                    }
                }
            } else if (event.equals("battery")) {
                // Logs the received battery value.
                Log.d("guo..", "电量 ："+value);
                title = name;
                // Without onlyEvt, value must parse as an integer. 1–19 gives the level-1 text and
                // 20–27 the level-2 text. Any other number, e.g. "0" or "30", or a non-number ends
                // with no notification. Example: "25" falls in 20–27 and gives level 2.
                if (StringUtils.isEmpty(onlyEvt)) {
                    try {
                        int percentage = Integer.valueOf(value);
                        if (percentage > 0 && percentage < 20) {
                            msg = UbiaApplication.getInstance().getString(R.string.push_lowerpower_level_1);
                        } else if (percentage >= 20 && percentage < 28) {
                            msg = UbiaApplication.getInstance().getString(R.string.push_lowerpower_level_2);
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    msg = onlyEvt;
                }
            } else if (event.equals("lock")) {
                // Lock events set only a title, so the notification text is empty.
                title = UbiaApplication.getInstance().getString(R.string.push_lock);
            } else if (event.equals("4g")) {
                // A 4g event without onlyEvt still gets a notification, with empty title and text.
                // So does any event code not matched above.
                if (!StringUtils.isEmpty(onlyEvt)) {
                    title = name;
                    msg = onlyEvt;
                }
            }
        } else {
            // Partner notifications open MainActivity without the NEW_TASK and CLEAR_TOP flags
            // used for device events.
            bundle = new Bundle();
            bundle.putBoolean("NotificationManager", true);
            intent = new Intent();
            intent.putExtras(bundle); // 这里可以传递过去值
            intent.setClass(context, MainActivity.class);//打开指定的Class

            // For firmware notices, uid carries the model number and name the firmware version;
            // both are saved so a firmware dialog can be offered later.
            if (event.equals(MSG_NEWFW + "")) {
                title = context.getString(R.string.event_type_501);
                msg = name;
                intent.putExtra("modelnum", uid);   //显示的型号
                SharedPreferencesMaganger.setFwDialogFlag(context, name, 0);
                SharedPreferencesMaganger.setFwVer(context, uid, name);
            }

            if (event.equals(MSG_FRIEND + "")) {
                msg = context.getString(R.string.event_type_101);
                title = resultMsg;
                ShareCallbackRelay.getInstance().OnDeviceFriendCallback();
                SharedPreferencesMaganger.setBadge(context,new ActivityHelper(context).getConfig("USER_NAME"),true);
            }
            if (event.equals(MSG_CANCAL_SHARE + "")) {
                msg = String.format(context.getString(R.string.event_type_202),resultMsg);
                DeviceDatabase db = new DeviceDatabase(context);
                // A cancelled share removes the device from the local database as soon as the push
                // arrives, before the user opens the notification.
                db.deleteDevice(uid);
                SharedPreferencesMaganger.setBadge(context,new ActivityHelper(context).getConfig("USER_NAME"),false);
                title = name;
            }
            if (event.equals(MSG_SHARE + "")) {
                msg = String.format(context.getString(R.string.event_type_201), resultMsg);
                ShareCallbackRelay.getInstance().OnDeviceShareCallback(context);
                SharedPreferencesMaganger.setBadge(context,new ActivityHelper(context).getConfig("USER_NAME"),true);
                title = name;
            }

            // Online and offline events only update the stored device status and return without a
            // notification.
            if (event.equals(MSG_OFFLINE + "")) {
                DeviceDatabase db = new DeviceDatabase(context);
                db.updateStatus(uid, 0);
                Log.d("guo..push","设备下线:"+name);
                return;
            }

            if (event.equals(MSG_ONLINE + "")) {
                DeviceDatabase db = new DeviceDatabase(context);
                db.updateStatus(uid, 1);
                Log.d("guo..push", "设备上线:" + name);
                return;
            }

            if (event.equals(MSG_SERVICE + "")) {
                msg = String.format(context.getString(R.string.event_type_301), uid, resultMsg,onlyEvt); //消息描述
                title = String.format(context.getString(R.string.event_type_301_title));
            }

            if (event.equals(MSG_NEWAPP + "")) {
                title = name;
                msg = context.getString(R.string.event_type_502);
            }

        }

        PendingIntent pendingIntent = null;

        // FLAG_IMMUTABLE exists only from API 23. Android 12 requires a mutability flag when an
        // app targets it. With FLAG_UPDATE_CURRENT a message of the same second (same request
        // code) opens with its own extras, not with the earlier message's.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            pendingIntent = PendingIntent.getActivity(UbiaApplication.getInstance().getApplicationContext(), pNum, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(UbiaApplication.getInstance().getApplicationContext(), pNum, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // The user's mute and vibrate choices are stored per account name.
        boolean mute = SharedPreferencesMaganger.getDefaultAlarmRingMute(context,new ActivityHelper(context).getConfig("USER_NAME"));
        // Vibration is on when the stored vibrate flag is false.
        boolean vibrate = !SharedPreferencesMaganger.getDefaultAlarmVibrate(context,new ActivityHelper(context).getConfig("USER_NAME"));

        // From API 26, sound and vibration belong to the channel. Each channel's settings are set
        // once and later creates with the same id keep them, so each mute and vibrate combination
        // uses its own channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel=null;
            String channelId =null;
            if(mute){
                channelId = "MuteAlarm";
                channel  = new NotificationChannel(channelId, "MuteAlarm", NotificationManager.IMPORTANCE_DEFAULT);
                if (vibrate) {
                    channelId = "MuteVibrationAlarm";
                    channel  = new NotificationChannel(channelId, "MuteVibrationAlarm", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setVibrationPattern(new long[]{200, 200, 200, 200});
                }

                // Clearing the sound makes both Mute channels silent, with vibration only in
                // MuteVibrationAlarm.
                channel.setSound(null,null);

            }else{
                channelId = "DefaultAlarm";
                channel  = new NotificationChannel(channelId, "DefaultAlarm", NotificationManager.IMPORTANCE_DEFAULT);
                if (vibrate) {
                    channelId = "DefaultVibrationAlarm";
                    channel = new NotificationChannel(channelId, "DefaultVibrationAlarm", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setVibrationPattern(new long[]{200, 200, 200, 200});
                }
            }
            //创建通知渠道

            if (nmp != null) {
                nmp.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.mipmap.nty_alert)//设置状态栏的通知小图标
                    .setContentIntent(pendingIntent)//设置通知栏点击意图
                    .setTicker(title)
                    .setContentText(msg)
                    .setContentTitle(title)
                    .setAutoCancel(true);//通知被点击一次后自动删除
            // The same id, pNum, replaces an earlier notification posted in the same second.
            nmp.notify(pNum, builder.build());//开始通知
            Log.d(TAG,"Receive onReceive message...8.0 "+mute);
            return ;
        }

        // Before API 26 vibration is done directly, and a repeat index of -1 plays the pattern
        // once.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {200, 200, 200, 200};
            vibrator.vibrate(pattern, -1);
        }

        Notification.Builder builder = new Notification.Builder(UbiaApplication.getInstance().getApplicationContext())
                .setSmallIcon(R.mipmap.nty_alert)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setTicker(title)
                .setContentText(msg)
                .setContentTitle(title)
                .setAutoCancel(true);
        // Muted notifications get no default sound, lights or vibration. The manual vibration
        // above still runs when enabled.
        if (!mute) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        nmp.notify(pNum, builder.build());
        Log.d(TAG, "Receive onReceive message");
    }


    /**
     * Broadcasts delivered to this receiver are ignored; messages arrive only through direct calls
     * to onReceivePassThroughMessage.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * time is checked by the length of its decimal string: fewer than 8 characters, e.g. 1234567,
     * skips the record.
     */
    public  void pushAct(Context context,String uid,int time,String type,String uuid,String trg){
        if(String.valueOf(time).length() < 8){
            return;
        }
        int channel = 0;
        // Known platform names map to channel codes: Google 1, JPush 3, Xiaomi 4, Huawei 5. Any
        // other name keeps 0.
        switch (trg) {
            case "JPush": {
                channel = 3;
            }
            break;
            case "Xiaomi": {
                channel = 4;
            }
            break;
            case "Huawei": {
                channel = 5;
            }
            break;
            case "Google": {
                channel = 1;
            }
            break;
        }
        PushInfoStore db = pushDB;
        // The acknowledgement is stored only after getInstance has created pushDB; otherwise
        // nothing is recorded.
        if (db != null) {
            // ListBean is an inner class, so it needs an outer OamPushAckBean instance to be
            // created.
            OamPushAckBean.ListBean bean = new OamPushAckBean().new ListBean();
            bean.setDevice_uid(uid);
            bean.setEvent_time(time);
            bean.setType(type);
            bean.setChannel(channel);
            bean.setUuid(uuid);
            // Each record is tagged with the account name stored under USER_NAME.
            bean.setAccount(new ActivityHelper(context).getConfig("USER_NAME"));
            db.insert(bean);
        }
    }
    

}
