// Stands in for JPTabBar's AnimationType (com.jpeng.jptabbar.animate.AnimationType, obfuscated in the app
// as com.jpeng.jptabbar.animation.b_2): the animation a checked tab plays.
package com.jpeng.jptabbar.animation;

public enum b_2 {
    /** FLIP */
    a,
    /** ROTATE */
    b,
    /** SCALE */
    c,
    /** JUMP */
    d,
    /** SCALE2 */
    e
}
