// Stands in for JPTabBar's AnimationType (com.jpeng.jptabbar.animate.AnimationType): the animation a
// checked tab plays.
package com.jpeng.jptabbar.animate;

public enum AnimationType {
    FLIP,
    ROTATE,
    SCALE,
    JUMP,
    SCALE2
}
