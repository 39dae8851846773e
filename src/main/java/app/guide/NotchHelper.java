/*
 * Decides how much top space to reserve for the status bar: its height when the screen is found to
 * have a notch, 0 otherwise. getStatusBarHeight first checks vendor-specific signals: a package
 * feature flag, a system property read by reflection, and two hidden platform classes reached by
 * reflection. Only when all of these say no does it check the window's display cutout on API 28
 * and above. The reflective helpers return false or 0 when their class or method is absent.
 */
package app.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NotchHelper {
    /**
     * get statusbar height
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        @SuppressWarnings("SpellCheckingInspection")
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Pixel size of the platform's status bar height dimension, which becomes the result only
        // when a notch is found.
        result = context.getResources().getDimensionPixelSize(resourceId);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        Log.d("notch..", manufacturer + " - " + model);

        boolean hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        // Any one vendor signal counts as a notch; the property check can only give 1 for the one
        // maker it reads.
        if(hasNotch || getSystemPropertyInt("ro.miui.notch", context) == 1 || hasHuaweiNotch(context) || hasFtFeatureNotch(context)) {
            hasNotch = true;
        } else {
            hasNotch = false;
            // The context must be an Activity here, because the decor view comes from its cast
            // window.
            View decorView = ((Activity) context).getWindow().getDecorView();
            // Root insets and display cutouts exist from API 28, and a non-null cutout counts as a
            // notch. Insets are null before the view is attached, so an early call reports no
            // notch.
            if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        hasNotch = true;
                    }
                }
            }
        }
        // With a notch the result is the status bar height, except for the named model, which gets
        // 0; without a notch the result is 0.
        if (hasNotch) {
            // this model gets no status bar height even with a notch
            if (Build.MODEL.equals("PBEM00")) {
                result = 0;
            } else {
                return result;
            }
        } else {
            return 0;
        }
        return result;
    }

    /**
     * Reads an integer system property through the hidden SystemProperties.getInt with a default
     * of 0. Other makers, and the reflection failures caught below, give 0.
     */
    private static int getSystemPropertyInt(String key, Context context) {
        int ret = 0;
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            try {
                ClassLoader cl = context.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");

                //参数类型
                @SuppressWarnings("unchecked")
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                @SuppressWarnings({"reflection", "ConstantConditions"})
                Method get = SystemProperties.getMethod("getInt", typeArgs);

                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = new String(key);
                valueArgs[1] = 0;
                //noinspection ConstantConditions
                ret = (int) get.invoke(SystemProperties, valueArgs);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 判断是否有刘海屏
     *
     * @param context 上下文
     * @return true=有刘海屏
     */
    private static boolean hasHuaweiNotch(Context context) {
        // Calls a static no-argument vendor method by reflection; any Throwable, including a
        // missing class, gives false.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            @SuppressWarnings({"rawtypes", "unchecked"})
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");

            //noinspection ConstantConditions
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Throwable e) {
            ret = false;
        }

        return ret;
    }

    /**
     * Calls the static vendor isFeatureSupport by reflection with the int flag 32; any Throwable
     * gives false.
     */
    private static boolean hasFtFeatureNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class ftFeatures = cl.loadClass("android.util.FtFeature");
            @SuppressWarnings({"rawtypes", "unchecked"})
            Method get = ftFeatures.getMethod("isFeatureSupport", int.class);

            //noinspection ConstantConditions
            ret = (boolean) get.invoke(ftFeatures, 32);
        } catch (Throwable e) {
            ret = false;
        }


        return ret;
    }
}
