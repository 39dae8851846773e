// Stand-in for the UBIA P2P SDK's com.ubia.IOTC.Monitor: the plain SurfaceView the app hands to
// its mp4 player. reCreate() counts how often the surface was rebuilt.
package com.ubia.IOTC;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class Monitor extends SurfaceView {
    public int recreateCount;

    public Monitor(Context context) {
        super(context);
    }

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reCreate() {
        recreateCount++;
    }
}
