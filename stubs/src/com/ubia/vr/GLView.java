// Stand-in for the UBIA SDK's video renderer (com.ubia.vr.GLView). It draws nothing: it counts the
// frames it is given (frameCount) and a snapshot is a blank bitmap of the last frame's size.
package com.ubia.vr;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import cn.sylato.bean.DeviceInfo;

public class GLView extends GLSurfaceView {
    public volatile int frameCount;
    public DeviceInfo device;
    public int cameraPutModel;
    public int hardwarePkg;
    public boolean horizontal;
    public int zoomLevel;
    private int frameWidth;
    private int frameHeight;

    public GLView(Context context) {
        super(context);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachDevice(DeviceInfo device) {
        this.device = device;
    }

    public void deAttachDevice() {
        this.device = null;
    }

    public void setCameraPutModel(int model) {
        this.cameraPutModel = model;
    }

    public void setCameraHardware_pkg(int hardwarePkg) {
        this.hardwarePkg = hardwarePkg;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void zoom(int step) {
        zoomLevel += step;
    }

    public void stopZoom() {
        zoomLevel = 0;
    }

    /** Called by SurfaceDecoder for each decoded frame. */
    void showFrame(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        frameCount++;
    }

    /** A blank bitmap of the last frame's size; null before any frame of known size. */
    public Bitmap getBitmap() {
        if (frameCount == 0 || frameWidth <= 0 || frameHeight <= 0) {
            return null;
        }
        return Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
    }
}
