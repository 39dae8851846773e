/*
 * Theme and dimension helpers: converts dp to rounded pixels, reads color attributes from the
 * context's theme, and reports an attribute's type in a TypedArray. Each color getter picks the
 * platform attribute on API 21 and later and the library's own attribute before that. It then
 * resolves the attribute through the shared private lookup, which falls back to a default chosen
 * by the caller.
 */
package com.rey.material.b;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;

import com.rey.material.R;

public final class b_2 {

    /**
     * Adds 0.5 before the int cast so positive results round to the nearest pixel: 10 dp at
     * density 1.5 gives 15.0 + 0.5, cast to 15; at density 1.33 it gives 13.3 + 0.5, cast to 13.
     */
    public static int a(Context context, int dp) {
        return (int) ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5F));
    }

    /**
     * Scratch value reused by every theme lookup, created on first use and overwritten by each
     * call.
     */
    private static TypedValue a;

    private static int a(Context context, int attr, int defValue) {
        if (a == null)
            a = new TypedValue();
        try {
            Resources.Theme theme = context.getTheme();
            // With references resolved, an integer or color value lands directly in data. A string
            // result, such as a color resource reference, is loaded through its resource id
            // instead. An unresolved attribute or any exception falls through to defValue.
            if (theme != null && theme.resolveAttribute(attr, a, true)) {
                if (a.type >= TypedValue.TYPE_FIRST_INT && a.type <= TypedValue.TYPE_LAST_INT)
                    return a.data;
                else if (a.type == TypedValue.TYPE_STRING)
                    return context.getResources().getColor(a.resourceId);
            }
        } catch (Exception e) {
            // Do nothing
        }

        return defValue;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int a(Context context) {
        // API 21 and later read the platform attribute. Older releases read R.attr.colorPrimary, with
        // the same black fallback.
        return Build.VERSION.SDK_INT >= 21 ?
                a(context, android.R.attr.colorPrimary, Color.BLACK) :
                a(context, R.attr.colorPrimary, Color.BLACK);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int b(Context context, int defValue) {
        return Build.VERSION.SDK_INT >= 21 ?
                a(context, android.R.attr.colorAccent, defValue) :
                a(context, R.attr.colorAccent, defValue);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int b(Context context) {
        return Build.VERSION.SDK_INT >= 21 ?
                a(context, android.R.attr.colorControlNormal, Color.BLACK) :
                a(context, R.attr.colorControlNormal, Color.BLACK);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int c(Context context) {
        return Build.VERSION.SDK_INT >= 21 ?
                a(context, android.R.attr.colorControlActivated, Color.BLACK) :
                a(context, R.attr.colorControlActivated, Color.BLACK);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int d(Context context) {
        // Falls back to 0 rather than black when the highlight attribute is missing.
        return Build.VERSION.SDK_INT >= 21 ?
                a(context, android.R.attr.colorControlHighlight, 0) :
                a(context, R.attr.colorControlHighlight, 0);
    }

    /**
     * TypedArray.getType exists only from API 21, so older releases read the type from peekValue
     * and report a missing value as TYPE_NULL.
     */
    public static int a(TypedArray array, int index) {
        if (Build.VERSION.SDK_INT >= 21)
            return array.getType(index);

        TypedValue v = array.peekValue(index);
        return v == null ? TypedValue.TYPE_NULL : v.type;
    }
}
