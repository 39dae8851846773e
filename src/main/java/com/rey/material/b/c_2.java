/*
 * Resolves a Typeface by family name. Names starting with "asset:" are loaded from assets and
 * cached per full name in a shared, synchronized map; any other name goes to Typeface.create with
 * the style.
 */
package com.rey.material.b;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public final class c_2 {

    private static final HashMap<String, Typeface> a = new HashMap<String, Typeface>();

    public static Typeface a(Context context, String family, int style) {
        if (family != null && family.startsWith("asset:")) {
            synchronized (a) {
                try {
                    if (!(a.containsKey(family))) {
                        // Drops the six-character prefix, so "asset:fonts/a.ttf" loads
                        // "fonts/a.ttf". The style plays no part here, and a failed load returns
                        // the default typeface without caching it, so the next call retries.
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), family.substring(6));
                        a.put(family, typeface);
                        return typeface;
                    }
                    return a.get(family);
                } catch (Exception e) {
                    return Typeface.DEFAULT;
                }
            }
        }
        return Typeface.create(family, style);
    }
}
