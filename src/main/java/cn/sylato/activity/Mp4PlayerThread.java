/*
 * Background thread that starts MP4 playback in Mp4PlayActivity with HiCamPlayer at a given
 * position. It creates and binds the player if needed, loads mp4Path, starts with the user's mute
 * setting, and seeks. It then sizes the seek bar from the duration and kicks off seek-bar refresh
 * with code 31. If any step throws, it releases the player, clears the global HiCamPlayer flag and
 * plays the file with the system player from 0.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;

import com.hisilicon.camplayer.HiCamPlayer;

import java.io.File;

final class Mp4PlayerThread extends Thread {
    final Mp4PlayActivity activity;
    final int seekPosition;

    Mp4PlayerThread(Mp4PlayActivity activity, int seekPosition) {
        this.activity = activity;
        this.seekPosition = seekPosition;
    }

    @Override
    public final void run() {
        // currentTime is set before the file check, so it changes even when nothing is played.
        this.activity.currentTime = this.seekPosition;
        // A missing file is only logged; no player is created and isPlaying stays as it was.
        if (!(new File(this.activity.mp4Path)).exists()) {
            Log.e("dev..mp4", "no exist");
        } else {
            try {
                // The player is created once and reused, so display and listener are only bound on
                // first use.
                if (this.activity.player == null) {
                    this.activity.player = new HiCamPlayer();
                    this.activity.player.setDisplay(this.activity.holder);
                    this.activity.player.setHiCamPlayerListener(this.activity.mPlayerListener);
                }

                this.activity.play_btn.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.playing_pause));
                Log.e("dev..mp4", "playMp4=" + this.activity.mp4Path);
                this.activity.player.setDataSource(this.activity.mp4Path);
                this.activity.player.selectIndex(2);
                this.activity.player.prepare();
                // The mute preference is read per user, keyed by the stored USER_NAME config
                // value.
                boolean defaultMutePlayback = SharedPreferencesMaganger.getDefaultMutePlayback(this.activity, this.activity.getHelper().getConfig("USER_NAME"));
                // Playback starts before seekTo, so the seek takes effect on a running player.
                this.activity.player.start(defaultMutePlayback);
                this.activity.player.seekTo(this.seekPosition);
                this.activity.totalTime = this.activity.player.getDuration();
                // The seek bar's maximum comes from the player duration, so progress values share
                // the player's time units.
                this.activity.time_seek.setMax(this.activity.totalTime);
                // Any pending refresh is removed before a new one is sent, so only one refresh
                // message is queued.
                this.activity.mPlayerHandler.removeMessages(31);
                this.activity.mPlayerHandler.sendEmptyMessage(31);
                this.activity.isPlaying = true;
            } catch (Exception e) {
                // Fall back to the system media player
                this.activity.player.release();
                this.activity.player = null;
                // Clearing this flag makes the app use the system player.
                UbiaApplication.isHiCamPlayer = false;
                UbiaApplication.isHiCamPlayer = false;
                // The fallback always starts at 0 and ignores seekPosition.
                this.activity.playSystemMp4(0);
                e.printStackTrace();
            }

        }
    }
}
