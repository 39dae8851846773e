/*
 * Receives brightness, volume and stop notifications from touch drags on the live view. Brightness
 * and volume exclude each other: whichever starts first sets its flag and blocks the other until
 * OnStop clears both flags. OnStop also toggles the landscape PTZ panel when neither the
 * brightness nor the volume bar is showing.
 */
package cn.sylato.activity;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import cn.sylato.interfaceManager.LiveViewTouchMoveCallBackInterface;

final class TouchMoveCallback implements LiveViewTouchMoveCallBackInterface {
    TouchMoveCallback(LiveViewTemp liveViewTemp) {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final void OnSetBrightness(float offset) {
        // Ignored while a volume drag holds isSettingVol.
        if (!liveViewTemp.isSettingVol) {
            liveViewTemp.isSettingBri = true;
            liveViewTemp.setBrightness(offset, false);
        }
    }

    @Override
    public final void OnSetVolume(int offset) {
        // Ignored while a brightness drag holds isSettingBri.
        if (!liveViewTemp.isSettingBri) {
            liveViewTemp.isSettingVol = true;
            liveViewTemp.setVolume(offset, false);
        }
    }

    @Override
    public final void OnStop() {
        Log.d("touchesMoved", "停止");
        liveViewTemp.isSettingBri = false;
        liveViewTemp.isSettingVol = false;
        // 未触发进度条时，可以触发《播放页面隐藏云台控制，横屏才出现》
        if (liveViewTemp.briSeekBarLl.getVisibility() == View.GONE
                && liveViewTemp.volSeekBarLl.getVisibility() == View.GONE
                && liveViewTemp.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && liveViewTemp.device.deviceInfo.ptz == 1
                && !liveViewTemp.isPlayEvent
                && !liveViewTemp.isPlayMp4
                ) {
            if (liveViewTemp.landPtzLl.getVisibility() == View.VISIBLE) {
                liveViewTemp.landPtzLl.setVisibility(View.GONE);
            } else {
                liveViewTemp.landPtzLl.setVisibility(View.VISIBLE);
            }
        }
    }

    final LiveViewTemp liveViewTemp;
}
