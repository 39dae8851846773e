// Stands in for PhotoView as bundled in the zftlive library (com.zftlive.android.library.imageloader.photoview):
// the app uses it as the ImageView that shows a photo or a video's thumbnail.
package com.zftlive.android.library.imageloader.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * This is a plain ImageView without PhotoView's pinch zoom and pan.
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
