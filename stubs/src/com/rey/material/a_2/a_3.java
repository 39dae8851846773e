// Stands in for rey5137 material's R.attr (com.rey.material.R.attr, obfuscated as com.rey.material.a_2.a_3)
// as read by the app-bundled copies of its ThemeUtil and TypefaceUtil (com.rey.material.b.b_2, c_2): the
// theme attributes, here the served library's own.
package com.rey.material.a_2;

public final class a_3 {
    /** colorAccent */
    public static final int a = com.rey.material.R.attr.colorAccent;
    /** colorControlActivated */
    public static final int b = com.rey.material.R.attr.colorControlActivated;
    /** colorControlHighlight */
    public static final int c = com.rey.material.R.attr.colorControlHighlight;
    /** colorControlNormal */
    public static final int d = com.rey.material.R.attr.colorControlNormal;
    /** colorPrimary */
    public static final int e = com.rey.material.R.attr.colorPrimary;
}
