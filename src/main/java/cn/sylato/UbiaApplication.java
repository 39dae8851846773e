/*
 * Everything shared lives in statics: onCreate fills instance and context first, and
 * getDeviceToken and the FCM callback read context afterwards, so they work only once the
 * application has been created. Push registration picks one channel per phone maker.
 * getDeviceToken reads the stored token with a matching maker check. pushChannelReg records a
 * state per channel under a key built from the channel number.
 */
package cn.sylato;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.sylato.bean.FileInfo;
import cn.sylato.manager.CameraManagerment;
import cn.sylato.push.oppo.OPushAdapter;
import cn.sylato.ubox.wxapi.WxModule;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.StringUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.heytap.msp.push.HeytapPushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The application. At launch it starts the P2P layer, registers with WeChat, sets up the image
 * loader and registers for push with the phone maker's service. It also holds the flags and
 * lists that the screens share.
 */
public class UbiaApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static UbiaApplication instance;
    /**
     * Application context set in onCreate; getDeviceToken and FcmTokenCallback read it.
     */
    public static Context context;

    /** Build switches. */
    public static boolean isMTool = Boolean.parseBoolean(ResourceBundle.getBundle("cn.sylato.build").getString("mtool"));
    public static boolean isSupportPad = false;
    public static boolean isUseTestServer = false;
    public static boolean isSupportHiLinkConfig = false;
    public static boolean isSupportSonicConfig = true;
    /** True sends requests over https, false over http. */
    public static boolean isHttps = true;

    /** Running state shared by the screens. */
    public static boolean isHiCamPlayer = false;
    public static boolean isSetupDevice = false;
    public static boolean isBackgroundRun = false;
    public static boolean isGetCloudList = false;
    public static boolean isGetDeviceList = false;
    /**
     * Set only by the OPPO branch of initPush, right after register is called.
     */
    public static boolean isInitOPPOPush = false;
    public static boolean fromReceiver = false;
    public static boolean ISCLIENTB = false;
    /** Uid of the camera whose live view is open; empty when none is. */
    public static String currentDeviceLive = "";
    public static String myCountryCode = "";
    /** The notice type used when none is stored: 2 is a plain notification, 1 the call screen. */
    public static int DefaultReceiverType = 2;
    public static List<FileInfo> CloudFileList = new ArrayList<FileInfo>();
    /** P2P random id per camera uid, so that a camera keeps its id while the app runs. */
    public static Map<String, Integer> randomIDMap = new HashMap<String, Integer>();

    public static UbiaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and context are assigned before the launch calls below, so those calls, and the
        // FCM callback later, find the statics filled.
        instance = this;
        context = getApplicationContext();
        // Country of the locale at launch, such as CN; it is read once here and not updated
        // afterwards.
        myCountryCode = getResources().getConfiguration().locale.getCountry();
        // Called only to create the manager at launch; the returned object is not kept here.
        CameraManagerment.getInstance();
        WxModule.getInstance().initWxAPI(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        initPush();
    }

    /**
     * Registers with the push service of the phone's maker: MiPush on Xiaomi, Heytap on OPPO, and
     * FCM on every other phone. The tokens arrive in the receivers of cn.sylato.push.
     */
    private void initPush() {
        // equalsIgnoreCase lets Xiaomi or XIAOMI match; exactly one channel is registered per
        // phone.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            MiPushClient.registerPush(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        } else if (isOppo()) {
            HeytapPushManager.init(this, false);
            HeytapPushManager.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new OPushAdapter(this, null));
            isInitOPPOPush = true;
        } else {
            // Asynchronous: the token or the failure reaches FcmTokenCallback later.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new FcmTokenCallback());
        }
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The push token of the channel this phone uses: the OPPO and Huawei token, the MiPush regid,
     * or the FCM token. Empty while none has arrived yet.
     */
    public static String getDeviceToken() {
        String token;
        // Huawei phones read the same stored token as OPPO phones; any maker not listed falls
        // through to the FCM token.
        if (isOppo() || "huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            token = SharedPreferencesMaganger.getHwDeviceToken(context);
        } else if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            token = SharedPreferencesMaganger.getPushRegid(context, "PUSH_REGID_XIAOMI");
        } else {
            token = SharedPreferencesMaganger.getDeviceToken(context);
        }
        // Whatever StringUtils.isEmpty rejects comes back as an empty string, so callers get one
        // value for no token.
        return StringUtils.isEmpty(token) ? "" : token;
    }

    /**
     * Records the registration state of a push channel (1 Google, 4 Xiaomi, 5 Huawei, 6 OPPO);
     * state 2 is a failed registration.
     */
    public static void pushChannelReg(int state, int channel) {
        Log.d("dev..push", "pushChannelReg state=" + state + ",channel=" + channel);
        // The key is built from the channel: state 2 for channel 1 goes under PUSH_CHANNEL_1, and
        // a later call for that channel overwrites it.
        PreferenceUtil.getInstance().putInt("PUSH_CHANNEL_" + channel, state);
    }
}
