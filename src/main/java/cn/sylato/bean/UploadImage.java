/*
 * Two-field bean with plain accessors. Both fields start null, and the bitmap is held by
 * reference.
 */
package cn.sylato.bean;

import android.graphics.Bitmap;

/**
 * A picture attached to a support ticket: the bitmap shown in the grid and the URL it got when
 * uploaded.
 */
public class UploadImage {
    private Bitmap bitmap;
    private String url;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
