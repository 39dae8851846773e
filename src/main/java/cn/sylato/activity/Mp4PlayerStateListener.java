/*
 * Listens to a HiCamPlayer. onError releases the player, turns off the global isHiCamPlayer flag
 * and clears the activity's player. After that, Mp4SeekBarListener takes the system MediaPlayer
 * path, and playback restarts from 0 when nothing is playing. onFinish queues message 33, drops
 * pending 31 messages and clears isPlaying. onStateChange has no visible effect.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.UbiaApplication;

import com.hisilicon.camplayer.HiCamPlayer;

final class Mp4PlayerStateListener implements HiCamPlayer.HiCamPlayerStateListener {
    final Mp4PlayActivity mp4PlayActivity;

    Mp4PlayerStateListener(Mp4PlayActivity mp4PlayActivity) {
        this.mp4PlayActivity = mp4PlayActivity;
    }

    @Override
    public final void onASRChange(HiCamPlayer hiCamPlayer) {
    }

    @Override
    public final void onBufferingUpdate(HiCamPlayer hiCamPlayer, int i) {
    }

    @Override
    public final void onError(HiCamPlayer hiCamPlayer, String str, int i) {
        // The player passed in is released before the activity's reference is cleared, so nothing
        // keeps using it.
        hiCamPlayer.release();
        // Fall back to the system media player.
        UbiaApplication.isHiCamPlayer = false;
        this.mp4PlayActivity.player = null;
        // Only when isPlaying is false does system playback start at position 0. If it is still
        // true, nothing restarts here.
        if (!this.mp4PlayActivity.isPlaying) {
            this.mp4PlayActivity.playSystemMp4(0);
        }
        Log.e("dev..mp4", "onError=" + String.valueOf(str));
    }

    @Override
    public final void onFinish(HiCamPlayer hiCamPlayer) {
        // The handler steps match Mp4CompletionListener2, but the seek bar and time label are not
        // reset on this path.
        this.mp4PlayActivity.mPlayerHandler.sendEmptyMessage(33);
        this.mp4PlayActivity.mPlayerHandler.removeMessages(31);
        this.mp4PlayActivity.isPlaying = false;
        Log.e("dev..mp4", "onFinish");
    }

    @Override
    public final void onStateChange(HiCamPlayer hiCamPlayer, HiCamPlayer.HiCamPlayerState hiCamPlayerState) {
        if (hiCamPlayerState != HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PAUSE) {
            HiCamPlayer.HiCamPlayerState playState = HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PLAY;
        }
    }
}
