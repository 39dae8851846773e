/*
 * Runs as a foreground service with a silent, contentless notification on API 26 and above,
 * posting it from both onCreate and onStartCommand. A static flag, set in onCreate and cleared by
 * stopFrontService, makes the static start and stop helpers return early when it shows the service
 * already started or already stopped.
 */
package com.weltadex;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * 前台服務
 */
public class FrontService extends Service {
 
    /**
     * Being static, the flag lives for the whole process rather than one service instance, and
     * onDestroy does not clear it.
     */
    private static boolean isStart=false;
    private PowerManager.WakeLock wakeLock = null;
    public String className = "ForegroundService";
    Intent gIntent;
 
    @SuppressLint({"CommitPrefEdits", "ApplySharedPref", "DefaultLocale"})
    @Override

    public void onCreate() {
        super.onCreate();
 
        Log.v(className, "onCreate");
        //設置開啟前景服務標志
        isStart=true;
        //顯示通知
        showNotification();
    }
 
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       
        showNotification();
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
 
 
    }

    private void showNotification(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "FrontService";
            String FrontService = "FrontService";
            //设置渠道ID
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, FrontService, NotificationManager.IMPORTANCE_DEFAULT);
            //设置无声音
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A channel's sound cannot be changed after it is created, so it is cleared here
            // before createNotificationChannel.
            notificationChannel.setSound(null, null);
            //创建渠道
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new NotificationCompat.Builder(FrontService.this, NOTIFICATION_CHANNEL_ID).build();
            // The ID must be nonzero for startForeground; the built notification has no title,
            // text or icon set.
            startForeground(1, notification);
        }
    }
 
    private static PackageInfo getPackageInfo(Context context) {
        // Stays null and is returned as null when the package lookup throws.
        PackageInfo pi = null;
 
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
 
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        return pi;
    }
 
 
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
 
    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);//移除通知
        }
        super.onDestroy();
 
    }
 
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off; ON_AFTER_RELEASE
            // keeps the screen lit briefly after release.
            wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE,
                    getClass().getCanonicalName());
            if (null != wakeLock) {
                Log.i("PM", "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }
 
    private void releaseWakeLock() {
        // Releasing a lock that is not held would throw, so isHeld is checked first.
        if (null != wakeLock && wakeLock.isHeld()) {
            Log.i("PM", "call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }
    public static void startFrontService(Context context){
        if(isStart){
            //已经开启服务了
            return;
        }
        Intent assist = new Intent(context, FrontService.class);
        assist.setAction(FrontService.class.getName());
        assist.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android26以上的后台服务使用方式
            try {
                // startService is tried first with failures only logged, then
                // startForegroundService runs regardless, which obliges the service to call
                // startForeground promptly, as showNotification does.
                context.startService(assist);
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.startForegroundService(assist);
        }else{
            try {
                context.startService(assist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
 
    public static void stopFrontService(Context context){
        if(!isStart){
            return;
        }
        Intent assist = new Intent(context, FrontService.class);
        context.stopService(assist);
        // Clearing the flag lets a later startFrontService start the service again.
        isStart=false;
    }
 
}
