/*
 * Runs the sound-based Wi-Fi setup. It sets the frequency table on the player from
 * MyVoicePlayer.getInstance and installs a UTF-8 string encoder. It then encodes the search
 * activity's SSID and key through buildSonicData and plays the result.
 */
package com.cysatec.activity;

import android.util.Log;

import cn.sylato.util.MyVoicePlayer;

import voice.encoder.DataEncoder;

final class VoiceConfigPlayTask implements Runnable {
   final AddCarmeraSearchActivity activity;

   VoiceConfigPlayTask(AddCarmeraSearchActivity a) {
      this.activity = a;
   }

   public final void run() {
      this.activity.voicePlayer = MyVoicePlayer.getInstance();
      int[] freqlist = new int[19];

      // The loop builds 19 entries spaced 150 apart: 4000, 4150, and so on up to 4000 + 18*150 =
      // 6700.
      for(int j = 0; j < 19; ++j) {
         freqlist[j] = 4000 + j * 150;
      }

      this.activity.voicePlayer.setFreqs(freqlist);
      Log.e("wifi", "StartConfigPlay,,,," + this.activity.wifiSsid);
      // The encoder is installed before encodeString runs, so the string is converted with UTF-8.
      DataEncoder.setStringEncoder(new Utf8StringEncoder(this));
      String wifiMessage = DataEncoder.encodeString(this.activity.buildSonicData(this.activity.wifiSsid, this.activity.wifiKey));
      Log.e("wifi", "StartConfigPlay,,,,End");
      this.activity.voicePlayer.play(wifiMessage, 100, 3000);
   }
}
